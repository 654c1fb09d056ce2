/*
 * Wraps one HTTP call in an Android AsyncTask: the request runs in doInBackground through
 * HttpRequest, and the result is handed to the bean's callback in onPostExecute. The returned task
 * does nothing until the caller executes it. A non-empty response goes to onSuccess. A null or
 * empty one, including any exception thrown during the request, goes to onError.
 */
package epd.utils.HttpUtil;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;

import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.log.PlatformLogUtil;

public class EpdRequestClient {

    /**
     * Same as the three-argument form with needEncrypt set to true.
     */
    public static AsyncTask<String, String, String> newCall(final EpdRequestBean epdRequestBean, final EnumRequest enumRequest) {
        return newCall(epdRequestBean, enumRequest, true);
    }

    public static AsyncTask<String, String, String> newCall(final EpdRequestBean epdRequestBean, final EnumRequest enumRequest, final boolean needEncrypt) {
        return new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[] params) {
                // Stays null when the request throws or the enum falls to default, so
                // onPostExecute then reports an error.
                String mResponse = null;
                try {
                    PlatformLogUtil.logI(epdRequestBean.getUrl());
                    // Any exception here, including one from a null params object, is caught below
                    // and the task returns null.
                    PlatformLogUtil.logI(epdRequestBean.getRequestParams().toString());
                    switch (enumRequest) {
                        case GET:
                            mResponse = HttpRequest.get(epdRequestBean.getUrl(),
                                    epdRequestBean.getRequestParams(), needEncrypt);
                            break;
                        case POST:
                            mResponse = HttpRequest.post(epdRequestBean.getUrl(),
                                    epdRequestBean.getRequestParams(), needEncrypt);
                            break;
                        default:
                            break;

                    }
                } catch (Exception e) {
                    // The exception is only logged, with its stack trace, and never reaches the
                    // callback as such.
                    PlatformLogUtil.logI(e.getMessage(), e);
                }
                return mResponse;
            }

            @Override
            protected void onPostExecute(String mResponse) {
                super.onPostExecute(mResponse);
                // Runs on the main thread, and an empty body is treated the same as a failed call.
                if (!TextUtils.isEmpty(mResponse)) {
                    PlatformLogUtil.logI(epdRequestBean.getUrl() + "请求成功:" + mResponse);
                    // getCallback() must return non-null, or this throws on the main thread.
                    epdRequestBean.getCallback().onSuccess(mResponse);
                } else {
                    PlatformLogUtil.logI(epdRequestBean.getUrl() + "请求失败");
                    epdRequestBean.getCallback().onError();
                }
            }
        };
    }

    /**
     * Picks the HttpRequest method in doInBackground.
     */
    public enum EnumRequest {
        GET, POST
    }
}
