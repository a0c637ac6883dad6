/*
 * A completable job that can be awaited, completed exceptionally or selected on. The constructor
 * calls initialize with null before use. await forwards to awaitInternal, and
 * completeExceptionally wraps the throwable in a failed CompletionState passed to tryComplete.
 */
package unnamed;

public final class DeferredValue
        extends CompletableJob
        implements AwaitableDeferred {
    public DeferredValue() {
        super(true);
        initialize(null);
    }

    @Override
    public Object await(Continuation continuation) {
        return awaitInternal(continuation);
    }

    public boolean completeExceptionally(Throwable throwable) {
        return tryComplete(new CompletionState(false, throwable));
    }

    @Override
    public SelectClause getOnAwait() {
        SelectorFactory factory = SelectorFactory.INSTANCE;
        ResourceCallback.check(3, factory);
        SelectorResult result = SelectorResult.INSTANCE;
        ResourceCallback.check(3, result);
        return new SnackbarQueue(this, factory, result, null, 4);
    }
}
