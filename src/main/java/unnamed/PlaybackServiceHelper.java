/*
 * Helpers for a playback service. A static query rates image format support from the MIME type and
 * the Android version. ensureMediaReady does extra work only on API 31 and 32: off the main thread
 * it moves to the service's handler, and on the main thread it asks the service to refresh its
 * foreground state if it is not already in the foreground.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zensalio.voicerecorder2.services.PlaybackService;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;

public final class PlaybackServiceHelper {
    public final PlaybackService service;

    public PlaybackServiceHelper(PlaybackService playbackService) {
        this.service = playbackService;
    }

    public static int getFormatSupport(androidx.media3.common.b format) {
        String mimeType = format.p;
        if (mimeType == null || !MimeTypeUtils.isImage(mimeType)) {
            // A missing or non-image MIME type gets an all-zero support value.
            return RendererSupport.of(0, 0, 0, 0);
        }
        String imageType = format.p;
        String constant = StringConstants.PRIMARY;
        imageType.getClass();
        // AVIF needs API 34, and HEIC or HEIF needs API 26, to get support level 4; on older
        // versions and for unknown image types the level is 1.
        switch (imageType) {
            case "image/avif":
                if (Build.VERSION.SDK_INT >= 34) {
                    return RendererSupport.of(4, 0, 0, 0);
                }
                return RendererSupport.of(1, 0, 0, 0);
            case "image/bmp":
            case "image/jpeg":
            case "image/png":
            case "image/webp":
                return RendererSupport.of(4, 0, 0, 0);
            case "image/heic":
            case "image/heif":
                if (Build.VERSION.SDK_INT >= 26) {
                    return RendererSupport.of(4, 0, 0, 0);
                }
                return RendererSupport.of(1, 0, 0, 0);
            default:
                return RendererSupport.of(1, 0, 0, 0);
        }
    }

    public ListenableFuture ensureMediaReady(final PlaybackSession session) {
        int sdk = Build.VERSION.SDK_INT;
        // On any other API level, the returned future is already complete with TRUE.
        if (sdk >= 31 && sdk < 33) {
            // Off the main thread the work is handed over to the service's handler.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ServiceTask task = new ServiceTask(25, this, session);
                Handler handler = this.service.mainHandler;
                // Throws NullPointerException right away if the service has no handler, before any
                // task is submitted.
                Objects.requireNonNull(handler);
                return FutureUtils.submit(task, new HandlerExecutor(handler, 1));
            }
            if (!this.service.foregroundState().inForeground) {
                // The future from refreshForeground is returned as it is, so the caller waits for
                // the refresh to finish.
                return this.service.refreshForeground(session, true);
            }
            return FutureUtils.immediate(Boolean.TRUE);
        }
        return FutureUtils.immediate(Boolean.TRUE);
    }
}
