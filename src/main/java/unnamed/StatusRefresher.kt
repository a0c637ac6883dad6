/*
 * A suspendable body that calls refresh on either the primary source (kind 0) or the secondary
 * source (kind 1) of the holder's repository. It completes with bi7.a. invoke makes a fresh copy
 * through create and starts it, so each launch has its own label. Setting label to 1 before
 * refresh makes a resumption finish the body instead of refreshing again.
 */
package unnamed

class StatusRefresher(
    @JvmField val holder: StatusHolder,
    completion: l51,
    @JvmField val kind: Int
) : qv6(2, completion), gp2 {
    @JvmField
    var label = 0

    override fun create(scope: Any?, completion: l51): l51 {
        val kind = this.kind
        val holder = this.holder
        when (kind) {
            // The copy keeps holder and kind. Any kind other than 0 becomes kind 1.
            0 -> return StatusRefresher(holder, completion, 0)
            else -> return StatusRefresher(holder, completion, 1)
        }
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val kind = this.kind
        val unit = bi7.a
        val coroutineScope = scope as f71
        val completion = continuation as l51
        when (kind) {
            0 -> return (create(coroutineScope, completion) as StatusRefresher).invokeSuspend(unit)
            else -> return (create(coroutineScope, completion) as StatusRefresher).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        val holder = this.holder
        val suspended = g71.COROUTINE_SUSPENDED
        val unit = bi7.a
        when (kind) {
            0 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        mb.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Label 1 is the resumption after refresh suspended. The result passes through
                    // fm0.L and the body completes with unit.
                    fm0.L(result)
                } else {
                    fm0.L(result)
                    val repository = holder.repository
                    // label is set before refresh, so if refresh suspends, the resume enters the
                    // label 1 branch.
                    this.label = 1
                    val outcome = repository.primary.refresh(this)
                    // Any result of refresh other than the marker is replaced by unit. The body
                    // therefore returns only the marker or bi7.a, never a value of refresh itself.
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        mb.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    fm0.L(result)
                } else {
                    fm0.L(result)
                    val repository = holder.repository
                    this.label = 1
                    // Same steps as kind 0, applied to the repository's secondary source.
                    val outcome = repository.secondary.refresh(this)
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
