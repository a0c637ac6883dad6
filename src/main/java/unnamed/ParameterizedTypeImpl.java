/*
 * Implements java.lang.reflect.ParameterizedType as a plain value holding a raw class, an optional
 * owner type and type arguments. Each part is passed through DrawUtils.canonicalize when the
 * object is built. Equality is delegated to DrawUtils.typesEqual, so it can match any
 * ParameterizedType. toString renders the generic form, such as Raw<A, B>.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Class cls, Type... typeArguments) {
        Objects.requireNonNull(cls);
        // A non-static class declared inside another needs an owner type. A static nested class or
        // a top-level class may pass null.
        if (ownerType == null && !Modifier.isStatic(cls.getModifiers()) && cls.getDeclaringClass() != null) {
            ErrorReporter2.fail(cls, "Must specify owner type for ");
            throw null;
        }
        this.ownerType = ownerType == null ? null : DrawUtils.canonicalize(ownerType);
        this.rawType = DrawUtils.canonicalize(cls);
        // The varargs array is cloned before being canonicalized in place, so the caller's array
        // is left unchanged. Each argument must be non-null and not primitive.
        this.typeArguments = (Type[]) typeArguments.clone();
        int length = this.typeArguments.length;
        for (int i = 0; i < length; i++) {
            Objects.requireNonNull(this.typeArguments[i]);
            DrawUtils.checkNotPrimitive(this.typeArguments[i]);
            Type[] typeArr = this.typeArguments;
            typeArr[i] = DrawUtils.canonicalize(typeArr[i]);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ParameterizedType) && DrawUtils.typesEqual(this, (ParameterizedType) obj);
    }

    @Override
    public final Type[] getActualTypeArguments() {
        // Returns a copy, so callers cannot change the stored arguments.
        return (Type[]) this.typeArguments.clone();
    }

    @Override
    public final Type getOwnerType() {
        return this.ownerType;
    }

    @Override
    public final Type getRawType() {
        return this.rawType;
    }

    @Override
    public final int hashCode() {
        // XOR of the raw type, argument and owner hashes; a null owner contributes 0.
        int hashCode = this.rawType.hashCode() ^ Arrays.hashCode(this.typeArguments);
        Type type = this.ownerType;
        return (type != null ? type.hashCode() : 0) ^ hashCode;
    }

    @Override
    public final String toString() {
        Type[] typeArr = this.typeArguments;
        if (typeArr.length == 0) {
            return DrawUtils.typeToString(this.rawType);
        }
        // The initial capacity allows about 30 characters per type name.
        StringBuilder sb = new StringBuilder((typeArr.length + 1) * 30);
        sb.append(DrawUtils.typeToString(this.rawType));
        sb.append("<");
        sb.append(DrawUtils.typeToString(typeArr[0]));
        for (int i = 1; i < typeArr.length; i++) {
            sb.append(", ");
            sb.append(DrawUtils.typeToString(typeArr[i]));
        }
        sb.append(">");
        return sb.toString();
    }
}
