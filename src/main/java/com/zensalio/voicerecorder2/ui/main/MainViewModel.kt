package com.zensalio.voicerecorder2.ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import com.zensalio.voicerecorder2.model.Record
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * What the main activity shows: the screen, the recording chosen for the player and the messages
 * waiting for a snackbar.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val screen = MutableStateFlow(MainDispatcher.NOT_INITIALIZED)
    val currentRecord = MutableStateFlow<Record?>(null)
    val messageChannel = Channel<SnackbarMessage>(Channel.UNLIMITED)
    val messages = messageChannel.receiveAsFlow()

    fun show(state: MainDispatcher) {
        screen.value = state
    }

    /** Hands the recording to the player screen. */
    fun openRecord(record: Record) {
        currentRecord.value = record
        show(MainDispatcher.PLAYER)
    }

    fun post(message: SnackbarMessage) {
        messageChannel.trySend(message)
    }

    /** What the activity acts on once (MainActivityCollector kind 4): the recording milestone. */
    val sideEffects = Channel<Any>(Channel.UNLIMITED)

    /** After the save screen: the tenth completed recording asks for a rating. */
    fun checkMilestone() {
        viewModelScope.launch {
            if (AppPreferences.getInstance(getApplication()).hasCompletedTenRecordings()) sideEffects.send(ShowFavoritesFeedback)
        }
    }
}

/** The recording milestone was reached. */
object ShowFavoritesFeedback
