package unnamed

class FragmentLifecycleCollector(
    val fragment: AudioEditFragment,
    val flow: AudioEditFragment,
    val owner: Int,
) {

    // Runs the collector while the fragment's view lifecycle is at least STARTED
    suspend operator fun invoke() {
        // This uses the view lifecycle rather than the fragment's own, so collection ends with the
        // view.
        Extensions.repeatOnLifecycle(
            fragment.viewLifecycleOwner.lifecycle,
            LifecycleState.STARTED,
            ViewStateCollector(null, flow, owner)
        )
    }
}
