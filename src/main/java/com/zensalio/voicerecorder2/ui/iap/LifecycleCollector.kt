package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the task for [variant] each time the fragment's view lifecycle is at least STARTED.
 */
class LifecycleCollector(
    val lifecycleFragment: SubscriptionModalFragment,
    val targetFragment: SubscriptionModalFragment,
    val variant: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * The task is cancelled below STARTED and restarted on return. It is tied to the view's
     * lifecycle, not the fragment's.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val lifecycle = lifecycleFragment.viewLifecycleOwner.lifecycle
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, ViewLifecycleTask(targetFragment, variant))
    }
}
