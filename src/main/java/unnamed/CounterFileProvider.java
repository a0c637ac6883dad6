/*
 * Resolves files that belong to a uj4 store and builds a shared counter, with kind choosing the
 * work. Kinds 0 and 2 build a path from the store's directory and one of two name fields. Each
 * passes the file through uj4.f and returns it. Kind 1 reuses kind 0's file. It truncates and
 * memory-maps that file through NativeSharedCounter and returns a ve6 wrapping the native address.
 * Every failure is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import androidx.datastore.core.NativeSharedCounter;

import java.io.File;
import java.io.IOException;

public final class CounterFileProvider extends el3 implements qo2 {
    public final int kind;
    public final uj4 store;

    @Override
    public final Object invoke() {
        try {
            switch (kind) {
                case 0:
                    String str = store.e;
                    // The name is joined to the absolute path by plain string concatenation, so
                    // store.e must carry any path separator itself.
                    File file = new File(store.b.getAbsolutePath() + str);
                    uj4.f(store, file);
                    return file;
                case 1:
                    // The native library must be loaded before any NativeSharedCounter call in
                    // this branch.
                    System.loadLibrary("datastore_shared_counter");
                    File file2 = (File) new CounterFileProvider(store, 0).invoke();
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    ve6 counter;
                    try {
                        parcelFileDescriptor = ParcelFileDescriptor.open(file2, 939524096);
                        int fd = parcelFileDescriptor.getFd();
                        NativeSharedCounter nativeSharedCounter = ve6.b;
                        // A non-zero truncate result and a negative mapping address are both
                        // turned into IOException.
                        if (nativeSharedCounter.nativeTruncateFile(fd) != 0) {
                            throw new IOException("Failed to truncate counter file");
                        }
                        long address = nativeSharedCounter.nativeCreateSharedCounter(fd);
                        if (address < 0) {
                            throw new IOException("Failed to mmap counter file");
                        }
                        counter = new ve6(address);
                    } catch (Throwable th) {
                        if (parcelFileDescriptor != null) {
                            parcelFileDescriptor.close();
                        }
                        throw th;
                    }
                    parcelFileDescriptor.close();
                    return counter;
                default:
                    uj4 coordinator = this.store;
                    String str2 = coordinator.d;
                    File file3 = new File(coordinator.b.getAbsolutePath() + str2);
                    uj4.f(coordinator, file3);
                    return file3;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException reach the caller unchanged, even though
            // invoke declares none.
            throw sneakyThrow(thrown);
        }
    }

    public CounterFileProvider(uj4 store, int kind) {
        super(0);
        this.kind = kind;
        this.store = store;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
