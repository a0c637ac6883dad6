/*
 * Lets a running audio-processing job stop early: each poll reads the converter's shared state
 * holder and asks for interruption once it is CANCELLING, and otherwise posts the elapsed time, in
 * whole units of 1000, to the LiveData as an InProgress value.
 */
package app.converter;

import androidx.lifecycle.MutableLiveData;

import com.sollatra.voicerecorder.core.AudioEditorProcessorListener;

/**
 * Polled during audio processing. It watches the AudioConverter passed in as state.
 */
public final class CancelAwareProcessorListener extends AudioEditorProcessorListener {
    public final AudioConverter state;
    public final MutableLiveData<InProgress> callback;

    public CancelAwareProcessorListener(AudioConverter state, MutableLiveData<InProgress> callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final boolean shouldInterrupt(long timeElapsed) {
        AudioConverter creator = state;
        if (creator.stateHolder.get() == AudioConverter.ConverterState.CANCELLING) {
            return true;
        } else {
            // Integer division truncates, so 2999 posts 2. Nothing is posted on the poll that
            // cancels. postValue lets this run off the main thread.
            callback.postValue(new InProgress((int) (timeElapsed / 1000)));
            return false;
        }
    }
}
