/*
 * Sets up server addresses in two steps. First it fills a caller-supplied map with local URL
 * strings read from resources. Then it builds the addresses of two remote text files and hands
 * them, together with the caller's callback, to the dynamic-URL helper. pixStr is passed to every
 * resource lookup as the prefix for the resource name.
 */
package epd.config.cdn;

import android.content.Context;
import android.util.Log;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;

import epd.config.PlatformContext;
import epd.utils.CommonUtil;

import java.util.HashMap;

public class CdnUtils {
    public static void init(Context ctx, HashMap<String, String> urlMap, String pixStr, String gameCode, EfunCommandCallBack commandCallBack) {
        // Local values are loaded first, so urlMap holds the resource values before the
        // dynamic-URL request is made.
        loadLocalUrl(ctx, urlMap, pixStr);
        loadCdn(ctx, gameCode, pixStr, commandCallBack);
    }

    private static void loadLocalUrl(Context ctx, HashMap<String, String> urlMap, String pixStr) {
        // The map is cleared first so keys from an earlier call do not remain; afterwards it holds
        // exactly eight entries.
        urlMap.clear();
        if(PlatformContext.getInstance().isEfun()) {
            urlMap.put("efunPlatformPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_platform", pixStr));
            urlMap.put("efunPlatformWebPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_web", pixStr));
            urlMap.put("efunGamePreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_game", pixStr));
            urlMap.put("efunPayPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_pay", pixStr));
            urlMap.put("efunImgUploadUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_img", pixStr));
            urlMap.put("efunFbPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_fb", pixStr));
            urlMap.put("efunLogPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_log", pixStr));
            urlMap.put("efunLoginPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_login", pixStr));
        } else {
            urlMap.put("efunPlatformPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_platform", pixStr));
            urlMap.put("efunPlatformWebPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_web", pixStr));
            urlMap.put("efunGamePreferredUrl", CommonUtil.getPrefixStringByName(ctx , "epd_url_game", pixStr));
            urlMap.put("efunPayPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_pay", pixStr));
            urlMap.put("efunImgUploadUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_img", pixStr));
            urlMap.put("efunFbPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_fb", pixStr));
            urlMap.put("efunLogPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_log", pixStr));
            urlMap.put("efunLoginPreferredUrl", CommonUtil.getPrefixStringByName(ctx, "epd_url_login", pixStr));
        }
    }

    private static void loadCdn(Context ctx, String gameCode, String pixStr, EfunCommandCallBack efunCommandCallBack) {
        // Two base paths come from resources, one for the CDN and one for the server, each looked
        // up with the same pixStr prefix.
        String cdnPath = CommonUtil.getPrefixStringByName(ctx, "epd_path_cdn", pixStr);
        String serverPath = CommonUtil.getPrefixStringByName(ctx , "epd_path_server", pixStr);
        Log.i("efun" , "cdnPath:" + cdnPath);
        Log.i("efun" , "serverPath:" + serverPath);
        //线上地址
        String versionFileUrl_cdn = cdnPath + gameCode + "/pfandroid/" + "efunVersionCode.txt";
        String versionFileUrl_server = serverPath + gameCode + "/pfandroid/" + "efunVersionCode.txt";
        String contentFileUrl_cdn = cdnPath + gameCode + "/pfandroid/" + "efunDomainInventory.txt";
        String contentFileUrl_server = serverPath + gameCode + "/pfandroid/" + "efunDomainInventory.txt";

        EfunLogUtil.logI("versionFileUrl_cdn:" + versionFileUrl_cdn);
        EfunLogUtil.logI("versionFileUrl_server:" + versionFileUrl_server);
        EfunLogUtil.logI("contentFileUrl_cdn:" + contentFileUrl_cdn);
        EfunLogUtil.logI("contentFileUrl_server:" + contentFileUrl_server);

        // The version file and the domain-inventory file are each passed as a CDN and server pair,
        // along with the callback; how they are fetched and used is decided inside the helper.
        EfunDynamicUrl.initPlatformDynamicUrl(ctx,versionFileUrl_cdn,
                versionFileUrl_server,
                contentFileUrl_cdn,
                contentFileUrl_server, efunCommandCallBack);
    }
}
