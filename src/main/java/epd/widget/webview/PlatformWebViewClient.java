/*
 * Setting any WebViewClient makes the WebView load followed links itself; this one also resets and
 * shows the given progress bar when each page starts.
 */
package epd.widget.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Keeps the links of a platform page in its web view and shows the view's progress bar from the
 * start of each page; the pages' fragments hide it when the page has finished.
 */
public class PlatformWebViewClient extends WebViewClient {

    private final ProgressBar progressBar;

    public PlatformWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset first so the bar does not briefly show the previous page's final value.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }
}
