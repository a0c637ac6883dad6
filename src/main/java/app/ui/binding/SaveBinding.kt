/*
 * Looks up the save screen's views once, when the binding is built, and exposes them as typed
 * properties. inflate, the only way to build one, inflates with no parent and does not attach, so
 * the caller adds root itself.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.chip.ChipGroup
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.views.HeartView

/** View binding of layout/save.xml (the save screen). */
class SaveBinding private constructor(val root: View) {
    /**
     * Every lookup ends in !!, so an id missing from the layout fails at construction with
     * NullPointerException.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)!!
    val deleteButton: View = root.findViewById(R.id.deleteButton)!!
    val shareButton: View = root.findViewById(R.id.shareButton)!!
    val heart: HeartView = root.findViewById(R.id.heart)!!
    val saveButton: View = root.findViewById(R.id.saveButton)!!
    val recordingName: EditText = root.findViewById(R.id.recordingName)!!
    val tagGroup: ChipGroup = root.findViewById(R.id.tagGroup)!!
    /**
     * Typed as ViewGroup, so the content view must be one or the assignment throws
     * ClassCastException.
     */
    val content: ViewGroup = root.findViewById(R.id.content)!!
    val encoding: TextView = root.findViewById(R.id.encoding)!!
    val duration: TextView = root.findViewById(R.id.duration)!!
    val size: TextView = root.findViewById(R.id.size)!!
    val directory: TextView = root.findViewById(R.id.directory)!!
    val transcriptionMissingInfo: View = root.findViewById(R.id.transcriptionMissingInfo)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SaveBinding = SaveBinding(inflater.inflate(R.layout.save, null, false))
    }
}
