/*
 * A plain mutable pair of an Android Handler and a target callback, with no logic of its own.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder
{
    public HandlerTarget callback;
    public Handler handler;
}
