/*
 * Holds HTTP-related constants: integer request outcome codes, server result code strings, fixed
 * request parameter values, and the size limits used when compressing images before upload.
 * RequestManager reads both result codes and the PLATFORMBUTTON and ISNEW values. It also passes
 * both image limits to the compression step: at most 1920 pixels on the longest side and 400*1024
 * = 409600 bytes.
 */
package epd.config.constant;

public class HttpConstants {
    /**
     * http码
     */
    public static final int ERROR = -1;
    public static final int TIMEOUNT = 0;
    public static final int SUCCESS = 1;
    public static final int NETWORK_UNCONNECTED = 2;

    /**
     * Result codes are strings compared with equals. uploadImage treats "1000" as success, while
     * dismissPlatformRedDot checks for "e1000", so the two cannot be swapped.
     */
    public static class Result{
        public static final String RESULT_1000 = "1000";
        public static final String RESULT_E1000 = "e1000";
    }

    public static class Params{
        public static final String PLATFORMBUTTON = "platformButton";
        public static final String APP ="app";
        public static final String GAMETYPE ="gameType";
        public static final String ANDROID ="android";
        public static final String ISNEW ="1";
        public static final String SMALL="small";
        public static final String LARGE="large";

        public static final String PROFESSION="profession";
        public static final String FLOATANDRO ="floatAndro";
        public static final String CHECK ="check";   // 检测用户名是否合法
        //企业信息模块
        public static final String PLAYER = "player";
        public static final String NOTICE = "notice";
        public static final String COMPINFO = "compInfo";
        public static final String REWARD_GIFT = "reward_gift";
        public static final String PLATFORMNOTICE = "Platform";
        public static final String AREA = "area";
        public static final String SYSTEMNOTICE = "systemnotice";
        public static final String PHONE = "phone";
    }

    /**
     * 图片上传压缩相关设定
     */
    public static final int IMAGE_UPLOAD_MAX_BYTE_LENGTH = 400*1024;
    /**
     * The longest side, in pixels.
     */
    public static final int IMAGE_UPLOAD_MAX_SIDE_LENGTH = 1920;

}
