// Stand-in for the maker's core library class EfunWebView, which can't be had.
package com.talnora.core.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView with JavaScript on, for the pages that talk to the SDK through PlatNative2JS. */
public class EfunWebView extends WebView {

    public EfunWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public EfunWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
