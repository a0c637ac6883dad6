package state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Whether a transcription bound to the current recording is running (the service waits for it). */
class TranscriptionStateHolder private constructor() {
    private val state = MutableLiveData(false)

    fun getState(): LiveData<Boolean> = state

    fun setActive(active: Boolean) {
        state.postValue(active)
    }

    companion object {
        private val instance = TranscriptionStateHolder()

        @JvmStatic
        fun getInstance(): TranscriptionStateHolder = instance
    }
}
