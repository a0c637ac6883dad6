package com.zensalio.voicerecorder2.ui.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The merge dialog's model: the merge of the paths in the dialog's "audioList" argument. */
class EditingController(application: Application, handle: SavedStateHandle) : AndroidViewModel(application) {
    @JvmField val operation = AudioMergeState(handle.get<ArrayList<String>>("audioList")!!)

    fun start() {
        viewModelScope.launch { operation.merge(getApplication()) }
    }
}
