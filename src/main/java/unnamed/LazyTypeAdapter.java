/*
 * Passes reads and writes to a delegate adapter that it asks the provider for only on first use
 * and then caches. Each direction can be turned off by a constructor flag: a disabled read skips
 * the input value and returns null, and a disabled write emits null. Both directions share the
 * same cached delegate.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class LazyTypeAdapter extends ValueAdapter {
    public final AdapterProvider factory;
    public final boolean nullOnRead;
    public final ExclusionPolicy type;
    public final TypeContext context;
    public final boolean nullOnWrite;
    /**
     * Marked volatile so a delegate set by one thread is seen by others; two threads racing on
     * first use may each ask the provider, and the last one stored wins.
     */
    public volatile ValueAdapter delegate;

    public LazyTypeAdapter(ExclusionPolicy policy, boolean skipRead, boolean skipWrite, AdapterProvider provider, TypeContext typeContext) {
        this.factory = provider;
        this.type = policy;
        this.context = typeContext;
        this.nullOnRead = skipRead;
        this.nullOnWrite = skipWrite;
    }

    @Override
    public final Object read(ValueReader reader) throws MalformedURLException, UnknownHostException, JsonException {
        ValueAdapter adapter;
        // The value must still be consumed with skipValue, or the reader would be left before it
        // and go out of step.
        if (this.nullOnRead) {
            reader.skipValue();
            return null;
        }
        ValueAdapter current = this.delegate;
        if (current != null) {
            adapter = current;
        } else {
            // The provider is only asked at this point, not in the constructor, so building the
            // adapter never requires the delegate to exist yet.
            adapter = this.factory.getDelegate(this.type, this.context);
            this.delegate = adapter;
        }
        return adapter.read(reader);
    }

    @Override
    public final void write(ValueWriter writer, Object obj) throws IOException {
        ValueAdapter adapter;
        if (this.nullOnWrite) {
            writer.writeNull();
            return;
        }
        ValueAdapter current = this.delegate;
        if (current != null) {
            adapter = current;
        } else {
            adapter = this.factory.getDelegate(this.type, this.context);
            this.delegate = adapter;
        }
        adapter.write(writer, obj);
    }
}
