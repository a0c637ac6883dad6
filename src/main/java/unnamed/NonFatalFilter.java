/*
 * A supervised wrapper whose handles check returns false for every throwable.
 */
package unnamed;

public final class NonFatalFilter extends SupervisedBase {
    public NonFatalFilter(DisposableHandle job) {
        super(job);
    }
    @Override
    public final boolean handles(Throwable paramThrowable)
    {
        return false;
    }
}
