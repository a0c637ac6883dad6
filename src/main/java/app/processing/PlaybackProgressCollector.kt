package app.processing

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Emits the playback position of [y] every 50 ms while a recording is loaded. */
fun playbackPositions(y: PlaybackViewModel): Flow<Int> = flow {
    val d = y.mediaPlayer
    while (true) {
        // While nothing is loaded, polls every 100 ms and emits nothing.
        if (!y.isLoaded()) {
            delay(100L)
            continue
        }
        val positionMillis: Int = d.currentPosition
        // The mapped position is what gets emitted and compared with the selection bounds.
        var adjustedStart: Int = y.getController().toEditedPosition(positionMillis)
        // Playback skips what the edit removes.
        if (y.getController().hasChanges()) {
            val sortedBookmarks = y.getController().keptRanges.sortedBy { it.start }
            // Stay where we are inside a kept range, otherwise jump to the next one.
            val startTarget = if (sortedBookmarks.isEmpty()) {
                -1
            } else if (sortedBookmarks.any { positionMillis >= it.start && positionMillis < it.end }) {
                positionMillis
            } else {
                val nextAfter = sortedBookmarks.firstOrNull { it.start >= positionMillis }
                nextAfter?.start ?: -1
            }

            // No kept range at or after the position: seek to the start, pause and emit 0.
            if (startTarget == -1) {
                val seekToFirst = y.getController().toFilePosition(0)
                y.seekMediaPlayer(seekToFirst)
                y.pause()
                adjustedStart = 0
            } else if (Math.abs(positionMillis - startTarget) > 20) {
                adjustedStart = y.getController().toEditedPosition(startTarget)
                y.seekMediaPlayer(startTarget)
            }
        }

        if (d.isPlaying) {
            // The flag flips on each crossing, so playback pauses once on entering the selection
            // and once on passing its end.
            if (y.isPositionInSelection) {
                val loadedState1 = y.getLoadedState()!!
                if (adjustedStart > loadedState1.selectionEnd) {
                    y.isPositionInSelection = false
                    y.pause()
                }
            } else {
                val loadedState2 = y.getLoadedState()!!
                if (adjustedStart > loadedState2.selectionStart) {
                    val loadedState3 = y.getLoadedState()!!
                    if (adjustedStart < loadedState3.selectionEnd) {
                        y.isPositionInSelection = true
                        y.pause()
                    }
                }
            }
        }

        // Nothing is emitted while isPrepared is true, but seeking and pausing still happen.
        if (!y.isPrepared) {
            emit(adjustedStart)
        }
        delay(50L)
    }
}
