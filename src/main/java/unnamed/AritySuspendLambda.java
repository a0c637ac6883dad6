/*
 * Suspend lambda that stores the arity passed to its constructor and returns it from getArity;
 * toString renders lambda text only when no completion is set.
 */
package unnamed;

public abstract class AritySuspendLambda extends SuspendLambdaBase implements ArityProvider {
	public final int arity;

	@Override
	public final int getArity() {
		return arity;
	}

	@Override
	public final String toString() {
		if (getCompletion() == null) {
			ReflectionFactory.factory.getClass();
			return Lambdas.renderLambdaToString(this);
		} else {
			return super.toString();
		}
	}

	public AritySuspendLambda(int arity, Continuation2 continuation) {
		super(continuation);
		this.arity = arity;
	}
}
