package unnamed;

public final class SuspendContinuation extends InterceptingContinuation {
    public Object result;
    public int state;
    public DensityContinuation density;

    public SuspendContinuation(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return ResourceCallback.resolve(null, this);
    }
}
