/*
 * Turns a three-argument function into a ClientHandler by calling it with the wrapped delegate,
 * the config and the continuation, and returns its result unchanged.
 */
package unnamed;

public final class FunctionBridge implements ClientHandler {
    public final Composable3 function;
    public final ClientHandler delegate;

    public FunctionBridge(Composable3 function, ClientHandler delegate) {
        this.function = function;
        this.delegate = delegate;
    }

    @Override
    public final Object handle(ClientConfig config, InterceptingContinuation continuation) {
        return function.invoke(delegate, config, continuation);
    }
}
