/*
 * Collects the fixed keys, codes and layout ratios that the login screens and helpers share,
 * grouped into nested static classes by use: storage keys, permission request codes, request
 * result codes, fragment tags, widget markers and view size arrays. Every field is public static
 * final, so the strings and ints are compile-time constants that Java copies into each caller, and
 * changing a value means rebuilding those callers. In ViewSize only the array references are
 * final, not their elements. The login order code compares entries with LoginType.PHONE_LOGIN, and
 * the login count is kept under the DatabaseValue keys in the file named by EFUN_FILE.
 */
package com.talnora.os.utils;

/**
 * @desc:各种静态的常量管理类
 */
public class Constants {
    /**
     * 平台名称
     */
    public static final String PLATFORM = "android";

    /**
     * Efun的key
     */
    public static final String EFUN = "efun";

    /**
     * Phone的key
     */
    public static final String PHONE = "phone";

    /**
     * 用于区分短信登录还是短信注册的标记
     */
    public static final String LOGIN_TYPE_KEY = "login_type_key";

    /**
     * 短信登录的类型
     */
    public static class LoginType {
        // 手机登录
        public static final String PHONE_LOGIN = "phone_login";
    }

    /**
     * 是否已经登录过的状态
     */
    public static class LoginStatus {
        /**
         * 尚未登录
         */
        public static final int NEVER_LOGIN = 0;
        /**
         * 已经登录
         */
        public static final int HAS_LOGIN = 1;
        /**
         * 登出
         */
        public static final int HAS_LOGINOUT = 2;
    }

    /**
     * 事件名称
     */
    public static class EventName {
        // 登录
        public static final String LOGIN_EVENT = "login";
        // 注册
        public static final String REGISTER_EVENT = "register";
    }

    /**
     * 权限请求返回的标识
     */
    public static class PermissionConstant {
        // mac登陆
        public static final int REQUEST_PERMISSION_FUNCTION_MAC_LOGIN = 30;
        // 查询当前mac地址是否已经存在于efun的用户名下
        public static final int REQUEST_PERMISSION_FUNCTION_CHECK_MAC_BIND_OR_NOT = 31;
        //升级时检测mac是否绑定
        public static final int REQUEST_PERMISSION_FUNCTION_UPGRADE_CHECK_MAC_BIND_OR_NOT = 32;
        //登录之前检测mac是否绑定
        public static final int REQUEST_PERMISSION_FUNCTION_CHECK_MAC_BIND_OR_NOT_BEFORE_LOGIN = 33;
    }

    /**
     * 静态的key
     */
    public static final String FIRST_LOGIN_TYPE = "first_login_type";

    /**
     * A plain string key. The permission request codes for the same two checks are separate
     * integers in PermissionConstant (33 before login, 32 on upgrade), so a key and a code are not
     * interchangeable.
     */
    public static final String CHECK_MAC_BEFORE_LOGIN  = "check_mac_before_login"; //当前登录账号是否绑定mac地址
    /**
     * Kept next to CHECK_MAC_BEFORE_LOGIN so the before-login and upgrade checks have their own
     * key values. Storing one check's state never overwrites the other's.
     */
    public static final String CHECK_MAC_UPGRADE = "check_mac_upgrade"; //升级时检测mac是否绑定

    /**
     * @desc:db中的值
     */
    public static class DatabaseValue {
        //sdk数据库文件名称
        public static final String EFUN_FILE = "Efun.db";

