// Stand-in for the maker's ads library class EfunEvent, which can't be had.
package com.talnora.ads.event;

import android.content.Context;

import com.google.gson.Gson;
import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads an event to the event service, whose url is the string efun_event_upload_url: a POST,
 * off the main thread, with the event's name and the whole event as JSON.
 */
public class EfunEvent {

    public static <T> void uploadEvent(Context context, EfunEventEntity<T> entity) {
        final String url = EfunResourceUtil.findStringByName(context, "efun_event_upload_url");
        if (EfunStringUtil.isEmpty(url) || entity == null) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("eventName", entity.getEventName());
        params.put("event", new Gson().toJson(entity));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest.post(url, params, false);
                } catch (Exception e) {
                    EfunLogUtil.logE("EfunEvent: upload failed", e);
                }
            }
        }).start();
    }
}
