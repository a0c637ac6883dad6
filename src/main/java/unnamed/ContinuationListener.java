/*
 * Task listener that resumes a stored continuation with a failure result, unless dispose has
 * already cleared the continuation.
 */
package unnamed;

public final class ContinuationListener extends TaskListenerBase {
  public AwaitContinuation continuation;
  public CancelHandle handle;

  @Override
  public final void dispose() {
      handle = null;
      this.continuation = null;
  }

  @Override
  public final void onFailure(Throwable error) {
    AwaitContinuation continuation = this.continuation;
    if (continuation != null) {
      continuation.resumeWith(ResultUtils.failure(error));
    }
  }
}
