/*
 * Runnable that sets a shared AtomicBoolean to true when run.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagSetter implements Runnable {
    public final int tag;
    public final AtomicBoolean flag;

    public FlagSetter(AtomicBoolean atomicBoolean, int type) {
        this.tag = type;
        this.flag = atomicBoolean;
    }

    @Override
    public final void run() {
        int type = this.tag;
        AtomicBoolean flag = this.flag;
        // Both tag cases do the same thing, so any tag value leaves the flag true after run.
        switch (type) {
            case 0:
                flag.set(true);
                return;
            default:
                flag.set(true);
                return;
        }
    }
}
