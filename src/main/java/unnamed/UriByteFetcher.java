/*
 * Loads content from a Uri or a byte array by wrapping each request in a FetchCallable and
 * submitting it to a background executor, returning the ListenableFuture. The executor is shared
 * by all instances through a memoized lazy value.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;

public final class UriByteFetcher implements ContentLoader {

    public final MultiTypeHolder holder;
    public final int limit;
    public final BackgroundExecutor executor;
    public static final LazyValue EXECUTOR = LazyValues.memoize(new ExecutorCreator(1));

    public UriByteFetcher(Factory configuration) {
        this.holder = new MultiTypeHolder((Context) configuration.context);
        BackgroundExecutor shared = (BackgroundExecutor) UriByteFetcher.EXECUTOR.get();
        // getClass() here only forces a null check, throwing NullPointerException if the shared
        // executor is null.
        shared.getClass();

        this.executor = shared;

        this.limit = configuration.limit;
    }

    @Override
    public final ListenableFuture loadUri(Uri uri) {
        FetchCallable task = new FetchCallable(2, this, uri);
        return ((DelegatingExecutor) this.executor).submit(task);
    }

    @Override
    public final ListenableFuture loadBytes(byte[] bArr) {
        FetchCallable task = new FetchCallable(1, this, bArr);
        return ((DelegatingExecutor) this.executor).submit(task);
    }

}
