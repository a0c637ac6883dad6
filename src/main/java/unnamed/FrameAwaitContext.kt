/*
 * A coroutine context element, keyed by FrameClocks.KEY, whose awaitFrame suspends the caller
 * until a frame arrives, in one of three modes chosen by the constructor. Mode 0 posts to a
 * Choreographer, sharing one posted callback through a FrameDispatcher when both use the same
 * Choreographer. Mode 1 registers a FrameAwaiter with a FrameBroadcaster for the FrameSource. Mode
 * 2 waits for a Gate and then asks another element for the frame. In every mode a cancel handler
 * is attached after the wait is queued, and the context methods behave the same whatever the mode.
 */
package unnamed

import android.view.Choreographer
import java.util.ArrayList
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Context element that waits for the next frame, either through a [Choreographer] and its
 * [FrameDispatcher], through a [FrameBroadcaster] fed by a [FrameSource], or by waiting for its
 * [Gate] to open and then delegating to another [FrameAwaitContext].
 */
class FrameAwaitContext : ContextElement {

    /**
     * 0 means Choreographer, 1 means FrameSource and 2 means gated delegate; awaitFrame casts
     * owner and state according to this value.
     */
    val mode: Int
    val owner: Any
    val state: Any

    constructor(owner: FrameAwaitContext) {
        mode = 2
        this.owner = owner
        // Each gated element creates its own Gate, and nothing in this class opens it.
        state = Gate(3, false)
    }

    constructor(chreographer: Choreographer, state: FrameDispatcher) {
        mode = 0
        this.owner = chreographer
        this.state = state
    }

    constructor(owner: FrameSource) {
        mode = 1
        this.owner = owner
        state = FrameBroadcaster()
    }

    /**
     * Each suspending branch returns waiter.result(), which is either a ready value or the
     * suspension marker that suspendCoroutineUninterceptedOrReturn requires.
     */
    suspend fun awaitFrame(frameTime: FrameHandler): Any? {
        return when (mode) {
            0 -> suspendCoroutineUninterceptedOrReturn { continuation ->
                val frameDispatcher = state as FrameDispatcher
                // The intercepted continuation makes resumption go through the coroutine's
                // dispatcher.
                val waiter = CancellableWaiter(1, continuation.intercepted())
                waiter.prepare()
                val frameCallback = FrameCallbackTask(waiter, this, frameTime)
                // With the same Choreographer, the callback joins the dispatcher's shared list,
                // and the frameScheduled flag, checked under the lock, keeps several waiters from
                // posting separate frame callbacks.
                if (frameDispatcher.choreographer == owner as Choreographer) {
                    synchronized(frameDispatcher.lock) {
                        frameDispatcher.pendingCallbacks.add(frameCallback)
                        if (!frameDispatcher.frameScheduled) {
                            frameDispatcher.frameScheduled = true
                            frameDispatcher.choreographer.postFrameCallback(
                                frameDispatcher.frameCallback
                            )
                        }
                    }
                    // The cancel handler is attached only after the callback is queued, so it has
                    // an entry to refer to.
                    waiter.onCancel(CancelAction(1, frameDispatcher, frameCallback))
                } else {
                    (owner as Choreographer).postFrameCallback(frameCallback)
                    waiter.onCancel(CancelAction(2, this, frameCallback))
                }
                waiter.result()
            }
            1 -> suspendCoroutineUninterceptedOrReturn { continuation ->
                val waiter = CancellableWaiter(1, continuation.intercepted())
                waiter.prepare()
                val frameBroadcaster = state as FrameBroadcaster
                val awaiter = FrameAwaiter()
                awaiter.continuation = waiter
                awaiter.onFrame = frameTime
                // The registration is kept so that the cancel handler can remove this awaiter from
                // the broadcaster.
                val registration = frameBroadcaster.register(awaiter, owner as FrameSource)
                waiter.onCancel(Unregister(registration, 2))
                waiter.result()
            }
            else -> {
                val gate = state as Gate
                val isOpen = synchronized(gate.lock) {
                    gate.isOpen
                }
                // Wait until the gate opens before asking the delegate for a frame
                if (!isOpen) {
                    // The resumed value is discarded; only the resumption matters before the
                    // delegate is asked.
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        val waiter = CancellableWaiter(1, continuation.intercepted())
                        waiter.prepare()
                        synchronized(gate.lock) {
                            (gate.waiters as ArrayList<Any?>).add(waiter)
                        }
                        waiter.onCancel(CancelAction(7, gate, waiter))
                        waiter.result()
                    }
                }
                (owner as FrameAwaitContext).awaitFrame(frameTime)
            }
        }
    }

    /**
     * All three branches are identical, so the mode does not affect folding.
     */
    override fun fold(initial: Any?, operation: Combiner): Any? {
        return when (mode) {
            0 -> operation.invoke(initial, this)
            1 -> operation.invoke(initial, this)
            else -> operation.invoke(initial, this)
        }
    }

    override fun get(key: ContextKey): ContextElement? {
        return when (mode) {
            0 -> ContextElements.getMatching(this, key)
            1 -> ContextElements.getMatching(this, key)
            else -> ContextElements.getMatching(this, key)
        }
    }

    override fun getKey(): ContextKey {
        // Every mode returns the same key, so lookups and removals through ContextElements match
        // this element whichever constructor built it.
        return FrameClocks.KEY
    }

    override fun minusKey(key: ContextKey): ExecutionContext {
        return when (mode) {
            0 -> ContextElements.minusMatching(this, key)
            1 -> ContextElements.minusMatching(this, key)
            else -> ContextElements.minusMatching(this, key)
        }
    }

    override fun plus(context: ExecutionContext): ExecutionContext {
        return when (mode) {
            0 -> ContextElements.combine(this, context)
            1 -> ContextElements.combine(this, context)
            else -> ContextElements.combine(this, context)
        }
    }
}
