/*
 * Wraps a caller's continuation so that work run against an outer scope can suspend and be woken
 * from outside. mutate parks a continuation in pendingContinuation, and runScoped starts a timer
 * in the outer scope that fails that parked wait with TimeoutSignal; tryRunScoped turns that
 * signal into null. When this object is itself resumed, it removes itself from the outer scope's
 * registry under that scope's lock and then forwards the result to the wrapped continuation.
 * Density members delegate to outerScope, and sizes travel as two 32-bit halves packed into one
 * Long.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resumeWithException
import kotlin.math.max

class DensityContinuation(
    private val outerScope: OuterScope,
    private val continuation: CancellableContinuation<Any?>,
) : SubscriptionScope, Continuation<Any?>,
    Density by outerScope {

    /**
     * Holds the latest waiter parked by mutate; the runScoped timer resumes it with TimeoutSignal.
     */
    private var pendingContinuation: CancellableContinuation<Any?>? = null
    /**
     * Priority of the latest mutate call; it starts as Main.
     */
    private var mutationType: Priority? = Priority.Main

    override val context: CoroutineContext = EmptyCoroutineContext

    // Suspends until the pending continuation is resumed from outside.
    suspend fun mutate(type: Priority): Any? {
        // The lambda only stores the continuation and never resumes it, so the caller stays
        // suspended until another path resumes or cancels it.
        return suspendCancellableCoroutine { continuation ->
            this.mutationType = type
            this.pendingContinuation = continuation
        }
    }

    // Half of the amount by which the default size exceeds the current size, per axis, packed as two floats.
    fun getOffsetToCenter(): Long {
        val scopeWrapper = outerScope
        val contentSize = scopeWrapper.toPxSize(
            nodeOf(scopeWrapper).config.defaultSize
        )
        val viewportSize = scopeWrapper.size
        // The content half is read as float bits and the viewport half as an integer. For example,
        // a content width of 300f in a 200 px viewport gives (300 - 200) / 2 = 50. A narrower
        // content is clamped to 0.
        val offsetX = max(0.0f, Float.fromBits((contentSize shr 32).toInt()) - (viewportSize shr 32).toInt()) / 2.0f
        val offsetY = max(0.0f, Float.fromBits((contentSize and 4294967295L).toInt()) - (viewportSize and 4294967295L).toInt()) / 2.0f
        // X bits go to the high word and Y bits to the low word, which is the same layout the two
        // halves were read from above.
        val result = (offsetX.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 4294967295L)
        return result
    }

    fun getGridConfig(): ItemSizeConfig {
        return nodeOf(outerScope).config
    }

    /**
     * If block returns first, finally cancels the timer with COMPLETED. If the timer fires first,
     * a pending mutate inside block throws TimeoutSignal, and that signal propagates out of block.
     */
    suspend fun <T> runScoped(timeout: Long, block: suspend SubscriptionScope.() -> T): T {
        // A non-positive timeout fails any pending wait at once, before block runs.
        if (timeout <= 0) {
            pendingContinuation?.resumeWithException(TimeoutSignal(timeout))
        }
        // Fails the pending wait once the timeout has passed.
        val job = outerScope.scope().launch {
            delay(timeout)
            pendingContinuation?.resumeWithException(TimeoutSignal(timeout))
        }
        try {
            return block()
        } finally {
            job.cancel(CancelReasons.COMPLETED)
        }
    }

    /**
     * Only TimeoutSignal becomes null; any other exception still propagates.
     */
    suspend fun <T> tryRunScoped(timeout: Long, block: suspend SubscriptionScope.() -> T): T? {
        return try {
            runScoped(timeout, block)
        } catch (e: TimeoutSignal) {
            null
        }
    }

    override fun resumeWith(result: Result<Any?>) {
        // The registry is shared through the outer scope, so removal is guarded by its lock. The
        // result is forwarded only after this entry is gone.
        synchronized(outerScope.lock) {
            outerScope.registry.remove(this)
        }
        continuation.resumeWith(result)
    }
}
