/*
 * Resumption state for SuspendDecoder.decodeSuspend: invokeSuspend stores the result, sets the top
 * bit of label and calls decodeSuspend again with this continuation.
 */
package unnamed;

import java.nio.charset.CharsetDecoder;

public final class DecoderContinuation extends InterceptingContinuation {

    public Object result;

    public int label;

    public CharsetDecoder decoder;

    public DecoderContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;

        return SuspendDecoder.decodeSuspend(null, null, this);
    }
}
