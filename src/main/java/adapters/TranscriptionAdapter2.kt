/*
 * Row 0 is the summary header, and each later row shows the item at position minus one, so every
 * segment index passed in or out, whether for the playing mark or the listener callbacks, is
 * shifted by that row. The summary state and the playing index live here and refresh only their
 * own rows through notifyItemChanged. setItems swaps the list without notifying, so the caller
 * must refresh the view after it.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.playback.SummaryBullets
import app.playback.SummaryIdle
import app.playback.SummaryPending
import app.playback.SummaryState
import app.playback.SummaryText
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.views.TranscriptionContentView
import kotlinx.coroutines.CoroutineScope

/**
 * The player's transcript: a header row (the summary, or its summarize button) at position 0, then
 * one row per segment with its start time. A tap on a segment hands its index to the listener; the
 * segment that plays and the bookmarked ones are marked.
 */
class TranscriptionAdapter2(private val context: Context, private val scope: CoroutineScope) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = ArrayList<TranscriptionContentView.TranscriptionItem>()
        private set
    private var listener: TranscriptionContentView.TranscriptionListener? = null
    private var summaryState: SummaryState? = null
    private var summarizeListener: View.OnClickListener? = null
    private var playingIndex = -1

    /**
     * The list is kept, not copied, and no change is notified here; playingIndex goes back to -1
     * so an old index marks no row of the new list.
     */
    fun setItems(items: ArrayList<TranscriptionContentView.TranscriptionItem>) {
        this.items = items
        playingIndex = -1
    }

    fun setTranscriptionListener(listener: TranscriptionContentView.TranscriptionListener) {
        this.listener = listener
    }

    fun setSummarizeListener(listener: View.OnClickListener) {
        summarizeListener = listener
    }

    fun setSummaryState(state: SummaryState) {
        summaryState = state
        notifyItemChanged(0)
    }

    /** Marks the segment of this index (-1: none) as playing; its row sits one below the header. */
    fun selectWithHeaderOffset(index: Int) {
        // An unchanged index notifies nothing. For example, moving from 2 to 5 rebinds rows 3 and
        // 6, and moving from 2 to -1 rebinds only row 3.
        if (index == playingIndex) return
        val old = playingIndex
        playingIndex = index
        if (old >= 0) notifyItemChanged(old + 1)
        if (index >= 0) notifyItemChanged(index + 1)
    }

    /**
     * Plus one for the header, so an empty list still has one row.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_transcription_header else R.layout.item_transcription_segment
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            val state = summaryState
            // Bullets keep only the non-null parts, one per line with a bullet prefix; idle and
            // any unknown or null state give no text.
            val summary = when (state) {
                is SummaryBullets -> listOfNotNull(state.first, state.second, state.third, state.fourth).joinToString("\n") { "• $it" }
                is SummaryText -> state.text
                SummaryPending -> context.getString(R.string.summary_pending)
                else -> null
            }
            val text = view.findViewById<TextView>(R.id.summary_text)!!
            text.text = summary
            text.visibility = if (summary.isNullOrEmpty()) View.GONE else View.VISIBLE
            val button = view.findViewById<View>(R.id.summarize_button)!!
            button.visibility = if (state == SummaryIdle) View.VISIBLE else View.GONE
            button.setOnClickListener(summarizeListener)
            // The whole header is hidden only when there is no text and the state isn't idle,
            // because idle shows the summarize button alone.
            view.visibility = if (summary.isNullOrEmpty() && state != SummaryIdle) View.GONE else View.VISIBLE
            return
        }
        val index = position - 1
        val item = items[index]
        view.findViewById<TextView>(R.id.segment_time)!!.text = item.time
        view.findViewById<TextView>(R.id.segment_text)!!.text = item.text
        view.isSelected = index == playingIndex
        // Color 0 clears a highlight left on a recycled row.
        view.setBackgroundColor(if (index == playingIndex || item.selected)
            ContextCompat.getColor(context, R.color.transcription_segment_selected) else 0)
        // The position is read at tap time rather than taken from this bind, so the index stays
        // current if rows move without a rebind.
        view.setOnClickListener { listener?.onSegmentClick(holder.bindingAdapterPosition - 1) }
        view.setOnLongClickListener {
            listener?.onSegmentLongClick(holder.bindingAdapterPosition - 1)
            true
        }
    }
}
