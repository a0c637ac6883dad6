/*
 * Coroutine lambda that switches to the owner's context and runs an IndexedTask there for the
 * index to, suspending at most once. The two variants differ only in the last argument given to
 * IndexedTask, 0 or 1. create keeps the variant, and invoke starts a fresh copy with Unit.
 */
package unnamed

class WithContextLambda(
    val owner: ServiceOwner,
    val to: Int,
    completion: ResumeHandle,
    val variant: Int
) : SuspendLambdaBase(2, completion), BinaryFunction {
    /**
     * 0 before withContext is called and 1 after; a resume with any other value fails as a resume
     * before invoke.
     */
    var step: Int = 0

    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        return when (variant) {
            0 -> WithContextLambda(owner, to, completion, 0)
            else -> WithContextLambda(owner, to, completion, 1)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            // p1 must be a TaskScope but is only cast; the new instance keeps just owner, to and
            // the completion.
            0 -> (create(p1 as TaskScope, p2 as ResumeHandle) as WithContextLambda).invokeSuspend(UnitValue.INSTANCE)
            else -> (create(p1 as TaskScope, p2 as ResumeHandle) as WithContextLambda).invokeSuspend(UnitValue.INSTANCE)
        }
    }

    override fun invokeSuspend(m: Any?): Any? {
        var outcome: Any? = UnitValue.INSTANCE
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val state = step
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(m)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(m)
                    val context = owner.context
                    val task = IndexedTask(to, null, 0)
                    // step becomes 1 before the call, so if withContext suspends, the resume only
                    // checks the result and returns Unit.
                    step = 1
                    if (ContextSwitch.withContext(context, task, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val state = step
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(m)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(m)
                    val context = owner.context
                    val task = IndexedTask(to, null, 1)
                    step = 1
                    if (ContextSwitch.withContext(context, task, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
