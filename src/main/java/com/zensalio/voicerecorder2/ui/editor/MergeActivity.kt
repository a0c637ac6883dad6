package com.zensalio.voicerecorder2.ui.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.zensalio.voicerecorder2.model.Record

/** Joins the recordings it is given, in the order shown, into one new recording. */
class MergeActivity : AppCompatActivity() {

    /** ModeActivityResultContract case 10: the selected recordings in; true for RESULT_OK. */
    class MergeContract : ActivityResultContract<ArrayList<Record>, Boolean>() {
        override fun createIntent(context: Context, input: ArrayList<Record>): Intent =
            Intent(context, MergeActivity::class.java).putParcelableArrayListExtra("_recordings", input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }
}
