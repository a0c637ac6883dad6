/*
 * Adapts a boundary-interface factory to the provider interface. Each getter forwards to the
 * wrapped factory and turns the untyped object it returns into the requested boundary interface
 * through AnimationSpecs.castToInterface. startUp wraps the config and the delayed task in
 * separate boundary callbacks before passing both to the factory.
 */
package unnamed;

import android.webkit.WebView;

import androidx.webkit.WebViewStartUpConfig;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class WebViewProviderAdapter
        implements WebViewProviderFactory {
    public final WebViewProviderFactoryBoundaryInterface factory;

    public WebViewProviderAdapter(WebViewProviderFactoryBoundaryInterface delegate) {
        factory = delegate;
    }

    @Override
    public final void startUp(WebViewStartUpConfig config, DelayedLayoutTask delayedTask) {
        // The config is wrapped together with the constant 28, and the result is then wrapped as a
        // boundary callback.
        AnimatedHost animatedHost = new AnimatedHost(config, 28);
        BoundaryCallback callback = new BoundaryCallback(animatedHost);


        // The delayed task gets its own callback, passed second, after the config callback.
        CompletionCallback completionCallback = new CompletionCallback(delayedTask);
        BoundaryCallback callback2 = new BoundaryCallback(completionCallback);

        factory.startUpWebView(callback, callback2);
    }

    @Override
    public final String[] getFeatures() {
        // The factory's array is returned directly.
        return factory.getSupportedFeatures();
    }

    @Override
    public final WebViewProviderBoundaryInterface createWebView(WebView webview) {
        // castToInterface turns the untyped result into the requested type, and the cast only
        // narrows the static type.
        Object b = AnimationSpecs.castToInterface(WebViewProviderBoundaryInterface.class, factory.createWebView(webview));
        return (WebViewProviderBoundaryInterface) b;
    }

    @Override
    public final ProfileStoreBoundaryInterface getProfileStore() {
        Object b = AnimationSpecs.castToInterface(ProfileStoreBoundaryInterface.class, factory.getProfileStore());
        return (ProfileStoreBoundaryInterface) b;
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        Object b = AnimationSpecs.castToInterface(StaticsBoundaryInterface.class, factory.getStatics());
        return (StaticsBoundaryInterface) b;
    }

    @Override
    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        Object b = AnimationSpecs.castToInterface(WebkitToCompatConverterBoundaryInterface.class, factory.getWebkitToCompatConverter());
        return (WebkitToCompatConverterBoundaryInterface) b;
    }
}
