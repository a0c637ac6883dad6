package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Suspends for [timeMillis] milliseconds without blocking a thread.
 *
 * Non-positive values return at once; [Long.MAX_VALUE] suspends without scheduling a resume.
 *
 * @param timeMillis time in milliseconds.
 */
suspend fun delay(timeMillis: Long) {
    // Zero and negative delays return without suspending, so no continuation is created.
    if (timeMillis <= 0L) return // don't delay

    return suspendCancellableCoroutine sc@ { continuation: CancellableContinuation<Unit> ->
        // Long.MAX_VALUE waits forever, so nothing is scheduled
        if (timeMillis < Long.MAX_VALUE) {
            // The resume is scheduled on the context's interceptor when it implements Delay,
            // otherwise on DefaultDelay.
            continuation.context.getDelayDispatcher().scheduleResumeAfterDelay(timeMillis, continuation)
        }
    }
}

/**
 * Returns the [Delay] of this context's interceptor, or [DefaultDelay] when the interceptor is not one.
 */
internal fun CoroutineContext.getDelayDispatcher(): Delay = get(ContinuationInterceptor) as? Delay ?: DefaultDelay

/**
 * Rounds a positive duration up to whole milliseconds; any other duration gives 0.
 */
internal fun Duration.toMillis(): Long = when {
        // Adding 999_999 ns rounds up. For example, 1 ns becomes 1 ms, and 1.5 ms becomes
        // 2_499_999 ns, which is 2 ms.
        isPositive() -> (this + 999_999L.toDuration(DurationUnit.NANOSECONDS)).inWholeMilliseconds
        else -> 0L
}