        //登录类型的key
        public static final String EFUN_LOGIN_INFO = "efun_login_info";
        //经过mac登录的用户userId
        public static final String EFUN_MAC_USER_ID = "efun_mac_userid";
        //经过普通登录的用户userId
        public static final String EFUN_USER_ID = "efun_user_id";
        //经过普通登录的用户username
        public static final String LOGIN_USERNAME = "login_username";
        //经过普通登录的用户的密码
        public static final String LOGIN_PASSWORD = "login_password";
        //手机登录的id
        public static final String PHONE_NUMBER = "phone_number";
        //手机登录的城市码
        public static final String PHONE_COUNTRY_CODE = "phone_country_code";
        //手机登录的密码
        public static final String PHONE_LOGIN_PASSWORD = "phone_login_password";
        //手机重新获取密码时的剩余时间
        public static final String PHONE_REGISTER_LEFT_TIME = "phone_register_left_time";
        //手机重新获取密码时计时开始到此刻的当前时间
        public static final String PHONE_REGISTER_CURRENT_TIME = "phone_register_current_time";
        //是否是第一次启动游戏sdk
        public static final String LOGIN_STATUS = "login_status";
        //当前用户登录次数
        public static final String LOGIN_COUNT = "login_count";
        //mac登录次数
        public static final String MAC_LOGIN_COUNT = "mac_login_count";
        //本地设备绑定的用户名
        public static final String MAC_BIND_USERNAME = "mac_bind_username";
        //本机是否绑定mac
        public static final String HAS_BIND_MAC = "has_bind_mac";
        //twitter的id
        public static final String TWITTER_ID = "twitter_id";
        //facebook的id
        public static final String FACEBOOK_ID = "fb_id";
        //google的id
        public static final String GOOGLE_ID = "google_id";
        //vk的id
        public static final String VK_ID = "vk_id";
        //第三方返回的id
        public static final String THIRD_ID = "third_id";
        //facebook绑定的多个userId(用:隔开)
        public static final String FACEBOOK_BUSINESS_IDS = "facebook_business_ids";

        /**
         * Unlike the lower-case keys above, this key's stored string equals its own field name in
         * upper case. Anything that writes or reads it must use the same spelling exactly.
         */
        public static final String ADS_PARTNER_NAME = "ADS_PARTNER_NAME";
        /**
         * Same upper-case pattern as ADS_PARTNER_NAME. Renaming the field is harmless, but
         * changing its string value would orphan any value saved under the old key.
         */
        public static final String ADS_ADVERTISERS_NAME = "ADS_ADVERTISERS_NAME";


    }

    /**
     * @desc: VIEW 尺寸
     */
    public static class ViewSize {
        /**
         * 背景
         */
        public static final double[] BACKGROUND = {0.662, 0.705, 0.599, 1.669};
        /**
         * logo的尺寸
         */
        public static final double[] LOGO_WELCOME = {0.214, 0.381, 0.479, 0.479};
        /**
         * 手机登录按钮
         */
        public static final double[] BUTTON_LOGIN = {0.178, 0.317, 0.372, 0.372};
        /**
         * logo
         */
        public static final double[] LOGO_INDEX = {0.173, 0.3075, 0.479, 0.479};
        /**
         * 邮箱登录按钮
         */
        public static final double[] BUTTON_EFUN_LOGIN = {0.105, 0.187, 1, 1};
        /**
         * facebook登录按钮
         */
        public static final double[] BUTTON_FB_LOGIN = {0.055, 0.098, 1, 1};
        /**
         * 水平分割线
         */
        public static final double[] DIVIDE_LINE_HORIZONTAL = {0.5865, 0.6400};
        /**
         * 问号的背景按钮
         */
        public static final double[] BUTTON_PROBLEM = {0.138, 0.242, 0.379, 0.379};
        /**
         * 问号的图片
         */
        public static final double[] QUESTION_MARK = {0.024, 0.042, 1.365, 1.365};
        /**
         * 返回键
         */
        public static final double[] BUTTON_BACK = {0.0231, 0.0411, 1.882, 1.882};
        /**
         * 注册账号按钮
         */
        public static final double[] BUTTON_BECOME_MEMBER = {0.119, 0.211, 0.385, 0.385};
        /**
         * 国际电话区域的下拉列表
         */
        public static final double[] SPINNER_COUNTRY_CODE = {0.164, 0.554, 0.384, 0.189};
        /**
         * 输入手机号码输入框
         */
        public static final double[] INPUTVIEW_PHONE_NUMBER = {0.293, 0.554, 0.201, 0.189};
        /**
         * 倒三角形
         */
        public static final double[] INVERTED_TRIANGLE = {0.0285, 0.0507, 0.635, 0.635};
        /**
         * 输入手机密码输入框
         */
        public static final double[] EDITTEXT_PHONE_PASSWORD = {0.3084, 0.554, 0.191, 0.1904};
        /**
         * 输入验证码输入框
         */
        public static final double[] EDITTEXT_VERCODE = {0.269, 0.554, 0.219, 0.1904};
        /**
         * 发送验证码按钮
         */
        public static final double[] BUTTON_VERCODE = {0.174, 0.309, 0.298, 0.298};
        /**
         * 无法接收验证码按钮
         */
        public static final double[] BUTTON_PASSWORD_RETRIEVAL = {0.454, 0.554, 0.130, 0.1904};
        /**
         * 电话图标
         */
        public static final double[] ICON_PHONE = {0.018, 0.032, 1.55, 1.55};
        /**
         * 邮箱图标
         */
        public static final double[] ICON_EMAIL = {0.0263, 0.0467, 0.707, 0.707};
        /**
         * efun登录界面中验证码输入输入框
         */
        public static final double[] EDITTEXT_EFUN_VERCODE = {0.178, 0.277, 0.321, 0.381};
        /**
         * efun登录界面中验证码图片，右侧的刷新按钮
         */
        public static final double[] BUTTON_EFUN_VERCODE_REFRESH = {0.0254, 0.0395, 0.857, 0.857};
        /**
         * 左下角弹出菜单
         */
        public static final double[] CIRCLE_BUTTON = {0.144, 0.257, 1, 1};
        /**
         * 输入界面中的显示隐藏按钮
         */
        public static final double[] BUTTON_SHOW_HIDE = {0.0326, 0.0515, 0.639, 0.656};
        /**
         * 输入界面中的清除按钮
         */
        public static final double[] BUTTON_CLEAR = {0.0163, 0.0314, 1, 1};
    }

