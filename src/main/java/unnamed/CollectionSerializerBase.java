/*
 * Base for collection serializers. Deserializing creates a fresh builder, reads each element the
 * structure decoder reports into it, then converts the builder into the result. Subclasses supply
 * the builder operations, size counting and per-element reading. The structure is always closed
 * before buildResult runs.
 */
package unnamed;

import java.util.Iterator;

public abstract class CollectionSerializerBase implements ElementSerializer {
    public abstract Object toBuilder(Object collection);

    public abstract Object createBuilder();

    public abstract Object buildResult(Object builder);

    public abstract void readElement(StructureDecoder decoder, int index, Object builder);

    public abstract int collectionSize(Object collection);

    public abstract Iterator iterator(Object collection);

    public abstract int elementCount(Object collection);

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return readCollection(decoder);
    }

    public final Object readCollection(ValueDecoder decoder) {
        Object builder = createBuilder();
        // This offset is added to every decoded index below. It is the size the subclass reports
        // for the fresh builder: 0 keeps index 3 at 3, and 2 moves it to 5.
        int iCollectionSize = collectionSize(builder);
        StructureDecoder compositeDecoder = decoder.beginStructure(getDescriptor());
        // Read elements until the decoder reports the end of the structure (-1)
        while (true) {
            int index = compositeDecoder.decodeElementIndex(getDescriptor());
            if (index == -1) {
                break;
            }
            readElement(compositeDecoder, index + iCollectionSize, builder);
        }
        compositeDecoder.endStructure(getDescriptor());
        return buildResult(builder);
    }
}
