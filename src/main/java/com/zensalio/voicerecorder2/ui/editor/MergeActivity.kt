package com.zensalio.voicerecorder2.ui.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recording.RecordingSavedPayload
import com.google.firebase.analytics.FirebaseAnalytics
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.ui.SaveActivity
import com.zensalio.voicerecorder2.utils.EdgeToEdge
import com.zensalio.voicerecorder2.utils.Utils

/** Joins the recordings it is given, in the order shown, into one new recording. */
class MergeActivity : AppCompatActivity() {
    @JvmField var adapter: MergeAdapter? = null

    /** The new recording's save screen; whatever it ends with, the merge is done. */
    private val saveLauncher = registerForActivityResult(SaveActivity.SaveActivityContract()) { resultInfo ->
        val bundle = Bundle()
        bundle.putString("action", resultInfo.kind.name)
        FirebaseAnalytics.getInstance(this).logEvent("save_action", bundle)
        // -1 is Activity.RESULT_OK, so the caller sees success for every save action
        // logged here.
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.applyDialogTheme(this, true)
        EdgeToEdge.enableEdgeToEdge(this)
        setContentView(R.layout.activity_merge)
        setTitle(R.string.merge_title)
        adapter = MergeAdapter(IntentCompat.getParcelableArrayListExtra(intent, "_recordings", Record::class.java)!!)
        findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(this@MergeActivity)
            adapter = this@MergeActivity.adapter
        }
        findViewById<View>(R.id.merge_button)!!.setOnClickListener { onMergeClick() }
    }

    /** The merge button: the recordings' paths, in the order shown, to the merge dialog. */
    private fun onMergeClick() {
        val paths = ArrayList<String>()
        // Paths are passed in adapter order, so the order shown on screen is the order
        // merged.
        for (record in adapter!!.records) {
            paths.add(record.path)
        }
        val bundle = Bundle()
        bundle.putStringArrayList("audioList", paths)
        val mergeDialogFragment = MergeDialogFragment()
        mergeDialogFragment.setArguments(bundle)
        mergeDialogFragment.show(getSupportFragmentManager(), mergeDialogFragment.getTag())
    }

    /** The merged recording, already listed, goes to the save screen. */
    fun onMerged(record: Record) {
        saveLauncher.launch(RecordingSavedPayload(record.path, record.id))
    }

    /** ModeActivityResultContract case 10: the selected recordings in; true for RESULT_OK. */
    class MergeContract : ActivityResultContract<ArrayList<Record>, Boolean>() {
        override fun createIntent(context: Context, input: ArrayList<Record>): Intent =
            Intent(context, MergeActivity::class.java).putParcelableArrayListExtra("_recordings", input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }
}
