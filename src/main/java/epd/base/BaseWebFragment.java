/*
 * Base for fragments that show a web page with a native bridge. onActivityCreated builds the
 * loading GIF, the web view, the JavaScript bridge and a client that hides progress when a page
 * finishes. It must run before loadData, which uses mWebView. loadData chooses the URL and keeps
 * it in mPageUrl, which the client reloads after a Facebook close-popup page. onActivityResult
 * takes a photo result, uploads the first image and reports its URL to a JavaScript callback named
 * in the result intent.
 */
package epd.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.jph.takephoto.model.TImage;

import epd.entrance.RequestManager;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.log.PlatformLogUtil;
import epd.widget.webview.PlatformWebViewClient;
import epd.widget.webview.SeaPlatformNative2JS;
import epd.widget.webview.WebViewWithJS;

import java.util.ArrayList;

public abstract class BaseWebFragment extends BaseFragment {

    private WebViewWithJS mWebView;
    private ImageView mLoading;
    /**
     * Last URL passed to loadUrl by loadData. It is empty when there were no arguments.
     */
    private String mPageUrl;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_base_web");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        ((FragmentContainerActivity) getActivity()).showTitleView();
        mLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_loading"));
        Glide.with(getActivity()).load(CommonUtil.getEfunOrQfunDrawableId(getActivity(), "loading")).asGif().into(mLoading);
        mWebView = (WebViewWithJS) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "js_web"));
        mWebView.setPlatform2Native(new SeaPlatformNative2JS(this, mWebView));
        mWebView.setWebViewClient(new PlatformWebViewClient(mWebView.getProgressBar()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.getProgressBar().setVisibility(View.GONE);
                // A Facebook plugin that finishes on its close-popup page leaves the view there.
                // Reloading the remembered page returns the user to the content.
                if (url.startsWith("https://m.facebook.com/plugins/close_popup.php")) {
                    if (null != mPageUrl && mPageUrl.trim().length() > 0) {
                        mWebView.loadUrl(mPageUrl);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A URL from getRequestUrl takes precedence over the "Url" argument.
        if (EfunStringUtil.isNotEmpty(getRequestUrl())) {
            PlatformLogUtil.logI("getRequestUrl:" + getRequestUrl());
            mPageUrl = getRequestUrl();
            mWebView.loadUrl(getRequestUrl());
        } else {
            // When arguments exist but lack a URL, nothing is loaded and mPageUrl keeps its
            // earlier value.
            if (null != getArguments()) {
                String url = getArguments().getString(BaseFragmentActivity.FRAGMENT_ARG_URL);
                if (EfunStringUtil.isNotEmpty(url)) {
                    PlatformLogUtil.logI("Url:" + url);
                    mPageUrl = url;
                    mWebView.loadUrl(url);
                }
            } else {
                mPageUrl = "";
                mWebView.loadUrl("");
            }
        }
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        mLoading.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取当前webview传递过来的字段
        String callback = null == data ? null : data.getStringExtra("extra_data");
        if (!TextUtils.isEmpty(callback)) {
            // The result is checked once here and checked again to get the list. Only the first
            // image's compressed file is uploaded.
            if (EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) != null) {
                ArrayList<TImage> images = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
                if (images != null && images.size() > 0) {
                    showLoading();
                    RequestManager.uploadImage(getActivity(), images.get(0).getCompressPath(), new CommonUtil.UploadImageCallback() {
                        @Override
                        public void success(String imageUrl) {
                            stopLoading();
                            // The page callback is called with a JSON object. For a callback
                            // "onImg" and URL "u" the script is onImg({"imageUrl":"u"}).
                            String javascript = callback + "(" + "{\"imageUrl\":" + "\"" + imageUrl + "\"})";
                            mWebView.executeJavascript(javascript);
                        }

                        @Override
                        public void fail() {
                            // On failure the spinner is hidden but the page's callback is never
                            // called.
                            stopLoading();
                        }
                    });
                }
            }
        }
    }

}
