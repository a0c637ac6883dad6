/*
 * Two flow collectors that forward each value to a downstream emitter, both written as hand-made
 * resumable emit calls. Variant 0 drops a value equal to the one before it, keeping the last
 * forwarded value in the ref. Variant 1 catches anything the downstream emit throws, at once or on
 * resume, records it in the ref and rethrows it. Each emit reuses a continuation frame flagged for
 * resumption or builds a new one.
 */
package unnamed

// Variant 0 forwards only values that differ from the last one; variant 1 stores a downstream failure in the ref
class DistinctFlowKt : Emitter {
    val variant: Int
    val receiver: ValueRef
    val downstream: Emitter

    constructor(source: DistinctFlow, receiver: ValueRef, downstream: Emitter) {
        variant = 0
        this.receiver = receiver
        this.downstream = downstream
    }

    constructor(downstream: Emitter, receiver: ValueRef) {
        variant = 1
        this.downstream = downstream
        this.receiver = receiver
    }

    override fun emit(value: Any?, completion: ResumeHandle): Any? {
        var outcome: Any? = UnitValue.INSTANCE
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val frame: DistinctContinuation
                // A frame of this type with the sign bit set in its label is a resume of this
                // call: the bit is cleared and the frame reused, so label again holds 0 or 1.
                if (completion is DistinctContinuation && completion.label and Int.MIN_VALUE != 0) {
                    completion.label -= Int.MIN_VALUE
                    frame = completion
                } else {
                    frame = DistinctContinuation(this, completion)
                }
                val result = frame.result
                val label = frame.label
                if (label != 0) {
                    if (label == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val last = receiver.element
                    // Sentinels.NONE means nothing was forwarded yet, so the first value passes.
                    // For inputs 1, 1, 2 the second 1 equals the stored value and returns Unit
                    // without emitting, giving 1, 2 downstream.
                    if (last === Sentinels.NONE || !Checks.areEqual(last, value)) {
                        // The ref is updated before the downstream emit, so a suspension or
                        // failure there still counts this value as the last one.
                        receiver.element = value
                        frame.label = 1
                        if (downstream.emit(value, frame) === suspended) {
                            outcome = suspended
                        }
                    }
                }
                return outcome
            }
            else -> {
                val frame: CatchingContinuation
                if (completion is CatchingContinuation && completion.label and Int.MIN_VALUE != 0) {
                    completion.label -= Int.MIN_VALUE
                    frame = completion
                } else {
                    frame = CatchingContinuation(this, completion)
                }
                val result = frame.result
                val label = frame.label
                val error: Throwable = if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume at label 1 a failed result is caught here too, so failures after a
                    // suspended downstream emit are recorded like immediate ones.
                    try {
                        ResultChecks.throwOnFailure(result)
                        return outcome
                    } catch (e: Throwable) {
                        e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    try {
                        frame.label = 1
                        if (downstream.emit(value, frame) === suspended) {
                            outcome = suspended
                        }
                        return outcome
                    } catch (e: Throwable) {
                        e
                    }
                }
                // Only reached with a caught throwable: the ref keeps it and the same object is
                // rethrown.
                receiver.element = error
                throw error
            }
        }
    }
}
