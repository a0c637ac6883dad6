/*
 * Holds one Serializer built from SerializerConfig(23), shared process-wide.
 */
package unnamed;

public abstract class SharedDefaults {
    public static final Serializer SERIALIZER = new Serializer(
            new SerializerConfig(23)
    );
}
