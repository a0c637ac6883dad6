/*
 * Wraps a Density so every conversion is forwarded unchanged to delegate, and adds a finish
 * signal. complete and stop each set their flag and wake a coroutine suspended in awaitFinish or
 * awaitAndReset, but only when one is waiting. Otherwise the flag alone is left for the next await
 * to read.
 */
package unnamed

class DelegatingDensity(
    val delegate: Density
) : Density {
    var isComplete = false
    var isStopped = false

    // The signal used to wake up sleeping coroutines
    val signal = SuspendSignal()

    fun complete() {
        isComplete = true
        if (signal.hasWaiter()) signal.resume(null)
    }

    fun stop() {
        isStopped = true
        if (signal.hasWaiter()) signal.resume(null)
    }

    override fun getFontScale(): Float {
        return delegate.getFontScale()
    }

    override fun getDensity(): Float {
        return delegate.getDensity()
    }

    override fun spToDp(sp: Long): Float {
        return delegate.spToDp(sp)
    }

    override fun dpToSp(dp: Float): Long {
        return delegate.dpToSp(dp)
    }

    override fun toSize(dpSize: Long): Long {
        return delegate.toSize(dpSize)
    }

    override fun toSp(value: Float): Long {
        return delegate.toSp(value)
    }

    override fun toDp(px: Int): Float {
        return delegate.toDp(px)
    }

    override fun toDp(px: Float): Float {
        return delegate.toDp(px)
    }

    override fun roundToPx(dp: Float): Int {
        return delegate.roundToPx(dp)
    }

    override fun dpToPx(dp: Float): Float {
        return delegate.dpToPx(dp)
    }

    override fun spToPx(sp: Long): Float {
        return delegate.spToPx(sp)
    }

    override fun toDpSize(size: Long): Long {
        return delegate.toDpSize(size)
    }

    suspend fun awaitFinish(): Boolean {
        // If already finished or stopped, return immediately
        if (isComplete || isStopped) return isComplete

        signal.await() // Suspends here

        // After wakeup:
        signal.resume(null)
        return isComplete
    }

    /**
     * Suspends until signalled, then resets both flags.
     */
    suspend fun awaitAndReset() {
        // Waits even when a flag is already set; both flags are cleared only after waking, ready
        // for the next round.
        signal.await()

        isComplete = false
        isStopped = false
    }

}
