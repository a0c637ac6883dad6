/*
 * Converts between token streams and AtomicBoolean: reading wraps the next boolean token in a new
 * AtomicBoolean, and writing emits its current value.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicBooleanAdapter extends ValueAdapter {

    @Override
    public final Object read(TokenReader reader) {
        return new AtomicBoolean(reader.nextBoolean());
    }

    @Override
    public final void write(TokenWriter writer, Object value) throws IOException {
        writer.value(((AtomicBoolean) value).get());
    }
}