    /**
     * 对于各种fragment的tag
     */
    public static class FragmentTag {
        // 欢迎界面
        public static final String WELCOME_FRAGMENT = "welcome_fragment";
        // 主界面
        public static final String INDEX_FRAGMENT = "index_fragment";
        // 手机号码登录
        public static final String PHONE_LOGIN_FRAGMENT = "phone_login_fragment";
        // 邮箱登录
        public static final String EFUN_LOGIN_FRAGMENT = "efun_login_fragment";
        // 短信注册
        public static final String PHONE_REGISTER_FRAGMENT = "phone_register_fragment";
        // 邮箱注册
        public static final String EFUN_REGISTER_FRAGMENT = "efun_register_fragment";
        // 密码找回
        public static final String PASSWORD_RETRIEVAL_FRAGMENT = "password_retrieval_fragment";
        // 忘记密码界面
        public static final String PASSWORD_RETRIEVAL_METHOD_FRAGMENT = "password_retrieval_method_fragment";
        // efun密码找回
        public static final String EFUN_PASSWORD_RETRIEVAL_FRAGMENT = "efun_password_retrieval_fragment";
        // 帮助中心
        public static final String HELP_CENTER_FRAGMENT = "help_center_fragment";
        // 联系客服
        public static final String CONTACT_CS_FRAGMENT = "contact_cs_fragment";
        // 国家码列表
        public static final String COUNTRY_LIST_FRAGMENT = "country_list_fragment";
        // 用户协议
        public static final String USER_AGREEMENT_FRAGMENT = "user_agreement_fragment";
        // 显示绑定信息
        public static final String SHOW_BIND_INFO_FRAGMENT = "show_bind_info_fragment";
        // 选择绑定方式
        public static final String CHOOSE_BIND_METHOD_FRAGMENT = "choose_bind_method_fragment";
        // 绑定邮箱
        public static final String BIND_EMAIL_FRAGMENT = "bind_email_fragment";
        // 绑定efun
        public static final String BIND_EFUN_ACCOUNT_FRAGMENT = "bind_efun_account_fragment";
        // 绑定手机
        public static final String BIND_PHONE_ACCOUNT_FRAGMENT = "bind_phone_account_fragment";
        // 输入邮箱
        public static final String ENTER_EFUN_ACCOUNT_FRAGMENT = "enter_efun_account_fragment";
        // 输入手机
        public static final String ENTER_PHONE_ACCOUNT_FRAGMENT = "enter_phone_account_fragment";
        // 输入手机密码
        public static final String ENTER_PHONE_PASSWORD_FRAGMENT = "enter_phone_password_fragment";
        // 修改密码
        public static final String CHANGE_PASSWORD_FRAGMENT = "change_password_fragment";
        // mac地址展示
        public static final String SHOW_UUID_FRAGMENT = "show_fragment_fragment";
    }

