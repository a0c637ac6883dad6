package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * A suspend lambda that runs the suspending call of [jobDispatcher]; both kinds do the same.
 */
class DelayedSuspendAction(private val jobDispatcher: JobDispatcherHolder, val kind: Int) : suspend (CoroutineScope) -> Unit {

    /**
     * Neither the scope nor kind is read. Every instance just awaits perform.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        jobDispatcher.perform()
    }
}
