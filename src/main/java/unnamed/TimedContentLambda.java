/*
 * Composable two-argument lambda that binds the captured elapsed time to ContentLocals.current,
 * then passes that binding and a lambda from ArrayFactory.lambdaOf to AnimationSpecs.provide.
 */
package unnamed;

public final class TimedContentLambda implements Function2 {
    public final /* synthetic */ long elapsedMillis;

    public /* synthetic */ TimedContentLambda(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // Flags 2 pass 0 and false to shouldCompose, while flags 3 pass 1 and true; when it
        // declines, composition is skipped.
        if (composer.shouldCompose(intValue & 1, (intValue & 3) != 2)) {
            AnimationSpecs.provide(ContentLocals.current.provides(new LongValue(elapsedMillis)), ArrayFactory.lambdaOf(-134372125, new ComposableLambdas(11), composer), composer, 56);
        } else {
            composer.skipComposition();
        }
        return Unit.INSTANCE;
    }
}
