/*
 * Describes one JSON property bound to a field, with an optional getter and the adapters for
 * writing and reading it. writeValue reads the value through the getter when there is one,
 * otherwise straight from the field. It then writes the value under jsonName.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveProperty {
    public final Method getter;
    public final TypeAdapter serializer;
    public final TypeAdapter deserializer;
    public final boolean isSerialized;
    public final boolean isDeserialized;
    public final String jsonName;
    public final Field field;
    public final String fieldName;

    public ReflectiveProperty(String str, Field field, Method method, TypeAdapter typeAdapter, TypeAdapter typeAdapter2, boolean z, boolean z2) {
        this.getter = method;
        this.serializer = typeAdapter;
        this.deserializer = typeAdapter2;
        this.isSerialized = z;
        this.isDeserialized = z2;
        this.jsonName = str;
        this.field = field;
        // field must be non-null; its name is kept separately from the JSON name.
        this.fieldName = field.getName();
    }

    public final void writeValue(JsonWriter jsonWriter, Object obj) throws IOException, IllegalAccessException {
        Method method = this.getter;
        Object invoke = obj;
        if (method != null) {
            try {
                // A null argument array calls the getter with no arguments. An exception the
                // getter throws is rethrown as JsonIOException carrying the original cause.
                invoke = method.invoke(obj, null);
            } catch (InvocationTargetException e) {
                StringBuilder sb = new StringBuilder("Accessor ");
                sb.append(MethodFormatter.describe(this.getter, false));
                sb.append(" threw exception");
                throw new JsonIOException(sb.toString(), e.getCause());
            }
        } else {
            invoke = this.field.get(obj);
        }
        // Skips a value that refers back to its owner
        if (invoke == obj) {
            return;
        }
        // The name and value are written together, so a skipped value leaves no name without a
        // value.
        jsonWriter.name(this.jsonName);
        this.serializer.write(jsonWriter, invoke);
    }
}
