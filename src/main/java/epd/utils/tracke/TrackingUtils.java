/*
 * Sends click events to Analytics with category EVENT + "-(" + gameCode + ")" and the caller's
 * action and label, using the public ACTION_ and TAG_ constants as those values. init must run
 * first: it stores the context that track falls back on when no game code is given, and it starts
 * the session. destory stops that session. The trackSingle methods throttle a track call by
 * keeping the last time in EfunDatabase under a key, so the event fires only when no time is
 * stored or more than betweenTime milliseconds have passed.
 */
package epd.utils.tracke;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

public class TrackingUtils {

    /**
     * Category prefix, e.g. game code "abc" yields category "内嵌APP-(abc)".
     */
    private static final String EVENT = "内嵌APP";


    /**
     * Label values for the name argument of track.
     */
    public static final String TAG_COMMUNITY_TOTAL = "【社区】总点击";
    public static final String TAG_COMMUNITY_SUMMARY = "【资讯】点击数";
    public static final String TAG_COMMUNITY_SHOP = "【积分商城】点击数";
    public static final String TAG_COMMUNITY_VIDEO = "【视频】点击数";
    public static final String TAG_COMMUNITY_CLOSE = "【社区关闭】点击数";
    public static final String TAG_COMMUNITY_FORUM_CLOSE = "【讨论区关闭】点击数";
    public static final String TAG_COMMUNITY_BANNER = "各Banner 点击数（以Banner 所设置的图片标题命名）";
    public static final String TAG_COMMUNITY_FORUM = "【讨论区】点击数";
    public static final String TAG_COMMUNITY_LIVE_VIDEO = "XX直播点击数";
    public static final String TAG_COMMUNITY_PLAY_BACK_VIDEO = "XX回放点击数";
    public static final String TAG_COMMUNITY_YOUTUBE_VIDEO = "XX视频点击数";


    public static final String TAG_CS_TOTAL = "【客服】总点击";
    public static final String TAG_CS_CLOSE = "【客服关闭】点击数";
    public static final String TAG_CS_STAFF = "【人工客服】点击数";
    public static final String TAG_CS_MINI_ASSIST = "【小秘书】点击数";
    public static final String TAG_CS_RESPONSE = "【客服回复】点击数";

    public static final String TAG_CS_STAFF_SERVICE_SUBMIT = "【提交】点击数";
    public static final String TAG_CS_STAFF_SERVICE_ADD_PICTURE = "【添加图片】点击数";
    public static final String TAG_CS_RESPONSE_DELETE = "【消息列表】的删除点击数";
    public static final String TAG_CS_RESPONSE_DETAIL_ADD_PICTURE = "【追问-添加图片】点击数";
    public static final String TAG_CS_RESPONSE_DETAIL_SUBMIT = "【追问-提交】点击数";
    public static final String TAG_RECHARGE_TOTAL = "【储值】总点击";
    public static final String TAG_RECHARGE_MAIN = "【储值主页】点击数";
    public static final String TAG_RECHARGE_CLOSE = "【储值关闭】点击数";



    public static final String TAG_PERSON_TOTAL = "【我的】总点击";
    public static final String TAG_PERSON_SIGN_IN = "【签到】点击数";
    public static final String TAG_PERSON_TASK = "【我的任务】点击数";
    public static final String TAG_PERSON_RECORD = "【我的记录】点击数";
    public static final String TAG_PERSON_MESSAGE = "【我的消息】点击数";
    public static final String TAG_PERSON_SAFE = "【账号安全】点击数";

    public static final String TAG_PERSON_RECORD_INTEGRAL = "【积分记录】点击数";
    public static final String TAG_PERSON_RECORD_GAME_GIFT = "【游戏礼包】点击数";
    public static final String TAG_PERSON_RECORD_DOT_CARD_GIFT = "【点卡礼包】点击数";

    public static final String TAG_PERSON_MESSAGE_COMMENT = "【评论与赞】点击数";
    public static final String TAG_PERSON_MESSAGE_SYSTEM = "【系统消息】点击数";

    public static final String TAG_PERSON_SAFE_INFO = "【个人资料】点击数";
    public static final String TAG_PERSON_CHANGE_ICON = "【更换】头像点击数";
    public static final String TAG_PERSON_SAFE_PHONE = "【手机验证】点击数";
    public static final String TAG_PERSON_SAFE_MAIL_VALIDATE = "【邮箱验证】点击数";
    public static final String TAG_PERSON_MAIL_CHANGE = "【更改邮箱】点击数";

