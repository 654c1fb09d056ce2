/*
 * Defines string identifiers for modules: tag names for four modules and hierarchical IDs for
 * modules and their sub-pages. IDs are dash-separated paths in which each child repeats its
 * parent's prefix. For example, the personal center is "1", its message page is "1-3" and the
 * system message entry is "1-3-1". Changing a parent ID therefore means changing every ID beneath
 * it to keep the scheme consistent.
 */
package epd.config.constant;

/**
 * 组件中的所有模块ID
 */
public class ModuleConstants {

    /**
     * 模块 Tag
     */
    public static final class Module {
        /**
         * Tag strings, kept separate from the numeric IDs below.
         */
        public static final String MODULE_PERSON = "Module_Person";
        public static final String MODULE_COMMUNITY = "Module_Community";
        public static final String MODULE_RECHARGE = "Module_Recharge";
        public static final String MODULE_CS = "Module_CS";
    }

    /**
     * 基础模块ID
     */
    public static final class BaseModuleId {
        // 个人中心标注
        public static final String PERSON_ID = "1";
        // 社区模块标识
        public static final String COMMUNITY_ID = "2";
        // 客服标识
        public static final String CS_ID = "3";
        // 模块名称标准 [充值]
        public static final String RECHARGE_ID = "__kRechargeIdStr_";
    }

    /**
     * 个人中心模块ID
     */
    public static final class PersonModuleId {
        // 我的任务
        public static final String MY_TASK = "1-1";
        // 账号与安全
        public static final String ACCOUNT_SAFE = "1-2";
        // 我的消息
        public static final String MY_MESSAGE = "1-3";
        // 我的记录
        public static final String MY_RECORD = "1-4";

        // 消息模块
        public static final class MessageModuleId {
            /**
             * The source order does not follow the numbering: the comment entry is "1-3-2" and the
             * system entry is "1-3-1".
             */
            public static final String COMMENT_MESSAGE = "1-3-2";
            public static final String SYSTEMT_MESSAGE = "1-3-1";
        }

        // 记录模块
        public static final class RecordModuleId {
            public static final String RECODE_INTEGRAL = "1-4-1";
            public static final String RECODE_GAME_GIFT = "1-4-2";
            public static final String RECODE_CARD_GIFT = "1-4-3";
        }

    }

    /**
     * 社区模块
     */
    public static final class CommunityModuleId {
        // 视频直播
        public static final String VIDEO_MODULE_ID = "2-1";
        // 社区综合消息
        public static final String SUMMARY_MODULE_ID = "2-2";
        // 点数商城模块
        public static final String POINT_MALL_MODULE_ID = "2-4";

        // 直播模块
        public static final class VideoModuleId {
            /**
             * These are children of VIDEO_MODULE_ID "2-1". Among the community IDs, the number
             * "2-3" is not used.
             */
            public static final String YOUTUBE = "2-1-1";
            public static final String LIVE = "2-1-2";
            public static final String PLAY_BACK = "2-1-3";
        }

    }

    public static final class CSModuleId {

        /**
         * Customer service IDs sit under "3", the value of BaseModuleId.CS_ID. RECHARGE_ID is the
         * only base ID outside the numeric scheme.
         */
        public static final String MINI_SERVICE = "3-1";
        public static final String STAFF_SERVICE = "3-2";
        public static final String VIP_SERVICE = "3-3";
        public static final String RESPONSE = "3-4";

    }

}
