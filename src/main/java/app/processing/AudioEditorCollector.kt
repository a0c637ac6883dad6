package app.processing

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Runs the editor's collector for [variant] each time the fragment's view lifecycle is at least
 * STARTED: 0 the loaded state (selection, play button), 1 the changes (waveform, length), 2 the
 * playback position.
 */
fun launchEditorCollector(fragment: AudioEditorFragment, variant: Int) {
    val owner = fragment.viewLifecycleOwner
    owner.lifecycleScope.launch {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val viewModel = fragment.getViewModel()
            when (variant) {
                0 -> viewModel.playbackState.collect { if (it != null) fragment.renderPlayback(it) }
                1 -> viewModel.seekBarState.collect { if (it != null) fragment.renderState(it) }
                else -> viewModel.waveformState.collect { fragment.updateTimeLabels(it) }
            }
        }
    }
}
