package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import java.util.Set;

import webviewsupport.ScriptSupport;

/**
 * Holds no state; each method forwards its arguments unchanged to the matching static
 * ScriptSupport call.
 */
public class WebViewInjector {

    /**
     * Passes the script to the WebView helper.
     */
    public void injectScript(WebView webView, String str) {
        ScriptSupport.injectScript(webView, str);
    }

    /**
     * Passes the script, the given set of strings and the callback to the WebView helper.
     */
    public void injectScript(WebView webView, String str, Set<String> set, ScriptSupport.Callback callback) {
        ScriptSupport.injectScriptWithCallback(webView, str, set, callback);
    }
}
