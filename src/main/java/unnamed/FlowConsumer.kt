/*
 * A suspendable body that hands a value to xk4.a and finishes when that call does. Kind 0 wraps
 * the ld5 interaction in an md5 before passing it. Kinds 1 and 2 pass the interaction unchanged
 * and run identical steps here. invoke makes a copy through create that keeps kind, source and
 * interaction, then starts the copy's invokeSuspend. label moves to 1 before the call, so a
 * resumption takes only the finishing branch and never calls source.a a second time.
 */
package unnamed

class FlowConsumer : qv6, gp2 {
    @JvmField
    var label = 0

    @JvmField
    val kind: Int

    @JvmField
    val interaction: ld5

    @JvmField
    val source: xk4

    /**
     * Constructor for kind 0. The other constructor takes source first plus an explicit kind and
     * serves kinds 1 and 2.
     */
    constructor(interaction: ld5, source: xk4, completion: l51) : super(2, completion) {
        kind = 0
        this.interaction = interaction
        this.source = source
    }

    constructor(source: xk4, interaction: ld5, completion: l51, kind: Int) : super(2, completion) {
        this.kind = kind
        this.source = source
        this.interaction = interaction
    }

    override fun create(scope: Any?, completion: l51): l51 {
        val kind = this.kind
        val interaction = this.interaction
        val source = this.source
        when (kind) {
            0 -> return FlowConsumer(interaction, source, completion)
            // Kind 1 is copied as kind 1. Every other value of kind other than 0 is rebuilt as
            // kind 2.
            1 -> return FlowConsumer(source, interaction, completion, 1)
            else -> return FlowConsumer(source, interaction, completion, 2)
        }
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val kind = this.kind
        val unit = bi7.a
        val coroutineScope = scope as f71
        val completion = continuation as l51
        when (kind) {
            0 -> return (create(coroutineScope, completion) as FlowConsumer).invokeSuspend(unit)
            1 -> return (create(coroutineScope, completion) as FlowConsumer).invokeSuspend(unit)
            else -> return (create(coroutineScope, completion) as FlowConsumer).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        var outcome: Any? = bi7.a
        val interaction = this.interaction
        val source = this.source
        val suspended = g71.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val label = this.label
                // Label 1 is the resumption after source.a suspended. The result only passes
                // through fm0.L and outcome stays bi7.a.
                if (label != 0) {
                    if (label == 1) {
                        fm0.L(result)
                    } else {
                        // Any label other than 0 or 1 calls mb.m with the resume-before-invoke
                        // message and returns null.
                        mb.m("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    fm0.L(result)
                    // A new md5 is built around the interaction each time this body starts.
                    val release = md5(interaction)
                    this.label = 1
                    // A suspending call returns the marker to the caller. A call that completes at
                    // once leaves outcome as bi7.a and the body is done.
                    if (source.a(release, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            1 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        fm0.L(result)
                    } else {
                        mb.m("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    fm0.L(result)
                    this.label = 1
                    // Kinds 1 and 2 give the interaction to source.a directly, with no md5
                    // wrapper.
                    if (source.a(interaction, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        fm0.L(result)
                    } else {
                        mb.m("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    fm0.L(result)
                    this.label = 1
                    if (source.a(interaction, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
