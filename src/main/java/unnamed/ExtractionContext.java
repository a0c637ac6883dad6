/*
 * Groups a fetcher, its fetch options and a storage as final fields, and owns a single static
 * logger tagged ExtractionWorker.
 */
package unnamed;

public final class ExtractionContext {
    public final Fetcher fetcher;
    public final FetchOptions options;
    public final Storage storage;
    public static final TaggedLogger LOG = new TaggedLogger("ExtractionWorker");
    public ExtractionContext(Fetcher fetcher, FetchOptions options, Storage storage) {
        this.fetcher = fetcher;
        this.options = options;
        this.storage = storage;
    }
}
