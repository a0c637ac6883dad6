/*
 * Gives every instance built with the same key the same ReentrantLock, taken from a static map
 * under mapLock, and optionally a k94 named after the key with .lck appended. The constructor only
 * looks up the lock; it does not acquire it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class KeyedFileLock {
    public static final xh mapLock;
    public static final LinkedHashMap locks;
    public final ReentrantLock lock;
    public final k94 lockFile;

    static {
        mapLock = new xh(24);
        locks = new LinkedHashMap<>();
    }

    public KeyedFileLock(String str, boolean lockFile) {
        ReentrantLock lock;
        synchronized (mapLock) {
            LinkedHashMap lockMap = locks;
            Object existing = lockMap.get(str);
            if (existing == null) {
                existing = new ReentrantLock();
                lockMap.put(str, existing);
            }
            lock = (ReentrantLock) existing;
        }
        this.lock = lock;
        k94 file = null;
        if (lockFile) {
            k94 created = new k94();
            // For the key "data.db" the name becomes "data.db.lck"; without the flag, lockFile
            // stays null.
            created.a = str.concat(".lck");
            file = created;
        }
        this.lockFile = file;
    }
}
