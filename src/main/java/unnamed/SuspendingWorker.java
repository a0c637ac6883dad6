/*
 * Holds the fields of a suspending rz2.a call; invokeSuspend stores the result, sets label's sign
 * bit and calls rz2.a with four nulls and itself.
 */
package unnamed;

public final class SuspendingWorker extends InterceptingContinuation {
    public qg7 mode;
    public xs5 session;
    public xs5 folder;
    public String filePath;
    public xs5 scopeJob;
    public my2 cache;
    public ClientConfig repository;
    public Object result;
    public int label;
    public o96 scope;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return rz2.a(null, null, null, null, this);
    }

    public SuspendingWorker(Continuation2 continuation2) {
        super(continuation2);
    }
}
