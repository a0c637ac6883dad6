/*
 * Single-method contract for work that starts on run and returns a ListenableFuture.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncAction {
    ListenableFuture run();
}
