// Stand-in for the maker's core library class PlatNative2JS, which can't be had.
package com.talnora.core.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.talnora.core.component.EfunWebView;

/**
 * The bridge between web pages and the SDK: it registers itself on the web view as the
 * JavaScript object "PlatNative2JS". Subclasses answer getInfoByKey and setSDKMsg.
 */
public class PlatNative2JS {

    private final Context context;

    public PlatNative2JS(Context context, EfunWebView webView) {
        this.context = context;
        webView.addJavascriptInterface(this, "PlatNative2JS");
    }

    public Context getContext() {
        return context;
    }

    /** The info a page asks for by key; "" in the base. */
    public String getInfoByKey(String key) {
        return "";
    }

    /**
     * Pages call PlatNative2JS.getSdkInfo(key). getInfoByKey itself carries no
     * JavascriptInterface annotation in the subclass, so pages reach it through this method.
     */
    @JavascriptInterface
    public String getSdkInfo(String key) {
        return getInfoByKey(key);
    }

    /** A message from the page to the SDK; nothing to do in the base. */
    @JavascriptInterface
    public void setSDKMsg(String msg) {
    }
}
