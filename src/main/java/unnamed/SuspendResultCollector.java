/*
 * Continuation for awaitUpstream: invokeSuspend saves the resumed result, sets the sign bit of
 * suspendState, then calls awaitUpstream again with itself.
 */
package unnamed;

public final class SuspendResultCollector extends InterceptingContinuation {
	public DensityContinuation upstream;
	public Object result;
	public int suspendState;

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.suspendState |= Integer.MIN_VALUE;
		return Invalidator.awaitUpstream(null, this);
	}

	public SuspendResultCollector(Continuation2 continuation) {
		super(continuation);
	}
}
