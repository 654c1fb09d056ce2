/*
 * Hosts a WebViewWithJS with a native bridge and defers loading its page until loadData runs while
 * both isPrepared and isVisible are true. The URL comes from the request URL if one is set, else
 * from the "Url" argument, and the last one loaded is kept in mPageUrl. That stored URL is
 * reloaded when the view lands on Facebook's close-popup page. The fragment also takes
 * photo-picker results: it uploads the first image's compressed file and passes the uploaded URL
 * to the JavaScript function named in the result.
 */
package epd.module.Common.view;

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

import epd.base.BaseFragment;
import epd.entrance.RequestManager;
import epd.event.util.PlatformEventUtil;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.log.PlatformLogUtil;
import epd.widget.webview.PlatformWebViewClient;
import epd.widget.webview.SeaPlatformNative2JS;
import epd.widget.webview.WebViewWithJS;

import java.util.ArrayList;

/**
 * Fragment中使用懒加载技术，H5数据只在用户可见页面中加载，预加载页面不提前加载
 */
public class LazyLoadWebFr extends BaseFragment {

    private WebViewWithJS mWebView;
    private ImageView mLoading;
    /**
     * 当前显示的网页的url
     */
    private String mPageUrl;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_lazy_load_web");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        mLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_loading"));
        // The loading GIF is shown and hidden by showLoading and stopLoading around an image
        // upload.
        Glide.with(getActivity()).load(Integer.valueOf(CommonUtil.getEfunOrQfunDrawableId(getActivity(), "loading"))).asGif().into(mLoading);
        mWebView = (WebViewWithJS) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "js_web"));
        // The bridge receives this fragment as well as the WebView.
        mWebView.setPlatform2Native(new SeaPlatformNative2JS(this, mWebView));
        mWebView.setWebViewClient(new PlatformWebViewClient(mWebView.getProgressBar()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.getProgressBar().setVisibility(View.GONE);
                // After a Facebook plugin popup closes, the stored page is reloaded so the user is
                // back on the module page. Nothing happens if mPageUrl is null or blank.
                if (url.startsWith("https://m.facebook.com/plugins/close_popup.php")) {
                    if (mPageUrl != null && mPageUrl.trim().length() > 0) {
                        mWebView.loadUrl(mPageUrl);
                    }
                }
            }

        });
    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisible) {
            super.loadData();
            // A non-empty request URL takes priority over the "Url" argument.
            if (EfunStringUtil.isNotEmpty(getRequestUrl())) {
                PlatformLogUtil.logI("getRequestUrl:" + getRequestUrl());
                mPageUrl = getRequestUrl();
                mWebView.loadUrl(getRequestUrl());
            } else {
                // If arguments exist but "Url" is empty, nothing loads and mPageUrl keeps its old
                // value. Only when there are no arguments at all is an empty URL loaded.
                if (this.getArguments() != null) {
                    String url = this.getArguments().getString("Url");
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
    }


    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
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
        // The "extra_data" extra names the JavaScript callback. A null Intent gives a null name,
        // and the whole branch is then skipped.
        String callback = (data == null ? null : data.getStringExtra("extra_data"));
        // checkActivityResult is used once here as a filter and called again below to get the
        // image list. The upload only starts when at least one image came back.
        if (!TextUtils.isEmpty(callback) && EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) != null) {
            ArrayList<TImage> images =
                    EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
            if (images != null && images.size() > 0) {
                showLoading();
                RequestManager.uploadImage(getActivity(), images.get(0).getCompressPath(), new CommonUtil.UploadImageCallback() {
                    @Override
                    public void success(String imageUrl) {
                        stopLoading();
                        // With callback "onImg" and image URL "a.png", the executed script is
                        // onImg({"imageUrl":"a.png"}). The URL is placed inside the quotes exactly
                        // as received.
                        String js = callback + "({\"imageUrl\":\"" + imageUrl + "\"})";
                        mWebView.executeJavascript(js);
                    }

                    @Override
                    public void fail() {
                        // On failure only the spinner is hidden, and the JavaScript callback is
                        // never called.
                        stopLoading();
                    }
                });
            }
        }
    }
}
