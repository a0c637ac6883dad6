package unnamed;

import com.sollatra.voicerecorder.core.AudioEditorProcessorListener;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Polled during audio processing. Mode 0 watches a CancellableTask and any other mode a
 * CancellableOperation, both passed in as state.
 */
public final class CancelAwareProcessorListener extends AudioEditorProcessorListener {
    public final Object state;
    public final ProgressSink callback;
    public final int mode;

    public CancelAwareProcessorListener(Object state, ProgressSink callback, int mode) {
        this.mode = mode;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final boolean shouldInterrupt(long timeElapsed) {
        switch (mode) {
            case 0: {
               CancellableTask creator = (CancellableTask) state;
                // Once cancellation is requested, returning true stops processing and no further
                // progress is sent.
                if (creator.state.get() == CancellableTaskState.CANCELLING) {
                    return true;
                } else {
                    ((ProgressChannel) callback).send(new InProgress((int) (timeElapsed / 1000)));
                    return false;
                }
            }  default: {
                CancellableOperation creator = (CancellableOperation) state;
                if (((AtomicReference<?>)creator.stateHolder).get() == CancellableOperationState.CANCELLING) {
                    return true;
                } else {
                    ((ProgressChannel) callback).send(new InProgress((int) (timeElapsed / 1000)));
                    return false;
                }
            }
        }
    }
}
