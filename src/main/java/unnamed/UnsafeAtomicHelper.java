/*
 * Updates a future's waiters, listeners and value fields atomically, and writes waiter node links,
 * through sun.misc.Unsafe using field offsets resolved once in the static initializer. The
 * compare-and-set methods swap a field only when it still holds the expected reference. The clear
 * methods loop until they swap in the EMPTY sentinel and return the previous head. If Unsafe
 * cannot be obtained or a field is not found, the error is reported, UNSAFE stays null and the
 * offsets stay 0.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

@SuppressWarnings("UnnecessaryContinue")
public final class UnsafeAtomicHelper extends AtomicHelper {

    public static final Unsafe UNSAFE;

    public static final long LISTENERS_OFFSET;

    public static final long WAITERS_OFFSET;

    public static final long WAITER_THREAD_OFFSET;

    public static final long WAITER_NEXT_OFFSET;

    public static final long VALUE_OFFSET;

    /**
     * Each compare-and-set swaps the named field only if it still holds expect, compared by
     * reference, and reports whether it did.
     */
    @Override
    public boolean compareAndSetListeners(
        FutureHolder owner,
        ListenerNode expect,
        ListenerNode update
    ) {
        return UNSAFE.compareAndSwapObject(owner, LISTENERS_OFFSET, expect, update);
    }

    @Override
    public boolean compareAndSetValue(
        FutureHolder owner,
        Object expect,
        Object update
    ) {
        return UNSAFE.compareAndSwapObject(owner, VALUE_OFFSET, expect, update);
    }

    @Override
    public boolean compareAndSetWaiters(
        FutureHolder owner,
        WaiterNode expect,
        WaiterNode update
    ) {
        return UNSAFE.compareAndSwapObject(owner, WAITERS_OFFSET, expect, update);
    }

    /**
     * Swaps in EMPTY and returns the list that was there. A failed swap means another thread
     * changed the list, so it rereads and retries. If the list is already EMPTY, it returns EMPTY
     * without writing.
     */
    @Override
    public ListenerNode clearListeners(
        FutureHolder owner
    ) {
        ListenerNode oldListeners;

        while (true) {
            oldListeners = owner.listeners;
            if (ListenerNode.EMPTY != oldListeners) {
                if (!compareAndSetListeners(owner, oldListeners, ListenerNode.EMPTY)) {
                    continue;
                }
            }
            break;
        }

        return oldListeners;
    }

    /**
     * Same loop as clearListeners, applied to the waiter stack.
     */
    @Override
    public WaiterNode clearWaiters(
        FutureHolder owner
    ) {
        WaiterNode oldWaiters;

        while (true) {
            oldWaiters = owner.waiters;
            if (WaiterNode.EMPTY != oldWaiters) {
                if (!compareAndSetWaiters(owner, oldWaiters, WaiterNode.EMPTY)) {
                    continue;
                }
            }
            break;
        }

        return oldWaiters;
    }

    /**
     * A plain write through the offset, with no compare-and-set.
     */
    @Override
    public void putNextWaiter(WaiterNode instance, WaiterNode newNext) {
        UNSAFE.putObject(instance, WAITER_NEXT_OFFSET, newNext);
    }

    @Override
    public void putWaiterThread(WaiterNode instance, Thread newThread) {
        UNSAFE.putObject(instance, WAITER_THREAD_OFFSET, newThread);
    }

    static {
        // Offsets are gathered in locals so each constant is assigned exactly once
        Unsafe resolvedUnsafe = null;
        long waitersOffset = 0L;
        long listenersOffset = 0L;
        long valueOffset = 0L;
        long waiterThreadOffset = 0L;
        long waiterNextOffset = 0L;

        initialization:
        {
            Unsafe unsafe;

            // getUnsafe throws SecurityException for callers outside the boot class path; the
            // fallback obtains the instance by running UnsafeAction as a privileged action.
            try {
                unsafe = Unsafe.getUnsafe();
            } catch (SecurityException e) {
                try {
                    unsafe = (Unsafe) AccessController.doPrivileged(new UnsafeAction());
                } catch (PrivilegedActionException e2) {
                    ErrorReporter.report("Could not initialize intrinsics", e2.getCause());

                    break initialization;
                }
            }

            try {
                waitersOffset = unsafe.objectFieldOffset(
                    FutureHolder.class.getDeclaredField("waiters")
                );

                listenersOffset = unsafe.objectFieldOffset(
                    FutureHolder.class.getDeclaredField("listeners")
                );

                valueOffset = unsafe.objectFieldOffset(
                    FutureHolder.class.getDeclaredField("value")
                );

                // The waiter node's thread and next links are its fields a and b, which
                // putWaiterThread and putNextWaiter write.
                waiterThreadOffset = unsafe.objectFieldOffset(
                    WaiterNode.class.getDeclaredField("a")
                );

                waiterNextOffset = unsafe.objectFieldOffset(
                    WaiterNode.class.getDeclaredField("b")
                );

                // Set only after all five offsets resolve, so a missing field leaves UNSAFE null.
                resolvedUnsafe = unsafe;
            } catch (NoSuchFieldException e) {
                ErrorReporter2.log(e);
            }
        }

        WAITERS_OFFSET = waitersOffset;
        LISTENERS_OFFSET = listenersOffset;
        VALUE_OFFSET = valueOffset;
        WAITER_THREAD_OFFSET = waiterThreadOffset;
        WAITER_NEXT_OFFSET = waiterNextOffset;
        UNSAFE = resolvedUnsafe;
    }
}
