/*
 * Callbacks for download lifecycle events. By default, onAborted and onFinished forward the same
 * task to onFailed and onComplete.
 */
package unnamed;

public interface DownloadListener {
    void onCancel();
    void onComplete(DownloadTask task);
    void onFailed(DownloadTask task);
    void onProgress(DownloadTask task);
    void onStart();
    default void onAborted(DownloadTask task) {
        onFailed(task);
    }
    default void onFinished(DownloadTask task) {
        onComplete(task);
    }

}
