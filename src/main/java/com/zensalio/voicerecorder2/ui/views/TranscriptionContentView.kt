/*
 * Lists the segments of a finished transcription, marks those holding bookmarks, and follows a
 * playback position by scrolling to and highlighting the matching segment. setUp must run before
 * any other public call because it creates the adapter that the other calls use. setBookmarks has
 * to come before setTranscription, since bookmark marks are worked out only while items are built.
 * setPosition maps a position to a segment through highlightPosition.
 */
package com.zensalio.voicerecorder2.ui.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.TranscriptionAdapter2
import app.playback.SummaryState
import kotlinx.coroutines.CoroutineScope
import com.zensalio.voicerecorder2.model.Bookmark
import com.zensalio.voicerecorder2.utils.Utils
import com.sollatra.transclib.TranscriptionSegment

class TranscriptionContentView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {
    private lateinit var transcriptionAdapter: TranscriptionAdapter2
    private var bookmarks = ArrayList<Bookmark>()
    private var currentIndex = 0
    private var currentPosition = 0

    /**
     * Adds the same bottom gap below every row, 6dp by default.
     */
    class ItemSpacingDecoration(spaceDp: Float = 6f) : ItemDecoration() {
        private val bottomSpacing: Int = Utils.dpToPx(spaceDp)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: State,
        ) {
            outRect.bottom = bottomSpacing
        }
    }

    /**
     * One row of the list. startTime and endTime bound the range in which a position selects the
     * row, and selected is true when a bookmark falls inside that range.
     */
    class TranscriptionItem(
        val text: String,
        val time: String,
        val startTime: Int,
        val endTime: Int
    ) {
        var selected: Boolean = false
    }

    interface TranscriptionListener {
        fun onSegmentClick(index: Int)
        fun onSegmentLongClick(index: Int)
        fun onBackPressed()
    }

    private fun scrollToItem(itemIndex: Int, animate: Boolean) {
        if (animate) {
            this.smoothScrollToPosition(itemIndex)
        } else {
            this.scrollToPosition(itemIndex)
        }
    }

    private fun highlightPosition(position: Int, animate: Boolean) {
        currentPosition = position
        // While the view is gone only the position is stored, and the highlight is not recomputed.
        if (visibility == GONE) return
        var closestIndex = -1
        var previousSegmentIndex = 0
        // The loop finds the last item starting at or before the position and the item whose
        // [start, end) range holds it. With items [0,100) and [100,250), position 150 finds item 1
        // for both, so the scroll target becomes 2. Position 300 keeps 1 as the target and selects
        // -1.
        for (i in 0..<transcriptionAdapter.items.size) {
            val transcriptionItem = transcriptionAdapter.items[i]
            if (currentPosition >= transcriptionItem.startTime) previousSegmentIndex = i
            if (currentPosition >= transcriptionItem.startTime && currentPosition < transcriptionItem.endTime) {
                closestIndex = i
                break
            }
        }
        if (closestIndex != -1) previousSegmentIndex++
        if (previousSegmentIndex != currentIndex) {
            currentIndex = previousSegmentIndex
            scrollToItem(previousSegmentIndex, animate)
            itemAnimator!!.endAnimations()
        }
        transcriptionAdapter.selectWithHeaderOffset(closestIndex)
    }

    fun setUp(context: Context, lifecycleScope: CoroutineScope) {
        this.layoutManager = LinearLayoutManager(context)
        this.setHasTransientState(true)
        this.setHasFixedSize(false)
        this.addItemDecoration(ItemSpacingDecoration())
        this.transcriptionAdapter = TranscriptionAdapter2(context, lifecycleScope)
        this.setAdapter(transcriptionAdapter)
    }

    fun setPosition(position: Int, animate: Boolean) {
        // The incoming position is integer-divided by 10 before it is matched against segment
        // times, so 12345 becomes 1234.
        highlightPosition(position / 10, animate)
    }

    fun setBookmarks(bookmarks: ArrayList<Bookmark>) {
        this.bookmarks = bookmarks
    }

    fun setListener(listener: TranscriptionListener) {
        transcriptionAdapter.setTranscriptionListener(listener)
    }

    fun setSummaryState(uiState: SummaryState) {
        transcriptionAdapter.setSummaryState(uiState)
    }

    fun setTranscription(transcription: List<TranscriptionSegment>?) {
        val items = ArrayList<TranscriptionItem>()
        // A null transcription leaves the adapter's current items untouched.
        if (transcription == null) return
        for (segment in transcription) {
            var selected = false
            for (bookmark in bookmarks) {
                // The bookmark time is multiplied by 100 before it is compared with the segment
                // bounds, so 12.5 becomes 1250. A segment is marked when any bookmark falls in its
                // [start, end) range.
                val bookmarkMs = (bookmark.time * 100).toInt()
                if (bookmarkMs >= segment.startTime && bookmarkMs < segment.endTime) {
                    selected = true
                    break
                }
            }
            val item = TranscriptionItem(
                segment.text,
                segment.startText,
                segment.startTime,
                segment.endTime
            )
            item.selected = selected
            items.add(item)
        }
        transcriptionAdapter.setItems(items)
        // Does a full refresh after the items are replaced.
        transcriptionAdapter.notifyDataSetChanged()
    }
}
