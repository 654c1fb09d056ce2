/*
 * Groups string and number constants into nested static classes, each a namespace for one concern:
 * request parameter keys, login type codes, log tags, Intent extra keys, server endpoint paths,
 * CDN file names, keys into the platform URL map, request and result codes, and area codes.
 * Nothing here holds state or runs code; other classes read the fields directly. The RequestShtml
 * paths are relative and only become addresses when a caller appends them to a base string. The
 * CdnUrl values are map keys rather than addresses, so both groups depend on how callers join and
 * look them up.
 */
package epd.config.constant;

/**
 * 说明:用在项目中的公共变量，尽量少扩充
 */
public class CommonConstants {

    /**
     * 接口中kv
     */
    public static class JsWithAndroidKey{
        /**
         * Parameter names for request maps. RequestManager writes the same names as literals, such
         * as "fromType", "sign", "timestamp" and "userid", rather than using these constants, so
         * renaming a value here does not change those requests.
         */
        public static final String KEY_FROMTYPE = "fromType";
        public static final String KEY_TIMESTAMP = "timestamp";
        public static final String KEY_USERID = "userid";
        public static final String KEY_SIGN = "sign";
        public static final String KEY_GAMECODE = "gameCode";
        public static final String KEY_CHANNEL = "channel";
        public static final String KEY_LANGUAGE = "language";
        public static final String KEY_PACKAGEVERSION = "packageVersion";
        public static final String KEY_VERSION = "version";
        public static final String KEY_PLATFORM = "platform";
        public static final String KEY_IMEI = "imei";
        public static final String KEY_MAC = "mac";
        public static final String KEY_IP = "ip";
        public static final String KEY_LOGINTYPE = "loginType";
        public static final String KEY_DEVICETYPE = "deviceType";
        public static final String KEY_SYSTEMVERSION = "systemVersion";
        public static final String KEY_SIMOPERATOR = "simOperator";
        public static final String KEY_ROLELEVEL = "roleLevel";
        public static final String KEY_ROLEID = "roleId";
        public static final String KEY_SERVERCODE = "serverCode";
        public static final String KEY_MAP_ALL = "all";
        public static final String KEY_MAP_DEVICEINFO = "deviceInfo";
        public static final String KEY_MAP_GAMEINFO = "gameInfo";
        public static final String KEY_MAP_PLATFORMINFO = "platformInfo";
    }



    /**
     * 登录类型
     */
    public static class LoginType{
        /**
         * Each value is a short lowercase code rather than the full name the constant carries; for
         * example FACEBOOK_LOGIN is "fb" and GAME_CENTER_LOGIN is "gc".
         */
        public static final String FACEBOOK_LOGIN = "fb";
        public static final String EFUN_LOGIN = "efun";
        public static final String GOOGLE_LOGIN = "google";
        public static final String TWITTER_LOGIN = "twitter";
        public static final String MAC_LOGIN = "mac";
        public static final String VK_LOGIN = "vk";
        public static final String GAME_CENTER_LOGIN = "gc";
    }

    /**
     * 日志
     */
    public static final class LogTag {
        /**
         * LogTag and Log are separate holders with different strings, so choosing one or the other
         * changes the tag that log lines carry.
         */
        public static final String EFUN_TAG = "efun";
    }
    public static final class Log {
        public static final String TAG = "platform";
    }

    /**
     * Intent 传递的数据对应的K
     */
    public static final class IntentKey {
        /**
         * Keys for putting and reading Intent extras. The sender and the receiver must use the
         * same constant, because a mismatched key gives a missing extra rather than an error.
         */
        public static final String INTENT_MODULE = "Intent_Module";
        public static final String INTENT_BUNDLE_DATA = "Intent_Bundle_Data";
    }

    /**
     * Endpoint paths that are relative to a base address. Most end in .shtml, but those under v3/
     * and area/ have no suffix. SWITCH_CONFIG is a JSON file name that RequestManager joins onto a
     * CDN path, not onto an API base.
     */
    public static final class RequestShtml{

        public static final String USER_BIND_PHONE = "user_bindPhone.shtml";	                //绑定手机
        public static final String USER_SEND_VCODE_TO_EMAIL = "user_sendVcodeToEmail.shtml";	//绑定邮箱发送验证码
        public static final String USER_BIND_EMAIL_BY_VCODE = "user_bindEmailByVcode.shtml";	//验证码绑定邮箱
        public static final String USER_VERIFY_EMAIL ="user_verifyEmail.shtml";	            //邮箱获取验证码



        public static final String GAMEINFO_GETNEWSPAGE = "gameinfo_getNewsPage.shtml";	    //获取新闻（公告）
        public static final String GAME_OPENFLOATBUTTON = "game_openFloatButton.shtml";	    //开关是否开启


        public static final String MEMBER_UPDATE_ICON = "member_updateIcon.shtml";	        //修改icon
        public static final String MEMBER_DETAILS_UPDATE ="memberdetails_update.shtml";	    //修改MemberDetailsBean数据
        public static final String MEMBER_DETAILS_GET ="memberdetails_get.shtml";	        //获取详情信息


        public static final String IMAGE_UPLOAD_BY_CHAR ="image_uploadByChar.shtml";	    //上传单张图片

        public static final String ASSIST_LOAD_CODE ="assist_loadCode.shtml";

        public static final String FIND_GAME_SERVER_ROLE = "gameServerRole_findGameServerRole.shtml";	//获取游戏服务器角色


        /**
         * UTILS_GET_SELECT_DATA and GET_AREA_CODE_SELECT_DATA hold the same path as two
         * independent constants. Changing one leaves the other pointing at the old path.
         */
        public static final String UTILS_GET_SELECT_DATA ="area/listHotAndAllArea.shtml";	//获取选择数据

