/*
 * Singleton function reference whose invoke creates a new ConstructorTarget on each call; the
 * static instance is registered with the no-argument constructor descriptor of ConstructorTarget.
 */
package unnamed;

public final class NewTargetReference extends FunctionReferenceBase implements Action2 {
    public static final NewTargetReference instance;

    @Override
    public final Object invoke() {
        return new ConstructorTarget();
    }

    static {
        instance = new NewTargetReference(0, ConstructorTarget.class, "<init>", "<init>()V", 0);
    }

    public NewTargetReference(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
