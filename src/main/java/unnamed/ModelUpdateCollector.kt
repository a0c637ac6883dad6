/*
 * Collects an updates flow, from the fragment's model for kind 0 or from its viewModel for kind 1.
 * Each emission goes to a ModelUpdateHandler built with the same fragment and kind. invoke creates
 * a fresh copy, starts its collection, and returns the suspension marker no matter what
 * invokeSuspend produced. After collection starts, this body never returns normally: a later
 * resumption at label 1 throws.
 */
package unnamed

class ModelUpdateCollector(
    completion: l51,
    @JvmField val fragment: RecordingsFragment,
    @JvmField val kind: Int
) : qv6(2, completion), gp2 {
    @JvmField
    var label = 0

    /**
     * Holds the launch scope set by create. It is cleared before collection begins.
     */
    @JvmField
    var receiver: Any? = null

    override fun create(scope: Any?, completion: l51): l51 {
        val kind = this.kind
        val fragment = this.fragment
        when (kind) {
            0 -> {
                val collector = ModelUpdateCollector(completion, fragment, 0)
                collector.receiver = scope
                return collector
            }
            else -> {
                val collector = ModelUpdateCollector(completion, fragment, 1)
                collector.receiver = scope
                return collector
            }
        }
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val kind = this.kind
        val suspended = g71.COROUTINE_SUSPENDED
        val unit = bi7.a
        val coroutineScope = scope as f71
        val completion = continuation as l51
        when (kind) {
            0 -> {
                (create(coroutineScope, completion) as ModelUpdateCollector).invokeSuspend(unit)
                // The result of invokeSuspend is discarded, so the caller always sees the
                // suspension marker.
                return suspended
            }
            else -> {
                (create(coroutineScope, completion) as ModelUpdateCollector).invokeSuspend(unit)
                return suspended
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        var outcome: Any? = g71.COROUTINE_SUSPENDED
        val fragment = this.fragment
        when (kind) {
            0 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        // A resumption at label 1 throws the value that xg8.c builds from result,
                        // so an end of collection never completes this body normally.
                        throw xg8.c(result)
                    }
                    mb.m("call to 'resume' before 'invoke' with coroutine")
                    outcome = null
                } else {
                    fm0.L(result)
                    val updates = fragment.model.updates
                    val collector = ModelUpdateHandler(fragment, 0)
                    // The receiver is dropped before suspending, so the running copy stops
                    // referencing the launch scope.
                    receiver = null
                    this.label = 1
                    // The return value of collect is ignored and outcome stays the suspension
                    // marker, so the first entry always reports suspension.
                    updates.a.collect(collector, this)
                }
                return outcome
            }
            else -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        throw xg8.c(result)
                    }
                    mb.m("call to 'resume' before 'invoke' with coroutine")
                    outcome = null
                } else {
                    fm0.L(result)
                    // Kind 1 reads viewModel instead of model, and its handler gets kind 1 so it
                    // can tell the two sources apart.
                    val updates = fragment.viewModel.updates
                    val collector = ModelUpdateHandler(fragment, 1)
                    receiver = null
                    this.label = 1
                    updates.a.collect(collector, this)
                }
                return outcome
            }
        }
    }
}