        public static final String GET_AREA_CODE_SELECT_DATA ="area/listHotAndAllArea.shtml";	//获取选择数据


        public static final String PAY_BY_PLATFORM= "payForward_toPayByPlatform.shtml";	    //平台支付
        public static final String SEND_VCODE_TO_PHONE = "user_sendVcodeToPhone.shtml";	    //发送验证码


        public static final String THIRD_ACCOUNT_BIND = "third_accountBind.shtml";

        public static final String MEDIA_LISTMEDIA = "media_listMedia.shtml";



        public static final String STANDARD_CHECK_LOGIN_NAME = "standard_checkLoginName.shtml";	//检测用户名是否合法



        public static final String CS_CHECK_REPLY_COUNT = "cs_checkReplyCount.shtml";		//回复未读数
        public static final String CS_GET_LIST = "cs_getList.shtml";		//获取	回复列表
        public static final String CS_GET_DETAIL_BY_ID = "cs_getDetailById.shtml";	//根据回复列表ID获取咨询列表中详情
        public static final String CS_CREATE = "cs_create.shtml";		//创建客服回复列表
        public static final String CS_REPLY_CREATE = "csreply_create.shtml";	//回复客服问题

        public static final String CS_DELETE = "cs_delete.shtml";		//删除问题


        /**
         * RequestManager.initPlatformRedDotInfo and dismissPlatformRedDot append these two paths
         * to the base address found under CdnUrl.PLATFORM_PREFERRED_URL.
         */
        public static final String SHOW_RED_DOT = "v3/redPoint/showRedPoints";		  //显示个人中心小红点
        public static final String DISMISS_RED_DOT = "v3/redPoint/dismissRedPoint";	  //取消个人中心小红点


        public static final String MSG_GET_INTERACT_MSG_PAGE = "msg_getInteractMsgPage.shtml"; //获取消息列表
        /**
         * 获取未读(消息)
         */
        public static final String MSG_GET_UN_READ_INTERACT_MSG_COUNT = "msg_getUnreadInteractMsgCount.shtml";
        public static final String GET_AWARD_INFO = "v3/goods/list";
        public static final String GET_AWARD = "v3/goods/award";
        /**
         * initPlatformConfigs builds its URL as CDN prefix + "pfconfig/" + gameCode + "/" +
         * language + "/" + this name.
         */
        public static final String SWITCH_CONFIG = "switchConfig.json";
        public static final String UPPIC_GETPIC = "uppic_getPic.shtml";

    }
    public static final class CdnFile {
        /**
         * These are bare file names, and no base address is joined to them here.
         */
        public static final String VER_TEXT = "efunVersionCode.txt";
        public static final String DOMAIN_TEXT = "efunDomainInventory.txt";
    }
    public static class CdnUrl {
        /**
         * Keys looked up in PlatformContext.getPlatUrlMaps(). RequestManager appends a
         * RequestShtml path to the value it finds; for example, image upload uses the value under
         * IMG_UPLOAD_URL followed by "image_uploadByChar.shtml".
         */
        public static final String PLATFORM_PREFERRED_URL = "efunPlatformPreferredUrl";
        public static final String GAME_PREFERRED_URL = "efunGamePreferredUrl";
        public static final String LOGIN_PREFERRED_URL = "efunLoginPreferredUrl";
        public static final String PAY_PREFERRED_URL = "efunPayPreferredUrl";
        public static final String IMG_UPLOAD_URL = "efunImgUploadUrl";
        public static final String LOG_PREFERRED_URL = "efunLogPreferredUrl";
        public static final String FB_PREFERRED_URL = "efunFbPreferredUrl";
        public static final String PLATFORM_WEB_PREFERRED_URL = "efunPlatformWebPreferredUrl";
    }

    public static class ViewSize {
        public static final double[] BUTTON_BACK = new double[]{0.0231, 0.0411, 1.882, 1.882};
    }

    /**
     * 请求码
     */
    public static class FragmentReturnCode {
        /**
         * A request code and its matching result code, 100 and 101, kept as distinct values.
         */
        public static final int REQUEST_COUNTRY_CODE = 100;
        public static final int RESULT_COUNTRY_CODE = 101;
    }

    /**
     * 入口模块用到的id
     */
    public static class WidgetSign {
        public static final int HELP_CENTER = 7;
    }

    public static class TitleColor{
        /**
         * Holds a name string, not a color value, so whatever reads it has to resolve it by name.
         */
        public static final String TITLE_COLO_COMMUNITY = "epd_green_3bb273";
    }

    /**
     * 平台切换网络获取地区
     */
    public static class PlatformArea {
        /**
         * Lowercase area codes. Several come in pairs of a plain code and an e-prefixed form
         * (th/eth, ru/eru, de/ede, id/eid, vn/evn, eu/eeu). The two forms of a pair are distinct
         * strings and match separately.
         */
        public static final String PLATFORM_EN = "en";
        public static final String PLATFORM_EU = "eu";
        public static final String PLATFORM_TH = "th";
        public static final String PLATFORM_RU = "ru";
        public static final String PLATFORM_DE = "de";
        public static final String PLATFORM_ID = "id";
        public static final String PLATFORM_SEA = "sea";
        public static final String PLATFORM_SQA = "sqa";
        public static final String PLATFORM_SA = "sa";
        public static final String PLATFORM_VN = "vn";
        public static final String PLATFORM_ETH = "eth";
        public static final String PLATFORM_ERU = "eru";
        public static final String PLATFORM_EDE = "ede";
        public static final String PLATFORM_EID = "eid";
        public static final String PLATFORM_EVN = "evn";
        public static final String PLATFORM_EEU = "eeu";
    }
}
