/*
 * Picks how to load artwork for a media item: embedded bytes first, then a URI, and otherwise no
 * load at all.
 */
package unnamed;

import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;

public interface ContentLoader
{
    /**
     * Bytes win when both are set. When neither is set, the method returns null instead of a
     * future, so callers must check for null.
     */
    default ListenableFuture load(final MediaInfo mediaInfo) {
        final byte[] k = mediaInfo.artworkData;
        if (k != null) {
            return this.loadBytes(k);
        }
        final Uri n = mediaInfo.artworkUri;
        if (n != null) {
            return this.loadUri(n);
        }
        return null;
    }
    
    ListenableFuture loadBytes(final byte[] p0);
    
    ListenableFuture loadUri(final Uri p0);
}
