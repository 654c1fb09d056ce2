/*
 * Builds on EfunWebView. At construction it adds a hidden horizontal ProgressBar over the top
 * edge, plus a WebChromeClient that feeds the bar the load percentage; PlatformWebViewClient and
 * the page fragments show and hide it. setPlatform2Native exposes a bridge object to page scripts,
 * and executeJavascript runs script without reading its result.
 */
package epd.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.js.PlatNative2JS;

/**
 * The platform's web view: an EfunWebView (JavaScript on) that carries the page's bridge, a thin
 * progress bar along its top that follows the page's loading, and runs JavaScript in the page.
 */
public class WebViewWithJS extends EfunWebView {

    private ProgressBar progressBar;

    public WebViewWithJS(Context context) {
        super(context);
        init(context);
    }

    public WebViewWithJS(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Hidden until a page starts loading; after this line the class sets only the bar's
        // progress, never its visibility.
        progressBar.setVisibility(GONE);
        // 3 dp in pixels, truncated: at density 2.0 the bar is 6 px high.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView lays out its children as an AbsoluteLayout, so x 0 and y 0 pin the bar to the
        // top-left corner.
        addView(progressBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        // Setting another chrome client elsewhere would replace this one and stop the bar
        // following the load.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
    }

    /** Makes the bridge the page's JavaScript object "PlatNative2JS". */
    public void setPlatform2Native(PlatNative2JS platform2Native) {
        addJavascriptInterface(platform2Native, "PlatNative2JS");
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /** Runs a line of JavaScript in the page, e.g. a page's callback with its answer. */
    public void executeJavascript(String javascript) {
        // A null callback discards the script's result; evaluateJavascript must be called from the
        // UI thread.
        evaluateJavascript(javascript, null);
    }
}
