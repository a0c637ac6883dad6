/*
 * Type adapter factory that excludes classes by kind. create asks isExcluded once for each
 * direction and returns a LazyTypeAdapter only when at least one direction is excluded. For
 * deserialization, non-static anonymous or local classes that are not enums are excluded. Both
 * strategy lists are the same empty list, so no further rule applies.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ClassExclusionPolicy implements ValueAdapterFactory, Cloneable {
    public static final ClassExclusionPolicy INSTANCE = new ClassExclusionPolicy();
    /**
     * Shared immutable empty list; deserializedNames refers to the same object.
     */
    public final List serializedNames = Collections.EMPTY_LIST;
    public final List deserializedNames = serializedNames;

    @Override // unnamed.ValueAdapterFactory
    public final ValueAdapter create(final SerializationContext serializationContext, TypeContext typeContext) {
        Class<?> cls = typeContext.rawType;
        final boolean excludedForSerialization = isExcluded(cls, true);
        final boolean excludedForDeserialization = isExcluded(cls, false);
        if (!excludedForSerialization && !excludedForDeserialization) {
            // Neither direction is excluded, so this factory yields no adapter.
            return null;
        }
        return new LazyTypeAdapter(this, excludedForDeserialization, excludedForSerialization, serializationContext, typeContext);
    }

    public final boolean isExcluded(Class cls, boolean serialization) {
        boolean anonymousOrLocal;
        // The class kind is checked only when deserializing, and enums skip that check.
        if (!serialization && !Enum.class.isAssignableFrom(cls)) {
            MethodFormat defaultFormat = MethodFormatter.DEFAULT;
            if (Modifier.isStatic(cls.getModifiers())) {
                anonymousOrLocal = false;
            } else {
                anonymousOrLocal = cls.isAnonymousClass();
                if (!anonymousOrLocal) {
                    anonymousOrLocal = cls.isLocalClass();
                }
            }
            if (anonymousOrLocal) {
                return true;
            }
        }
        // A non-empty strategy list makes the method throw; with the empty lists it falls through
        // to false.
        Iterator it = (serialization ? this.serializedNames : this.deserializedNames).iterator();
        if (it.hasNext()) {
            throw StrategyErrors.unexpectedStrategy(it);
        }
        return false;
    }

    @Override // java.lang.Object
    public final Object clone() {
        try {
            return (ClassExclusionPolicy) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger2.report(e);
            return null;
        }
    }
}