    /**
     * 界面之间的请求与返回标识
     */
    public static class FragmentReturnCode {
        // 请求国家码
        public static final int REQUEST_COUNTRY_CODE = 100;
        /**
         * Paired with REQUEST_COUNTRY_CODE and one above it. A screen that asks for the country
         * list with 100 can match the answer tagged 101 to that request, so both values must stay
         * distinct from each other.
         */
        public static final int RESULT_COUNTRY_CODE = 101;
    }

    /**
     * @desc: 请求返回的标识
     */
    public static class RequestType {
        // mac登陆
        public static final int MAC_LOGIN = 1;

        // google登录
        public static final int GOOGLE_LOGIN = 2;

        // facebook登录
        public static final int FACEBOOK_LOGIN = 3;

        // twitter登录
        public static final int TWITTER_LOGIN = 4;

        // VK登录
        public static final int VK_LOGIN = 5;

        // 普通登录
        public static final int EFUN_LOGIN = 6;

        // 手机登录
        public static final int PHONE_LOGIN = 7;

        // 获取邮箱验证码
        public static final int EMAIL_GET_VERCODE = 8;

        // 绑定邮箱
        public static final int BIND_EMAIL = 9;

        // 邮箱注册
        public static final int EFUN_REGISTER = 10;

        // 检查账号是否已注册
        public static final int CHECK_ACCOUNT_REGISTERED = 11;

        // 获取手机验证码
        public static final int PHONE_GET_VERCODE = 12;

        // 手机注册
        public static final int PHONE_REGISTER = 13;

        // 获取mac_login的userId
        public static final int GET_MAC_LOGIN_USER_ID = 14;

        // 重置密码（忘记密码）
        public static final int RESET_PASSWORD = 15;

        // 检查邮箱是否绑定
        public static final int CHECK_BIND_EMAIL = 16;

        // 检查手机号是否绑定
        public static final int CHECK_BIND_EMAIL_PHONE = 17;

        // 根据账号获取验证码
        public static final int GET_VERCODE_BY_ACCOUNT = 18;

        /**
         * RequestType values run 1 to 23 in step, each used once. A new request type should take
         * an unused number so that result handlers keyed on these ints stay unambiguous.
         */
        public static final int PASSWORD_RETRIEVAL = 19;

        /**
         * Request code for binding to an "efun" account, one of the bind actions numbered 20 and
         * 21.
         */
        public static final int BIND_EFUN = 20;

        /**
         * Request code for binding a phone. It follows BIND_EFUN so the bind requests sit
         * together.
         */
        public static final int BIND_PHONE = 21;

        /**
         * This result marker is distinct from
         * PermissionConstant.REQUEST_PERMISSION_FUNCTION_CHECK_MAC_BIND_OR_NOT (31). The two names
         * are alike, but the values belong to different groups.
         */
        public static final int CHECK_MAC_BIND_OR_NOT = 22;

        /**
         * Last of the consecutive request codes (23). The vercode image request is tagged with it.
         */
        public static final int REQUEST_VERCODE_BITMAP = 23;

        /**
         * BACK jumps from 23 to 30, so values 24 to 29 are unused in RequestType and can hold new
         * request codes without shifting BACK.
         */
        public static final int BACK = 30;
    }

    /**
     * @desc: 用于标识widget标识，供这个widget使用
     * 控制widget显示的内容
     */
    public static class WidgetSign {
        // 电话登录
        public static final int PHONE_LOGIN = 1;
        // 电话登录---长
        public static final int PHONE_LOGIN_LONG = 2;
        // 电话登录---短
        public static final int PHONE_LOGIN_SHORT = 3;
        // efun登录
        public static final int EFUN_LOGIN = 4;
        // efun登录---长
        public static final int EFUN_LOGIN_LONG = 5;
        // efun登录---短
        public static final int EFUN_LOGIN_SHORT = 6;
        // 帮助中心
        public static final int HELP_CENTER = 7;
        // 帮助中心---长
        public static final int HELP_CENTER_LONG = 8;
        // 帮助中心---短
        public static final int HELP_CENTER_SHORT = 9;
        // 遇到问题
        public static final int PROBLEM = 10;
    }
}
