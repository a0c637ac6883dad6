/*
 * Callback that drops its held resource on release and rethrows any reported error unchanged,
 * letting checked throwables escape without a throws clause.
 */
package unnamed;

public final class ErrorForwarder extends ResourceCallback {
    public HeldResource resource;

    @Override
    public final void release() {
        this.resource = null;
    }

    @Override
    public final void onError(final Throwable t) {
        try {
            throw t;
        } catch (Throwable t2) {
            throw sneakyThrow(t2);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
