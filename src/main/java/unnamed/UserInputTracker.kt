/*
 * Runs one of four suspendable bodies against the R member of a d56 model, chosen by kind and
 * driven by the Long value. Kind 0 gets value from the ut4 argument it is launched with and passes
 * it to y46.a. Kind 1 runs an sq5 block built from value under im4.UserInput through R.g. Kinds 2
 * and 3 call R.c with value and true or false. create and invoke copy the lambda, so each launch
 * has its own label. label switches to 1 before the suspending call, so a resumption only
 * finishes.
 */
package unnamed

class UserInputTracker : qv6, gp2 {
    @JvmField
    var label = 0

    @JvmField
    val kind: Int

    @JvmField
    val model: d56

    /**
     * Kinds 1 to 3 receive this at construction. Kind 0 fills it from the ut4 argument in create
     * or invoke.
     */
    @JvmField
    var value = 0L

    constructor(model: d56, value: Long, completion: l51, kind: Int) : super(2, completion) {
        this.kind = kind
        this.model = model
        this.value = value
    }

    constructor(model: d56, completion: l51) : super(2, completion) {
        kind = 0
        this.model = model
    }

    override fun create(scope: Any?, completion: l51): l51 {
        when (kind) {
            0 -> {
                val tracker = UserInputTracker(model, completion)
                // Kind 0 treats its first argument as a ut4 and copies its a field. The other
                // kinds take a scope and ignore it.
                tracker.value = (scope as ut4).a
                return tracker
            }
            1 -> {
                val value = this.value
                return UserInputTracker(model, value, completion, 1)
            }
            2 -> {
                val value = this.value
                return UserInputTracker(model, value, completion, 2)
            }
            else -> {
                val value = this.value
                // Kind 1 and 2 keep their kind. Every other value of kind other than 0 is rebuilt
                // as kind 3.
                return UserInputTracker(model, value, completion, 3)
            }
        }
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        val kind = this.kind
        val unit = bi7.a
        when (kind) {
            // Kind 0 builds its copy directly rather than through create, with the same result: a
            // new tracker whose value is the ut4's a field.
            0 -> {
                val packed = (first as ut4).a
                val completion = second as l51
                val tracker = UserInputTracker(model, completion)
                tracker.value = packed
                return tracker.invokeSuspend(unit)
            }
            1 -> return (create(first as f71, second as l51) as UserInputTracker).invokeSuspend(unit)
            2 -> return (create(first as f71, second as l51) as UserInputTracker).invokeSuspend(unit)
            else -> return (create(first as f71, second as l51) as UserInputTracker).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        var outcome: Any? = bi7.a
        val model = this.model
        val suspended = g71.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                var response = result
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        fm0.L(response)
                    } else {
                        mb.m("call to 'resume' before 'invoke' with coroutine")
                        response = null
                    }
                } else {
                    fm0.L(response)
                    val value = this.value
                    this.label = 1
                    // Kind 0 returns the result of y46.a itself, not bi7.a, so the caller gets
                    // that value or the suspension marker.
                    response = y46.a(model.R, value, this)
                    if (response === suspended) {
                        response = suspended
                    }
                }
                return response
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
                    val logic = model.R
                    // A new sq5 block is made on each start from value and null.
                    val block = sq5(this.value, null)
                    this.label = 1
                    if (logic.g(im4.UserInput, block, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            2 -> {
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
                    val logic = model.R
                    val value = this.value
                    this.label = 1
                    // Kinds 2 and 3 differ only in the boolean given to c: true here, false in
                    // kind 3.
                    if (logic.c(value, true, this) === suspended) {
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
                    val logic = model.R
                    val value = this.value
                    this.label = 1
                    if (logic.c(value, false, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
