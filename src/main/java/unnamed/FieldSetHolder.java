/*
 * Holds a sorted map of fields and writes single field values in protobuf wire format.
 * makeImmutable freezes nested messages first and then the map, and an isImmutable flag makes
 * repeated calls cheap. The int constructor produces a frozen empty holder, while the no-arg
 * constructor leaves the holder mutable. Equality and hashing depend only on the map contents.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class FieldSetHolder {
    public static final int DEFAULT_TAG = 0;
    public final SortedFieldMap fields;
    /**
     * Becomes true once makeImmutable has finished; after that, each later call returns at once.
     */
    public boolean isImmutable;

    static {
        // Creates a frozen empty holder when the class loads; the instance is not stored anywhere.
        new FieldSetHolder(0);
    }

    // Builds an empty holder and freezes it right away.
    public FieldSetHolder(int ignored) {
        SortedFieldMap fieldMap = SortedFieldMap.create();
        this.fields = fieldMap;
        makeImmutable();
        // This second call returns immediately because the first one already set isImmutable.
        makeImmutable();
    }

    /**
     * Writes a tag and then the payload. The tag's wire type comes from type.wireType, except for
     * groups, and the value must already have the Java type that the chosen case casts it to.
     */
    public static void writeField(ProtoOutput output, WireFieldType type, int tag, Object value) throws IOException {
        // A group is framed by a start tag with wire type 3 and an end tag with wire type 4 around
        // the message body, with no length written.
        if (type == WireFieldType.GROUP) {
            ProtoMessage message = (ProtoMessage) value;
            output.writeTag(tag, 3);
            message.writeTo(output);
            output.writeTag(tag, 4);
            return;
        }
        output.writeTag(tag, type.wireType);
        // The payload encoding depends on the field type's ordinal.
        switch (type.ordinal()) {
            case 0:
                // Doubles and floats are written as raw IEEE bits in fixed width, so NaN payloads
                // are kept bit for bit.
                output.writeFixed64NoTag(Double.doubleToRawLongBits(((Double) value).doubleValue()));
                return;
            case 1:
                output.writeFixed32NoTag(Float.floatToRawIntBits(((Float) value).floatValue()));
                return;
            case 2:
                // Two ordinals share the same unsigned varint encoding of a long.
                output.writeUInt64NoTag(((Long) value).longValue());
                return;
            case 3:
                output.writeUInt64NoTag(((Long) value).longValue());
                return;
            case 4:
                output.writeInt32NoTag(((Integer) value).intValue());
                return;
            case 5:
                output.writeFixed64NoTag(((Long) value).longValue());
                return;
            case 6:
                output.writeFixed32NoTag(((Integer) value).intValue());
                return;
            case 7:
                // A boolean is written as a single byte, 1 or 0.
                output.writeRawByte((byte)(((Boolean) value).booleanValue() ? 1 : 0));
                return;
            case 8:
                // A ByteData value is written as bytes; any other value must be a String.
                if (value instanceof ByteData) {
                    output.writeBytesNoTag((ByteData) value);
                    return;
                } else {
                    output.writeStringNoTag((String) value);
                    return;
                }
            case 9:
                ((ProtoMessage) value).writeTo(output);
                return;
            case 10: {
                ProtoMessage message = (ProtoMessage) value;
                // The serialized size is written as a varint before the body, so that a reader
                // knows where the message ends.
                output.writeUInt32NoTag(((LiteMessage) message).getSerializedSize(null));
                message.writeTo(output);
                return;
            }
            case 12:
                output.writeUInt32NoTag(((Integer) value).intValue());
                return;
            case 13:
                output.writeInt32NoTag(((Integer) value).intValue());
                return;
            case 14:
                output.writeFixed32NoTag(((Integer) value).intValue());
                return;
            case 15:
                output.writeFixed64NoTag(((Long) value).longValue());
                return;
            case 16:
                int intValue = ((Integer) value).intValue();
                // ZigZag maps signed values to unsigned so that small negative numbers stay short:
                // -1 becomes 1, 1 becomes 2, and -2 becomes 3.
                output.writeUInt32NoTag(intValue >> 31 ^ (intValue << 1));
                return;
            case 17:
                long longValue = ((Long) value).longValue();
                // The same ZigZag mapping for 64-bit values, shifting by 63 instead of 31.
                output.writeUInt64NoTag(longValue >> 63 ^ (longValue << 1));
                return;
            // A raw byte array is written as a varint length followed by the bytes; for a 3-byte
            // array that is the byte 3 and then the three bytes.
            case 11:
                if (value instanceof ByteData) {
                    output.writeBytesNoTag((ByteData) value);
                    return;
                }
                byte[] bytes = (byte[]) value;
                int length = bytes.length;
                output.writeUInt32NoTag(length);
                output.writeRawBytes(bytes, 0, length);
                return;
            // For ordinals not listed, nothing is written after the tag.
            default:
                return;
        }
    }

    /**
     * Nested LiteMessage values are frozen through their schema and their own flag before the map
     * itself is frozen.
     */
    public final void makeImmutable() {
        if (this.isImmutable) {
            return;
        }
        SortedFieldMap fieldSet = this.fields;
        int size = fieldSet.entryList.size();
        for (int i = 0; i < size; i++) {
            Map.Entry entry = fieldSet.entryAt(i);
            if (entry.getValue() instanceof LiteMessage) {
                LiteMessage message = (LiteMessage) entry.getValue();
                SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
                message.markImmutable();
            }
        }
        // If the map is still unfrozen, any remaining entry, whether array-backed or overflow,
        // leads to Failures.fail(). Before that, getKey().getClass() throws NullPointerException
        // for a null key.
        if (!fieldSet.immutable) {
            if (fieldSet.entryList.size() > 0) {
                fieldSet.entryAt(0).getKey().getClass();
                Failures.fail();
                return;
            }
            Iterator it = fieldSet.overflowEntries().iterator();
            if (it.hasNext()) {
                ((Map.Entry) it.next()).getKey().getClass();
                Failures.fail();
                return;
            }
        }
        if (!fieldSet.immutable) {
            // The overflow maps are replaced by unmodifiable views, or by the shared empty map
            // when they are empty, before the map is flagged immutable.
            fieldSet.overflowMap = fieldSet.overflowMap.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(fieldSet.overflowMap);
            fieldSet.descendingOverflowMap = fieldSet.descendingOverflowMap.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(fieldSet.descendingOverflowMap);
            fieldSet.immutable = true;
        }
        this.isImmutable = true;
    }

    @Override
    public final Object clone() {
        FieldSetHolder fieldSetHolder = new FieldSetHolder();
        SortedFieldMap fieldSet = this.fields;
        if (fieldSet.entryList.size() > 0) {
            Map.Entry entry = fieldSet.entryAt(0);
            if (entry.getKey() == null) {
                entry.getValue();
                throw null;
            }
            Failures.fail();
            return null;
        }
        Iterator it = fieldSet.overflowEntries().iterator();
        if (!it.hasNext()) {
            return fieldSetHolder;
        }
        Map.Entry entry2 = (Map.Entry) it.next();
        if (entry2.getKey() == null) {
            entry2.getValue();
            throw null;
        }
        Failures.fail();
        return null;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldSetHolder)) {
            return false;
        }
        // Two holders are equal when their field maps are equal; the isImmutable flag is ignored.
        return this.fields.equals(((FieldSetHolder) o).fields);
    }

    @Override
    public final int hashCode() {
        // The hash comes from the same map that equals compares, which keeps the two consistent.
        return this.fields.hashCode();
    }

    /**
     * Unlike the int constructor, this one leaves the holder mutable.
     */
    public FieldSetHolder() {
        this.fields = SortedFieldMap.create();
    }
}
