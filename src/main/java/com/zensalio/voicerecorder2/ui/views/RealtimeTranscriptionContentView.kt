/*
 * Shows the live transcript from the shared RealtimeTranscriber instance in a vertical list and
 * follows that instance's state. Once observeState has been called, each state change goes through
 * handleState to the adapter, and the list then scrolls toward its last row.
 */
package com.zensalio.voicerecorder2.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.TranscriptionAdapter
import audio.RealtimeTranscriber
import audio.mirror.TranscriptionState
import com.zensalio.voicerecorder2.model.Bookmark

class RealtimeTranscriptionContentView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {
    private val viewModel = RealtimeTranscriber.instance
    private var adapter: TranscriptionAdapter? = null

    init {
        setUp(context)
    }

    private fun setUp(context: Context) {
        this.setHasFixedSize(false)
        this.layoutManager = LinearLayoutManager(context)
        this.setHasTransientState(true)
        this.setHasFixedSize(false)
        this.adapter = TranscriptionAdapter(context)
        this.setAdapter(adapter)
    }

    /**
     * Only two states act. Waiting for audio pushes the transcriber's segments and language to the
     * adapter, while transcribing only updates the adapter's state. Any other state is ignored.
     */
    private fun handleState(state: TranscriptionState) {
        if (state == TranscriptionState.WAITING_FOR_AUDIO) {
            adapter?.updateTranscription(state, viewModel.segments, viewModel.getLanguage())
            scrollToLast(true)
        } else if (state == TranscriptionState.TRANSCRIBING) {
            adapter?.setState(state)
            scrollToLast(true)
        }
    }

    private fun scrollToLast(animate: Boolean) {
        val itemCount = adapter!!.itemCount
        val last = itemCount - 1
        // Scrolling happens only when the list has at least two rows.
        if (last > 0) {
            if (animate) {
                this.smoothScrollToPosition(last)
            } else {
                this.scrollToPosition(last)
            }
        }
    }

    /**
     * No state reaches the list until this is called; LiveData drops the observer when the given
     * lifecycle owner is destroyed.
     */
    fun observeState(viewLifecycleOwner: LifecycleOwner) {
        viewModel.getStateLiveData().observe(viewLifecycleOwner) { state: TranscriptionState ->
            this.handleState(state)
        }
    }

    fun clearItems() {
        adapter!!.clear()
    }

    fun addBookmark(time: Int) {
        // Milliseconds are converted to seconds for the bookmark, so 2500 becomes 2.5.
        adapter!!.addBookmark(Bookmark("", time.toFloat() / 1000))
    }

    fun setAutoScroll(autoScroll: Boolean) {
        adapter!!.autoScroll = autoScroll
    }
}
