/*
 * Reads the elements of a JSON array one at a time from a reader. hasNext peeks the next token to
 * detect the closing token and checks what follows it. next consumes a comma before every element
 * after the first, then decodes one value with the stored deserializer. next does no end check
 * itself, so callers must call hasNext first.
 */
package unnamed;

import java.util.Iterator;

public final class JsonArrayIterator implements Iterator, qh3 {
    public final ae3 json;
    public final gp1 serializer;
    public final no5 reader;
    public boolean isFirst;
    /**
     * Set once the closing token has been consumed. After that, hasNext returns false without
     * touching the reader.
     */
    public boolean isEnded;

    public JsonArrayIterator(ae3 json, no5 reader, gp1 deserializer) {
        this.json = json;
        this.reader = reader;
        this.serializer = deserializer;
        this.isFirst = true;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object next() {
        if (this.isFirst) {
            this.isFirst = false;
        } else {
            this.reader.h(',');
        }
        gp1 deserializer = this.serializer;
        aa6 descriptor = deserializer.getDescriptor();
        ae3 json = this.json;
        no5 reader = this.reader;
        zq6 decoder = new zq6(json, iz7.OBJ, reader, descriptor, null);
        return decoder.e(deserializer);
    }

    @Override
    public final boolean hasNext() {
        if (this.isEnded) {
            return false;
        }
        i1 lexer = this.reader;
        // Token 9 closes the array and is consumed. If the next token is 8, the consecutive-array
        // error is raised; any other token except 10 goes through lexer.o(), and false is
        // returned.
        if (lexer.y() == 9) {
            this.isEnded = true;
            lexer.g((byte) 9);
            if (lexer.y() != 10) {
                if (lexer.y() == 8) {
                    i1.q(lexer, "There is a start of the new array after the one parsed to sequence. ARRAY_WRAPPED mode doesn't merge consecutive arrays.\nIf you need to parse a stream of arrays, please use WHITESPACE_SEPARATED mode instead.",
                            0, null, 6);
                    // the lexer call above always throws
                    throw null;
                }
                lexer.o();
                return false;
            }
            return false;
        }
        if (lexer.y() != 10) {
            return true;
        }
        if (!this.isEnded) {
            i1.s(lexer, (byte) 9);
            // the lexer call above always throws
            throw null;
        }
        return true;
    }
}
