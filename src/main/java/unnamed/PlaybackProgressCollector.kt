package unnamed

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
        var adjustedStart: Int = y.controller.mapPosition(positionMillis)
        val stateValue = y.playbackState.value as? PlaybackState
        if (stateValue?.bookmarksOnly == true) {
            val sortedBookmarks = y.controller.getBookmarks().sortedWith(BookmarkComparator(13))
            // Stay where we are inside a bookmark, otherwise jump to the next one.
            val startTarget = if (sortedBookmarks.isEmpty()) {
                -1
            } else if (sortedBookmarks.any { positionMillis >= it.start && positionMillis < it.end }) {
                positionMillis
            } else {
                val nextAfter = sortedBookmarks.firstOrNull { it.start >= positionMillis }
                nextAfter?.start ?: -1
            }

            // No bookmark at or after the position: seek to the start, pause and emit 0.
            if (startTarget == -1) {
                val seekToFirst = y.controller.positionAt(0)
                y.seekToPosition(seekToFirst)
                y.pause()
                adjustedStart = 0
            } else if (Math.abs(positionMillis - startTarget) > 20) {
                adjustedStart = y.controller.mapPosition(startTarget)
                y.seekToPosition(startTarget)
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
