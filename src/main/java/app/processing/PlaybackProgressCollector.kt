package app.processing

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Emits the playback position of [viewModel] every 50 ms while a recording is loaded. */
fun playbackPositions(viewModel: PlaybackViewModel): Flow<Int> = flow {
    val mediaPlayer = viewModel.mediaPlayer
    while (true) {
        // While nothing is loaded, polls every 100 ms and emits nothing.
        if (!viewModel.isLoaded()) {
            delay(100L)
            continue
        }
        val positionMillis: Int = mediaPlayer.currentPosition
        // The mapped position is what gets emitted and compared with the selection bounds.
        var adjustedStart: Int = viewModel.getController().toEditedPosition(positionMillis)
        // Playback skips what the edit removes.
        if (viewModel.getController().hasChanges()) {
            val sortedRanges = viewModel.getController().keptRanges.sortedBy { it.start }
            // Stay where we are inside a kept range, otherwise jump to the next one.
            val startTarget = if (sortedRanges.isEmpty()) {
                -1
            } else if (sortedRanges.any { positionMillis >= it.start && positionMillis < it.end }) {
                positionMillis
            } else {
                val nextAfter = sortedRanges.firstOrNull { it.start >= positionMillis }
                nextAfter?.start ?: -1
            }

            // No kept range at or after the position: seek to the start, pause and emit 0.
            if (startTarget == -1) {
                val seekToFirst = viewModel.getController().toFilePosition(0)
                viewModel.seekMediaPlayer(seekToFirst)
                viewModel.pause()
                adjustedStart = 0
            } else if (Math.abs(positionMillis - startTarget) > 20) {
                adjustedStart = viewModel.getController().toEditedPosition(startTarget)
                viewModel.seekMediaPlayer(startTarget)
            }
        }

        if (mediaPlayer.isPlaying) {
            // The flag flips on each crossing, so playback pauses once on entering the selection
            // and once on passing its end.
            if (viewModel.isPositionInSelection) {
                if (adjustedStart > viewModel.getLoadedState()!!.selectionEnd) {
                    viewModel.isPositionInSelection = false
                    viewModel.pause()
                }
            } else {
                if (adjustedStart > viewModel.getLoadedState()!!.selectionStart) {
                    if (adjustedStart < viewModel.getLoadedState()!!.selectionEnd) {
                        viewModel.isPositionInSelection = true
                        viewModel.pause()
                    }
                }
            }
        }

        // Nothing is emitted while isPrepared is true, but seeking and pausing still happen.
        if (!viewModel.isPrepared) {
            emit(adjustedStart)
        }
        delay(50L)
    }
}
