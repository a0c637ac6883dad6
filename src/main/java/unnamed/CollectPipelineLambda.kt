/*
 * Runs one of two pointer-input coroutine bodies, chosen by variant, which the constructor fixes.
 * Variant 0 waits for the first down on the Initial pass. It then passes that down, with the
 * captured state, config, callbacks and target, to GestureHandling.handle. Variant 1 starts a
 * press task, waits for a down and runs the press handler, then waits for the up and launches a
 * release, calling the tap callback when an up arrives. invoke builds a fresh instance through
 * create and starts it; invokeSuspend is re-entered on each resume, using step as the resume point
 * and spilled and holder to keep values across suspensions.
 */
package unnamed

class CollectPipelineLambda : RestrictedLambdaBase, BinaryFunction {
    /**
     * Resume point: 0 before the first suspension, 1 while waiting for the down, 2 after the last
     * suspending call; any other value on resume is rejected as a resume before invoke.
     */
    var step: Int = 0
    /**
     * Value carried across a suspension: the pointer scope while waiting for the down, and in
     * variant 1 the launched job while waiting for the up.
     */
    var spilled: Any? = null
    val variant: Int
    val argument: Any?
    val handler: FunctionBase
    val callback: FunctionBase
    val state: Any?
    var holder: Any? = null

    constructor(
        gestureState: GestureState,
        config: GestureConfig,
        onEvent: BinaryFunction,
        onStart: Thunk,
        target: GestureTarget,
        completion: ResumeHandle
    ) : super(2, completion) {
        variant = 0
        // Variant 0 keeps the gesture state in holder for its whole run; variant 1 uses holder
        // only to park its launched job until the down arrives.
        holder = gestureState
        argument = config
        handler = onEvent
        callback = onStart
        state = target
    }

    constructor(
        scope: TaskScope,
        pressHandler: PressHandler,
        onTap: TapCallback,
        pressState: PressState,
        completion: ResumeHandle
    ) : super(2, completion) {
        variant = 1
        argument = scope
        handler = pressHandler
        callback = onTap
        state = pressState
    }

    /**
     * Copies the captured values into a new instance bound to completion and stores value in
     * spilled, where invokeSuspend reads it as the pointer scope at step 0.
     */
    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        when (variant) {
            0 -> {
                val lambda = CollectPipelineLambda(
                    holder as GestureState,
                    argument as GestureConfig,
                    handler as BinaryFunction,
                    callback as Thunk,
                    state as GestureTarget,
                    completion
                )
                lambda.spilled = value
                return lambda
            }
            else -> {
                val lambda = CollectPipelineLambda(
                    argument as TaskScope,
                    handler as PressHandler,
                    callback as TapCallback,
                    state as PressState,
                    completion
                )
                lambda.spilled = value
                return lambda
            }
        }
    }

    /**
     * Both branches do the same thing: p1 must be a PointerScope and p2 the caller's continuation,
     * and the new instance starts at once with Unit as its first result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as PointerScope
        val completion = p2 as ResumeHandle
        return when (variant) {
            0 -> (create(scope, completion) as CollectPipelineLambda).invokeSuspend(UnitValue.INSTANCE)
            else -> (create(scope, completion) as CollectPipelineLambda).invokeSuspend(UnitValue.INSTANCE)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit: Any? = UnitValue.INSTANCE
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val label = step
                val pointerScope: PointerScope
                val downResult: Any?
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            ResultChecks.throwOnFailure(result)
                            return unit
                        }
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    pointerScope = spilled as PointerScope
                    ResultChecks.throwOnFailure(result)
                    downResult = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    pointerScope = spilled as PointerScope
                    spilled = pointerScope
                    // step is set before the suspending call, so a later resume enters the label 1
                    // branch with the scope still in spilled.
                    step = 1
                    downResult = GestureWaits.awaitFirstDown(pointerScope, false, PointerPass.Initial, this)
                    if (downResult === suspended) {
                        return suspended
                    }
                }
                val down = downResult as PointerChange
                val gestureState = holder as GestureState
                val config = argument as GestureConfig
                val onEvent = handler as BinaryFunction
                val onStart = callback as Thunk
                val target = state as GestureTarget
                // The scope lives in a local from here, so spilled is cleared; step 2 means only
                // completion remains, and a resume there just rethrows a failure or returns Unit.
                spilled = null
                step = 2
                if (GestureHandling.handle(pointerScope, down, gestureState, config, onEvent, onStart, target, this) !== suspended) {
                    return unit
                }
                return suspended
            }
            else -> {
                val scope = argument as TaskScope
                val pressState = state as PressState
                val label = step
                val job: TaskHandle
                val upResult: Any?
                if (label != 0 && label != 1) {
                    if (label != 2) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    job = spilled as TaskHandle
                    ResultChecks.throwOnFailure(result)
                    upResult = result
                } else {
                    val pointerScope: PointerScope
                    val downResult: Any?
                    if (label != 0) {
                        job = holder as StandaloneTask
                        pointerScope = spilled as PointerScope
                        ResultChecks.throwOnFailure(result)
                        downResult = result
                    } else {
                        ResultChecks.throwOnFailure(result)
                        pointerScope = spilled as PointerScope
                        // The press task is started undispatched, so it begins running inside this
                        // call before the down is awaited; its handle goes into holder for the
                        // label 1 resume.
                        val pressTask = PressTask(pressState, null, 0)
                        job = TaskLaunch.launchDefault(scope, null, StartMode.UNDISPATCHED, pressTask, 1)
                        spilled = pointerScope
                        holder = job
                        step = 1
                        downResult = GestureWaits.awaitFirstDownDefault(pointerScope, this, 3)
                        if (downResult === suspended) {
                            return suspended
                        }
                    }
                    val down = downResult as PointerChange
                    // The down is consumed before any press handler sees it.
                    down.consume()
                    val pressHandler = handler as PressHandler
                    // A separate child launch for the press handler happens only when it is not
                    // the shared noPressHandler.
                    if (pressHandler !== GestureWaits.noPressHandler) {
                        GestureWaits.launchWith(scope, job, PressHandlerTask(pressHandler, pressState, down, null, 9))
                    }
                    // From here the job travels in spilled and holder is emptied, matching what
                    // the label 2 resume reads.
                    spilled = job
                    holder = null
                    step = 2
                    upResult = GestureWaits.waitForUp(pointerScope, PointerPass.Main, this)
                    if (upResult === suspended) {
                        return suspended
                    }
                }
                // A null result launches ReleaseTask with 0 and skips the tap; a non-null up is
                // consumed, launches ReleaseTask with 1 and then passes its position to onTap.
                val up = upResult as PointerChange?
                if (up == null) {
                    GestureWaits.launchWith(scope, job, ReleaseTask(pressState, null, 0))
                } else {
                    up.consume()
                    GestureWaits.launchWith(scope, job, ReleaseTask(pressState, null, 1))
                    val onTap = callback as TapCallback
                    val position = up.position
                    onTap.invoke(PointOffset(position))
                }
                return unit
            }
        }
    }
}
