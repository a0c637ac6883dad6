package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

/**
 * Suspend lambda with three kinds: kinds 0 and 1 store [label] under a preference key of the
 * receiving [MutablePrefs]; kind 2 waits for frames for as long as the receiving scope is active.
 */
class CollectingLambda(private val label: Int, private val kind: Int) : suspend (Any) -> Unit {

    /**
     * The no-argument form selects kind 2, the frame loop, where label is never read.
     */
    constructor() : this(0, 2)

    override suspend fun invoke(receiver: Any) {
        when (kind) {
            0 -> (receiver as MutablePrefs).set(PrefKeys2.latestDismissedMessageIdKey, label)
            1 -> (receiver as MutablePrefs).set(PrefKeys2.appearanceKey, label)
            else -> {
                val scope = receiver as CoroutineScope
                // The loop ends only once the scope's context stops being active. Each pass
                // suspends until the next frame, so it does not spin.
                while (BlockingUtils.isActive(scope.coroutineContext)) {
                    val settingsValue = FrameCallback(28)
                    CharUtils.frameClock(coroutineContext).awaitFrame(settingsValue)
                }
            }
        }
    }
}
