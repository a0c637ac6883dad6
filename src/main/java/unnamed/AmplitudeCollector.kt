/*
 * Runs one of two suspendable bodies chosen by kind. Kind 0 calls am.c with the am held in the to0
 * state's c field, the float target and the rn spec. Kind 1 keeps passing qt1 frames, built from
 * the eb7 source and a scale, to ng8.x(context).a for as long as dv0.G(scope) holds. invoke builds
 * a fresh copy through create and starts it with invokeSuspend, so each launch has its own label,
 * receiver and value. The receiver and value fields carry the scope and scale across suspension,
 * so a resumed kind 1 loop continues with the same inputs.
 */
package unnamed

class AmplitudeCollector : qv6, gp2 {
    @JvmField
    var label = 0

    @JvmField
    val kind: Int

    @JvmField
    val payload: Any?

    @JvmField
    var receiver: Any? = null

    /**
     * For kind 0 this is the target handed to am.c. For kind 1 it is the scale saved before each
     * suspension, so a resumption reuses it instead of computing it again.
     */
    @JvmField
    var value = 0f

    constructor(state: to0, target: Float, spec: rn, completion: l51) : super(2, completion) {
        kind = 0
        receiver = state
        value = target
        payload = spec
    }

    constructor(frameSource: eb7, completion: l51) : super(2, completion) {
        kind = 1
        payload = frameSource
    }

    override fun create(scope: Any?, completion: l51): l51 {
        val kind = this.kind
        val payload = this.payload
        when (kind) {
            0 -> return AmplitudeCollector(receiver as to0, value, payload as rn, completion)
            else -> {
                // Kind 1 keeps the launch scope as its receiver. invokeSuspend casts it to f71 and
                // tests it on every pass of the loop.
                val collector = AmplitudeCollector(payload as eb7, completion)
                collector.receiver = scope
                return collector
            }
        }
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val kind = this.kind
        val unit = bi7.a
        val coroutineScope = scope as f71
        val completion = continuation as l51
        when (kind) {
            0 -> return (create(coroutineScope, completion) as AmplitudeCollector).invokeSuspend(unit)
            else -> return (create(coroutineScope, completion) as AmplitudeCollector).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        var outcome: Any? = bi7.a
        val payload = this.payload
        val suspended = g71.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val label = this.label
                // Label 1 means am.c already ran and this is its resumption. The result only
                // passes through fm0.L and the body ends.
                if (label != 0) {
                    if (label == 1) {
                        fm0.L(result)
                    } else {
                        mb.m("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    fm0.L(result)
                    val animatable = (receiver as to0).c as am
                    val target: Float? = value
                    this.label = 1
                    // When am.c returns the suspension marker, that marker goes back to the
                    // caller. Any other result leaves outcome as bi7.a, which completes the body.
                    if (am.c(animatable, target, payload as rn, this, 12) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val label = this.label
                val scale: Float
                val scope: f71
                if (label != 0) {
                    if (label != 1) {
                        mb.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resumption the scale comes from value and the scope from receiver, both
                    // saved just before the last suspension.
                    scale = value
                    scope = receiver as f71
                    fm0.L(result)
                } else {
                    fm0.L(result)
                    scope = receiver as f71
                    // On first entry the scale is computed once with va6.j from the scope's e().
                    // Later passes of the loop reuse it.
                    scale = va6.j(scope.e())
                }
                // Repeats while the scope is still active
                while (dv0.G(scope)) {
                    val frameSource = payload as eb7
                    val frame = qt1(frameSource, scale)
                    // These are stored before the call that may suspend, so a resume at label 1
                    // restores exactly this scope and scale.
                    receiver = scope
                    value = scale
                    this.label = 1
                    // If the call suspends, the loop breaks and returns the marker. If it
                    // completes at once, the loop tests the scope again and builds the next frame
                    // with the same scale.
                    if (ng8.x(context).a(frame, this) === suspended) {
                        outcome = suspended
                        break
                    }
                }
                return outcome
            }
        }
    }
}
