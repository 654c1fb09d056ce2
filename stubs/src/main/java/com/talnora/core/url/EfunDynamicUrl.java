// Stand-in for the maker's core library class EfunDynamicUrl, which can't be had.
package com.talnora.core.url;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dynamic domain list: a version file and a domain inventory (a JSON object whose keys are
 * the url keys) are downloaded from the CDN, or from the server when the CDN fails, and kept.
 */
public class EfunDynamicUrl {

    private static final String FILE = "efun_dynamic_url.db";
    private static final String KEY_VERSION = "version_content";
    private static final String KEY_INVENTORY = "domain_inventory";

    public static void initPlatformDynamicUrl(Context context, final String versionCdnUrl, final String versionServerUrl,
                                              final String contentCdnUrl, final String contentServerUrl,
                                              final EfunCommandCallBack callBack) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String version = download(versionCdnUrl, versionServerUrl);
                if (version != null) {
                    EfunDatabase.saveSimpleInfo(appContext, FILE, KEY_VERSION, version);
                }
                String inventory = download(contentCdnUrl, contentServerUrl);
                if (inventory != null && parse(inventory) != null) {
                    EfunDatabase.saveSimpleInfo(appContext, FILE, KEY_INVENTORY, inventory);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.cmdCallBack(null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The urls of the stored inventory, aligned with keys; a key the inventory lacks keeps its
     * default. When no inventory is stored, [0] is null.
     */
    public static String[] getPlatformDynamicUrls(Context context, String[] keys, String[] defaults) {
        JSONObject inventory = storedInventory(context);
        if (inventory == null) {
            return new String[Math.max(keys.length, 1)];
        }
        String[] urls = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            String url = inventory.optString(keys[i]);
            urls[i] = EfunStringUtil.isEmpty(url) && defaults != null && i < defaults.length ? defaults[i] : url;
        }
        return urls;
    }

    public static String getDynamicPlatformVersionContent(Context context) {
        return EfunDatabase.getSimpleString(context, FILE, KEY_VERSION);
    }

    /** The login domains of the stored inventory, or null when none is stored. */
    public static UrlBean getUrlBean(Context context) {
        JSONObject inventory = storedInventory(context);
        if (inventory == null) {
            return null;
        }
        String preferred = inventory.optString("efunLoginPreferredUrl");
        if (EfunStringUtil.isEmpty(preferred)) {
            return null;
        }
        String spare = inventory.optString("efunLoginSpareUrl");
        return new UrlBean(preferred, EfunStringUtil.isEmpty(spare) ? preferred : spare);
    }

    private static JSONObject storedInventory(Context context) {
        return parse(EfunDatabase.getSimpleString(context, FILE, KEY_INVENTORY));
    }

    private static JSONObject parse(String text) {
        if (EfunStringUtil.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text.trim());
        } catch (JSONException e) {
            EfunLogUtil.logE("domain inventory is not a JSON object: " + text);
            return null;
        }
    }

    /** The text at the first url, else at the second one; null when both fail. */
    private static String download(String firstUrl, String secondUrl) {
        for (String url : new String[]{firstUrl, secondUrl}) {
            if (EfunStringUtil.isEmpty(url)) {
                continue;
            }
            try {
                return HttpRequest.get(url, null, false);
            } catch (Exception e) {
                EfunLogUtil.logE("download failed: " + url, e);
            }
        }
        return null;
    }
}
