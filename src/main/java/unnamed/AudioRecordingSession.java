/*
 * Wraps a float-to-float loudness function as an AudioSession, together with three Compose boolean
 * states that all start false and a guard object for mutations. transformValue applies the
 * function, isEnabled reads enabledState, and runSession runs a SuspendBlock inside a coroutine
 * scope; the block is built from this session, the given priority and the given block.
 */
package unnamed;

public final class AudioRecordingSession implements AudioSession {
    public final ClampedFloatFunction observer;
    public final MutationGuard mutex;
    public final MutableState pendingState;
    public final MutableState enabledState;
    public final MutableState finishedState;
    public final Function transform;

    public AudioRecordingSession(Function loudnessFunction) {
        this.transform = loudnessFunction;
        this.observer = new ClampedFloatFunction(this);
        this.mutex = new MutationGuard();
        Boolean boolValue = Boolean.FALSE;
        this.enabledState = androidx.compose.runtime.d.g(boolValue);
        this.pendingState = androidx.compose.runtime.d.g(boolValue);
        this.finishedState = androidx.compose.runtime.d.g(boolValue);
    }

    @Override
    public final float transformValue(float input) {
        // The function returns a boxed value, and casting it to Number lets any numeric result be
        // unboxed to float.
        return ((Number) this.transform.invoke(Float.valueOf(input))).floatValue();
    }

    @Override
    public final boolean isEnabled() {
        return ((Boolean) ((MutableStateRecordHolder) this.enabledState).getValue()).booleanValue();
    }

    @Override
    public final Object runSession(MutationPriority recorderToUse, Function2 block, InterceptingContinuation completion) {
        Object result = CoroutineScopes.coroutineScope(new SuspendBlock((AudioRecordingSession)this, recorderToUse, (Function2)block, null, 14), completion);
        // The suspension marker is passed up so the caller suspends. Once the scope has completed,
        // Unit is returned instead of the scope's result.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

}
