/*
 * Keeps one tracking session in static fields guarded by the class lock. startNewSession sets the
 * tracking id, the collect url and a client id kept in shared preferences. trackEvent builds a hit
 * from these and queues it on one background thread. stopSession clears the id, so later events
 * return early. The first event after each start carries sc=start.
 */
package epd.utils.tracke;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Event tracking in sessions, in the manner of Google Analytics: a session is opened with a
 * tracking id (string epd_google_analytics_id), and each event of the session is sent, in order
 * and off the main thread, to the collect url (string epd_analytics_collect_url) with the
 * tracking id, this device's client id, category, action and label. Events outside a session
 * are dropped.
 */
public class Analytics {

    /**
     * One worker thread, so hits reach HttpRequest.post one at a time, in the order trackEvent
     * queued them.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private static String collectUrl;
    private static String trackingId;
    private static String clientId;
    private static boolean sessionStarted;

    public static synchronized void startNewSession(Context context, String trackingId) {
        Analytics.trackingId = trackingId;
        collectUrl = EfunResourceUtil.findStringByName(context, "epd_analytics_collect_url");
        SharedPreferences prefs = context.getSharedPreferences("epd_analytics", Context.MODE_PRIVATE);
        // The client id is made once per install and then reused, so every session from this
        // device reports the same cid.
        clientId = prefs.getString("cid", "");
        if (EfunStringUtil.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString("cid", clientId).apply();
        }
        // Reset so that the next event is marked as the start of the session.
        sessionStarted = false;
    }

    public static synchronized void trackEvent(String category, String action, String label) {
        if (EfunStringUtil.isEmpty(trackingId) || EfunStringUtil.isEmpty(collectUrl)) {
            return;
        }
        // Copied into locals while the lock is held, so the queued task sends these values even if
        // stopSession or a new session changes the fields before it runs.
        final String url = collectUrl;
        // LinkedHashMap sends the parameters in the order they were put.
        final Map<String, String> hit = new LinkedHashMap<>();
        hit.put("v", "1");
        hit.put("tid", trackingId);
        hit.put("cid", clientId);
        hit.put("t", "event");
        hit.put("ec", category);
        hit.put("ea", action);
        hit.put("el", label);
        if (!sessionStarted) {
            hit.put("sc", "start");
            sessionStarted = true;
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest.post(url, hit, false);
                } catch (Exception e) {
                    // Failures are only logged; the hit is not retried.
                    EfunLogUtil.logE("Analytics: sending the event failed", e);
                }
            }
        });
    }

    public static synchronized void stopSession() {
        trackingId = null;
        sessionStarted = false;
    }
}
