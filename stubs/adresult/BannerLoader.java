/*
 * Stand-in for the native ad loader of the record screen: the ads SDK it wraps is not served here,
 * so no ad ever loads and the screen's ad container stays hidden.
 */
package adresult;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public final class BannerLoader implements Runnable {
    public BannerLoader(int kind, Fragment host, FrameLayout container) {
    }

    /** Asks for no ad: none can be had. */
    @Override
    public void run() {
    }
}
