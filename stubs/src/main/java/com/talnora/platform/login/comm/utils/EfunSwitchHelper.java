// Stand-in for the maker's login library class EfunSwitchHelper (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import java.util.HashMap;
import java.util.Map;

public class EfunSwitchHelper {

    static final String PATH = "switch_initByTypeNames.shtml";

    /**
     * Asks the login server (preferred url, then the spare one) for the switches named in typeNames
     * (comma separated) on a worker thread, and calls back on the main thread; when both fail the
     * answer has an empty code.
     */
    public static void switchInitByTypeNames(Context context, String typeNames, final OnEfunSwitchCallBack callBack) {
        final String[] urls = {EfunResConfiguration.getLoginPreferredUrl(context), EfunResConfiguration.getLoginSpareUrl(context)};
        final Map<String, String> params = new HashMap<>();
        params.put("typeNames", typeNames);
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        params.put("language", EfunResConfiguration.getSDKLanguage(context));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                for (int i = 0; i < urls.length && response == null; i++) {
                    if (EfunStringUtil.isEmpty(urls[i]) || (i == 1 && urls[1].equals(urls[0]))) {
                        continue;
                    }
                    try {
                        response = HttpRequest.post(urls[i] + PATH, params, false);
                    } catch (Exception e) {
                        EfunLogUtil.logE("switch request failed: " + urls[i] + PATH, e);
                    }
                }
                final SwitchParameters answer = SwitchParameters.parse(response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.switchCallBack(answer);
                        }
                    }
                });
            }
        }).start();
    }
}
