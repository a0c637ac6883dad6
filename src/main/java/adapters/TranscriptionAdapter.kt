package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import audio.mirror.TranscriptionState
import com.sollatra.transclib.TranscriptionSegment
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Bookmark

/**
 * The record screen's live transcript: one row per segment (its start and end, its text, a tag
 * when a bookmark falls in it). While waiting for audio one row follows them (the detected
 * language); while transcribing a row of placeholder lines comes before that one.
 */
class TranscriptionAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private class Item(val text: String, val time: String, val tagged: Boolean)

    private var state = TranscriptionState.IDLE
    private var segments: List<TranscriptionSegment> = emptyList()
    private var items: List<Item> = emptyList()
    private val bookmarks = ArrayList<Bookmark>()
    private var language: String? = null
    var autoScroll = true

    init {
        // The status rows keep fixed negative ids, so stable ids hold as the state changes.
        setHasStableIds(true)
    }

    /** The transcriber's segments and detected language, and its state. */
    fun updateTranscription(state: TranscriptionState, segments: List<TranscriptionSegment>, language: String?) {
        this.state = state
        this.segments = ArrayList(segments)
        this.language = language
        items = tagged()
        notifyDataSetChanged()
    }

    fun setState(state: TranscriptionState) {
        val previous = this.state
        this.state = state
        // From waiting to transcribing the transcribing row appears before the waiting one.
        if (previous == TranscriptionState.WAITING_FOR_AUDIO && state == TranscriptionState.TRANSCRIBING) {
            notifyItemInserted(items.size)
        } else {
            notifyDataSetChanged()
        }
    }

    /** Back to an empty, idle list with no bookmarks (the recording was saved). */
    fun clear() {
        state = TranscriptionState.IDLE
        segments = emptyList()
        items = emptyList()
        bookmarks.clear()
        language = null
        notifyDataSetChanged()
    }

    fun addBookmark(bookmark: Bookmark) {
        bookmarks.add(bookmark)
        items = tagged()
        notifyDataSetChanged()
    }

    /** A segment is tagged when a bookmark (in seconds) falls in it (in hundredths of a second). */
    private fun tagged(): List<Item> = segments.map { segment ->
        val tagged = bookmarks.any { (it.time * 100).toInt() in segment.startTime until segment.endTime }
        Item(segment.text.trim(), segment.startEndText, tagged)
    }

    override fun getItemCount() = when (state) {
        TranscriptionState.IDLE -> items.size
        TranscriptionState.WAITING_FOR_AUDIO -> items.size + 1
        TranscriptionState.TRANSCRIBING -> items.size + 2
    }

    /** 0 a segment, 1 the waiting row, 2 the transcribing row. */
    override fun getItemViewType(position: Int) = when {
        position < items.size || state == TranscriptionState.IDLE -> 0
        state == TranscriptionState.TRANSCRIBING && position == items.size -> 2
        else -> 1
    }

    override fun getItemId(position: Int) = when (getItemViewType(position)) {
        1 -> -1L
        2 -> -2L
        else -> position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            1 -> R.layout.layout_realtime_waiting_view
            2 -> R.layout.layout_realtime_transcribing_view
            else -> R.layout.layout_realtime_transcription_segment
        }
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (holder.itemViewType) {
            0 -> {
                val item = items[position]
                view.findViewById<View>(R.id.transcription_tag)!!.visibility = if (item.tagged) View.VISIBLE else View.INVISIBLE
                view.findViewById<TextView>(R.id.transcription_text)!!.text = item.text
                view.findViewById<TextView>(R.id.transcription_time)!!.text = item.time
            }
            1 -> {
                // The language shows once the transcriber has detected one.
                val languageView = view.findViewById<TextView>(R.id.sourceLanguage)!!
                languageView.visibility = if (language == null) View.INVISIBLE else View.VISIBLE
                if (language != null) {
                    languageView.text = context.getString(R.string.transcription_detected_language_text, language)
                }
            }
        }
    }
}
