/*
 * Holds a WebView page boundary interface. createPage turns an invocation handler into that
 * interface through AnimationSpecs.q and asks the boundary for its peer, passing a uz0 factory to
 * create one when none exists.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.util.Objects;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewPageBoundaryInterface;

public final class WebViewPage {
    private final WebViewPageBoundaryInterface mPageBoundaryInterface;

    public static void createPage(InvocationHandler handler) {
        IsomorphicObjectBoundaryInterface boundary = (WebViewPageBoundaryInterface) AnimationSpecs.q(WebViewPageBoundaryInterface.class, handler);
        Object peer = boundary.getOrCreatePeer(new uz0(boundary, 4));
        // Throws if no peer comes back; the following cast throws if the peer is not a
        // WebViewPage.
        Objects.requireNonNull(peer);
        WebViewPage page = (WebViewPage) peer;
    }

    public WebViewPage(WebViewPageBoundaryInterface webViewPageBoundaryInterface) {
        this.mPageBoundaryInterface = webViewPageBoundaryInterface;
    }
}
