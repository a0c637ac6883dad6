package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

private class ViewLifecycleCollector(
  private val fragment: WelcomePremiumFragment,
  private val host: WelcomePremiumFragment,
  private val variant: Int = 0
) {
  // Collects only while the fragment's view lifecycle is at least STARTED.
  suspend operator fun invoke() = fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
    // Variant 0 collects UI commands, and any other value collects UI state. The block stops on
    // STOP and reruns on START.
    when (variant) {
      0 -> host.collectUiCommands()
      else -> host.collectUiState()
    }
  }
}
