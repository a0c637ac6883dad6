/*
 * Carries state for a suspended FileSaveTask.save call, namely an output stream, a position and
 * the last result; invokeSuspend resumes the call by re-entering save with this object.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;

public final class FileSaveContinuation extends InterceptingContinuation {

    public FileOutputStream output;
    public long position;
    public Object result;
    public int suspendState;

    public FileSaveContinuation(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) throws IOException {
        this.result = result;
        // Sets only the sign bit of suspendState and keeps its lower bits before save is
        // re-entered.
        this.suspendState |= Integer.MIN_VALUE;
        return FileSaveTask.save(null, this);
    }
}