    /**
     * Action values for the action argument of track.
     */
    public static final String ACTION_RECHARGE = "储值";
    public static final String ACTION_COMMUNITY = "社区";
    public static final String ACTION_COMMUNITY_FORUM = "讨论区";
    public static final String ACTION_COMMUNITY_LIVE = "直播";
    public static final String ACTION_COMMUNITY_PLAY_BACK = "回放";
    public static final String ACTION_COMMUNITY_YOUTUBE = "YouTube";
    public static final String ACTION_PERSON = "我的";
    public static final String ACTION_PERSON_TASK = "我的任务";
    public static final String ACTION_PERSON_RECORD = "我的记录";
    public static final String ACTION_PERSON_MESSAGE = "我的消息";
    public static final String ACTION_PERSON_SAFE = "账号安全";
    public static final String ACTION_CS = "客服";

    public static final String ACTION_CS_STAFF_SERVICE = "人工客服";
    public static final String ACTION_CS_RESPONSE = "客服回复";

    public static final String ACTION_FLOATBUTTON = "点击悬浮按钮";

    public static final String ACTION_HIDDEN = "隐藏";

    public static final String NAME_FLOATBUTTON_HIDE = "隐藏icon";
    /**
     * Set only by init, and read by track when gameCode is empty.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        // The session id comes from the string resource "epd_google_analytics_id", which must
        // exist or the lookup fails.
        Analytics.startNewSession(context, context.getString(EfunResourceUtil.findStringIdByName(context,
                "epd_google_analytics_id")));
    }

    /**
     *
     * @param action 行为
     * @param name 标签名称
     * @param gameCode 游戏code
     */
    public static void track(String action, String name, String gameCode) {
        // An empty or null gameCode falls back to the game code from EfunResConfiguration, which
        // needs mContext from init.
        if (!EfunStringUtil.isEmpty(gameCode)) {
            Analytics.trackEvent(EVENT + "-(" + gameCode + ")", action, name);
        } else {
            Analytics.trackEvent(EVENT + "-(" + EfunResConfiguration.getGameCode(mContext) + ")", action, name);
        }
    }


    /**
     * 根据库中所保存的时间判断与现在的间隔，大于 betweenTime 后保存新值并统计；
     * 库中尚无记录时直接保存并统计
     *
     * @param etagKeys    保存时间所用的键，只使用第一个
     * @param etagValues  例如：new String[]{System.currentTimeMillis() + ""}
     * @param action      标签行为
     * @param gameCode    游戏code
     * @param name        标签名称
     * @param betweenTime 两次统计 相差的毫秒数
     * @param fileName    保存所用的文件名
     */
    public static void trackSingle(Context context, String[] etagKeys, String[] etagValues, String action, String name, long betweenTime, String fileName, String gameCode) {
        // Only index 0 of each array is read, so both arrays must have at least one element.
        String oldTime = EfunDatabase.getSimpleString(context, fileName, etagKeys[0]);
        if (!EfunStringUtil.isEmpty(oldTime)) {
            // A stored value that is not a number makes Long.parseLong throw
            // NumberFormatException, which is not caught. For example, with betweenTime 60000 and
            // a stored time 30000 ms old, nothing is saved or tracked. At 61000 ms old, the new
            // value is saved and one event is sent.
            if ((System.currentTimeMillis() - Long.parseLong(oldTime)) > betweenTime) {
                // Stores whatever the caller passed, so a value other than a current time in ms
                // changes the next comparison.
                EfunDatabase.saveSimpleInfo(context, fileName, etagKeys[0], etagValues[0]);
                track(action, name, gameCode);
            }
        } else {
            // No stored time means this is the first call for this key and file, so it always
            // saves and tracks.
            EfunDatabase.saveSimpleInfo(context, fileName, etagKeys[0], etagValues[0]);
            track(action, name, gameCode);
        }
    }

    /**
     * 同上，以 USER_START_APP 为键保存当前时间
     */
    public static void trackSingle(Context context, String action, String name, long betweenTime, String fileName, String gameCode) {
        // Always uses the fixed key "USER_START_APP" and the current time, so callers that share a
        // fileName share one throttle.
        String[] etagKeys = new String[]{"USER_START_APP"};
        String[] etagValues = new String[]{System.currentTimeMillis() + ""};
        String oldTime = EfunDatabase.getSimpleString(context, fileName, etagKeys[0]);
        if (!EfunStringUtil.isEmpty(oldTime)) {
            if ((System.currentTimeMillis() - Long.parseLong(oldTime)) > betweenTime) {
                EfunDatabase.saveSimpleInfo(context, fileName, etagKeys[0], etagValues[0]);
                track(action, name, gameCode);
            }
        } else {
            EfunDatabase.saveSimpleInfo(context, fileName, etagKeys[0], etagValues[0]);
            track(action, name, gameCode);
        }
    }


    /**
     * Ends the session that init started.
     */
    public static void destory() {
        Analytics.stopSession();
    }

}
