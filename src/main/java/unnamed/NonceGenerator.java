/*
 * Builds shared statics for nonce generation when the class loads: a list of three allowed PRNG
 * algorithm names, a channel created with arguments 1024 and 6, and an async job that runs a
 * NonceProducer. The job's context combines the IO dispatcher, an error handler and the coroutine
 * name "nonce-generator".
 */
package unnamed;

import java.util.List;

public abstract class NonceGenerator {
    public static final List ALLOWED_PRNG_ALGORITHMS;
    public static final WebSocketChannel nonceChannel;
    public static final DeferredJob nonceScope;

    static {
        ALLOWED_PRNG_ALGORITHMS = SharedDispatchers.listOf(new String[]{"NativePRNGNonBlocking", "WINDOWS-PRNG", "DRBG"});
        nonceChannel = ArrayFactory.channel(1024, 6, null);
    }

    static {
        b71 coroutineName = new b71("nonce-generator");
        wk1 dispatchers = CoroutineDispatchers.defaultDispatcher;
        IoDispatcher ioDispatcher = IoDispatcher.instance;
        ErrorHandler errorHandler = ErrorHandler.instance;
        // getClass on the dispatcher throws NullPointerException if it is null, before it is
        // combined with the error handler.
        ioDispatcher.getClass();
        CoroutineContextRef combined = ArtistLookupUtils.combine(ioDispatcher, errorHandler);

        CoroutineContextRef contextRef = combined.plus(coroutineName);
        ss2 dispatcher = ss2.a;

        NonceProducer producer = new NonceProducer(2, null);
        // With start mode LAZY the job is only created here, and this initializer does not run the
        // producer.
        i71 start = i71.LAZY;

        nonceScope = ArrayFactory.async(dispatcher, contextRef, start, producer);
    }
}
