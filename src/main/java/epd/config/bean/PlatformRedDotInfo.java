/*
 * Builds an in-memory tree of red-dot badge counts from a RedDotBean and answers count queries by
 * key. init creates two views that share the same TreeNode objects. mRedDotInfo is a nested map
 * under "root", grouped into modules, and mSourceData is a flat map from leaf key to node.
 * getValue walks the nested maps and returns either a leaf count or the sum of a whole subtree,
 * while updateValue lowers a leaf through the flat map and posts a RedDotEvent on EventBus.
 * Because both maps hold the same nodes, a decrement shows up in later getValue calls on any
 * ancestor.
 */
package epd.config.bean;

import epd.config.PlatformContext;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: PlatformRedDotInfo
 * @Description: 用于存储红点的信息
 */
public class PlatformRedDotInfo {

    /**
     * Lazily created single instance returned by getInstance.
     */
    private static PlatformRedDotInfo sPlatformRedDotInfo;

    //总体数据
    private Map<String, Object> mRedDotInfo;
    //原始数据，提供给更新更新红点使用
    private Map<String, TreeNode> mSourceData;

    //规则：红点生成是基于树的层级，而获取红点值是采用递归搜索
    // 存储结构为 树节点 TreeNode

    public static PlatformRedDotInfo getInstance() {
        if (sPlatformRedDotInfo == null) {
            synchronized (PlatformRedDotInfo.class) {
                if (sPlatformRedDotInfo == null) {
                    sPlatformRedDotInfo = new PlatformRedDotInfo();
                }
            }
        }
        return sPlatformRedDotInfo;
    }


    /**
     * Replaces any earlier tree with fresh maps, so calling it again discards counts lowered by
     * updateValue; a null bean keeps the previous state untouched.
     */
    public void init(RedDotBean redDotBean) {
        if (redDotBean == null) {
            return;
        }
        mRedDotInfo = new HashMap<>();
        mSourceData = new HashMap<>();

        //社区中的各个模块
        Map<String, Object> communityModule = new HashMap<>();
        //个人中心
        Map<String, Object> personModule = new HashMap<>();

        //短视频
        if (redDotBean.getVideo() != null && redDotBean.getVideo().size() > 0) {
            // Video entries are counted per type: for types a, a, b the map ends with a=2 and b=1,
            // and each type string also becomes a key in mSourceData.
            Map<String, TreeNode> videoMap = new HashMap<>();

            for (RedDotBean.VideoBean videoBean : redDotBean.getVideo()) {
                if (videoMap.get(videoBean.getType()) == null) {
                    // The first occurrence of a type starts its count at 1; later ones increment
                    // the same node, which mSourceData already references.
                    TreeNode node = new TreeNode(1);
                    videoMap.put(videoBean.getType(), node);
                    mSourceData.put(videoBean.getType(), node);
                } else {
                    TreeNode node = videoMap.get(videoBean.getType());
                    node.setValue(node.getValue() + 1);
                }
            }
            communityModule.put("2-1", videoMap);
        }

        //资讯
        if (redDotBean.getNews() != null && redDotBean.getNews().size() > 0) {
            Map<String, TreeNode> newsMap = new HashMap<>();
            for (RedDotBean.NewsBean newsBean : redDotBean.getNews()) {
                // Only pftype 0, 1, 2 and 4 get a counter; any other value matches no case and
                // adds nothing.
                switch (newsBean.getPftype()) {
                    case 0:
                        if (newsMap.containsKey("__kNewsNoticeIdStr__")) {
                            TreeNode node = newsMap.get("__kNewsNoticeIdStr__");
                            node.setValue(node.getValue() + 1);
                        } else {
                            TreeNode node = new TreeNode(1);
                            newsMap.put("__kNewsNoticeIdStr__", node);
                            mSourceData.put("__kNewsNoticeIdStr__", node);
                        }

                        break;
                    case 1:
                        if (newsMap.containsKey("__kNewsNewsIdStr__")) {
                            TreeNode node = newsMap.get("__kNewsNewsIdStr__");
                            node.setValue(node.getValue() + 1);
                        } else {
                            TreeNode node = new TreeNode(1);
                            newsMap.put("__kNewsNewsIdStr__", node);
                            mSourceData.put("__kNewsNewsIdStr__", node);
                        }
                        break;
                    case 2:
                        if (newsMap.containsKey("__kNewsGuideIdStr__")) {
                            TreeNode node = newsMap.get("__kNewsGuideIdStr__");
                            node.setValue(node.getValue() + 1);
                        } else {
                            TreeNode node = new TreeNode(1);
                            newsMap.put("__kNewsGuideIdStr__", node);
                            mSourceData.put("__kNewsGuideIdStr__", node);
                        }
                        break;
                    case 4:
                        if (newsMap.containsKey("__kNewsEventIdStr__")) {
                            TreeNode node = newsMap.get("__kNewsEventIdStr__");
                            node.setValue(node.getValue() + 1);
                        } else {
                            TreeNode node = new TreeNode(1);
                            newsMap.put("__kNewsEventIdStr__", node);
                            mSourceData.put("__kNewsEventIdStr__", node);
                        }
                        break;
                }
            }
            communityModule.put("2-2", newsMap);
        }

        //商城
        if (redDotBean.isMall()) {
            // The mall and point-task leaves exist only when their flag is true, so otherwise a
            // query for them finds no key and yields 0.
            TreeNode node = new TreeNode(1);
            communityModule.put("2-4", node);
            mSourceData.put("2-4", node);
        }

        //开始个人中心
        //完成任务
        if (redDotBean.isPointTask()) {
            TreeNode node = new TreeNode(1);
            personModule.put("1-1", node);
            mSourceData.put("1-1", node);
        }

        //消息中心
        Map<String, TreeNode> personMessage = new HashMap<>();
        // The two message-centre leaves are always created and take the bean's counts as they are,
        // even when zero.
        TreeNode messageNode = new TreeNode(redDotBean.getMessage());
        TreeNode commentNode = new TreeNode(redDotBean.getCommentAndLike());
        personMessage.put("1-3-1", messageNode);
        personMessage.put("1-3-2", commentNode);
        personModule.put("1-3", personMessage);
        mSourceData.put("1-3-1", messageNode);
        mSourceData.put("1-3-2", commentNode);


        //必要的消息
        Map<String, TreeNode> accountSafe = new HashMap<>();
        // With no safety data the "1-2" map stays empty but is still added, so its subtree sums to
        // 0.
        if (redDotBean.getSafety() != null) {
            // 先获得绑定手机号码的信息
            TreeNode phoneNode = new TreeNode(redDotBean.getSafety().isBindPhone() ? 0 : 1);
            // 完善信息
            TreeNode infoNode = new TreeNode(redDotBean.getSafety().isFinishMsg() ? 0 : 1);
            // Each safety flag becomes 1 when the step is still pending and 0 when done; for
            // example, an unbound phone gives a count of 1.
            accountSafe.put("__kPhoneVerifyIdStr__", phoneNode);
            accountSafe.put("__kPersonalInfoIdStr__", infoNode);
            mSourceData.put("__kPhoneVerifyIdStr__", phoneNode);
            mSourceData.put("__kPersonalInfoIdStr__", infoNode);
            //判断是否是efun账户  返回用户名的登录方式 是否需要绑定efun账号 或者是  绑定邮箱
            if ("efun".equals(PlatformContext.getInstance().getLoginType())) {
                TreeNode emailNode = new TreeNode(redDotBean.getSafety().isBindEmail() ? 0 : 1);
                accountSafe.put("__kEmailVerifyIdStr__", emailNode);
                mSourceData.put("__kEmailVerifyIdStr__", emailNode);
            } else {
                TreeNode accountNode = new TreeNode(redDotBean.getSafety().isBindEfunAccount() ? 0 : 1);
                accountSafe.put("__kMemberIdStr__", accountNode);
                mSourceData.put("__kMemberIdStr__", accountNode);
            }
        }
        personModule.put("1-2", accountSafe);

        //客服
        TreeNode csNode = new TreeNode(redDotBean.getCs());

        //充值
        TreeNode rechargeNode = new TreeNode(redDotBean.isStore() ? 1 : 0);

        // Top-level layout: "2" is the community module, "1" is the personal centre, "3" is
        // customer service, plus the recharge leaf, all placed under "root".
        Map<String, Object> moduleMap = new HashMap<>();
        moduleMap.put("2", communityModule);
        moduleMap.put("1", personModule);
        moduleMap.put("3", csNode);
        moduleMap.put("__kRechargeIdStr_", rechargeNode);

        mRedDotInfo.put("root", moduleMap);
        mSourceData.put("3", csNode);
        mSourceData.put("__kRechargeIdStr_", rechargeNode);
    }


    // 红点节点
    private static class TreeNode {
        /**
         * Mutable count; updateValue changes it in place, so every map holding this node sees the
         * new value.
         */
        private int value;

        public TreeNode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }


    /**
     * 获取红点数
     *
     * @param key
     * @return
     */
    public int getValue(String key) {
        // The search starts from the root map; before init that map is null and the result is 0.
        return getValue(mRedDotInfo, key);
    }

    /**
     * 递归获取指定红点数
     *
     * @return
     */
    private int getValue(Map<String, Object> source, String key) {
        int value = 0;
        if (source == null || source.isEmpty()) {
            return value;
        }
        //如果包含了指定的key ，则去找到它的值，视具体的值来进行处理
        if (source.containsKey(key)) {
            // If the key is found at this level, a leaf returns its own count and a nested map
            // returns the sum of everything beneath it; for example, "2-2" with notice 2 and news
            // 1 gives 3.
            if (source.get(key) instanceof TreeNode) {
                value = ((TreeNode) source.get(key)).getValue();
            } else {
                value = getAllValue((Map) (source.get(key)));
            }
        } else {
            //不包含指定的key值
            for (String tempKey : source.keySet()) {
                if (source.get(tempKey) instanceof Map) {
                    value = getValue((Map) (source.get(tempKey)), key);
                    if (value > 0) {
                        return value;
                    }
                }
            }
            return 0;
        }
        return value;
    }


    /**
     * 递归获取到所有子节点的信息
     *
     * @param source
     * @return
     */
    private int getAllValue(Map<String, Object> source) {
        int value = 0;
        // Adds leaf counts and recurses into nested maps; entries of any other type are skipped.
        for (String tempString : source.keySet()) {
            if (source.get(tempString) instanceof TreeNode) {
                value += ((TreeNode) source.get(tempString)).getValue();
            } else if (source.get(tempString) instanceof Map) {
                value += getAllValue((Map) (source.get(tempString)));
            }
        }
        return value;
    }


    /**
     * 更新指定key 的红点值
     *
     * @param key
     */
    public void updateValue(String key) {
        // Lowers the count by one.
        updateValue(key, 1);
    }

    /**
     * 更新指定key 的红点值
     *
     * @param key
     * @param number
     */
    public void updateValue(String key, int number) {
        // Only leaf keys in mSourceData can be lowered; group keys such as "2-2" or "1-3" are not
        // stored there, so they are ignored and no event is posted.
        if (mSourceData == null) {
            return;
        }
        if (mSourceData.containsKey(key)) {
            TreeNode node = mSourceData.get(key);
            // A count already at 0 is left unchanged, and none goes below 0.
            if (node.getValue() > 0) {
                // Example: a count of 3 lowered by 5 becomes 0.
                node.setValue(Math.max(0, node.getValue() - number));
            }
            // The event is posted whenever the key exists, even if the count was already 0 and
            // nothing changed.
            EventBus.getDefault().post(new RedDotEvent(key));
        }
    }

    /**
     * 清除红点数据
     */
    public void clearData() {
        // Both maps are emptied rather than nulled, so getValue returns 0 and updateValue finds no
        // keys until init builds new maps.
        if (mRedDotInfo != null) {
            mRedDotInfo.clear();
        }
        if (mSourceData != null) {
            mSourceData.clear();
        }
    }


    public static class Constant {
        //购买
        public static final String STORE = "store";
        //资讯
        public static final String NEWS = "news";
        //短视频
        public static final String VIDEO = "video";
        //完成任务
        public static final String POINT_TASK = "pointTask";
        //商城
        public static final String MALL = "mall";
        //客服
        public static final String CS = "cs";
    }

    /**
     * Carries the key given to updateValue, so listeners know which badge changed.
     */
    public static class RedDotEvent {
        public String getModuleId() {
            return moduleId;
        }

        private String moduleId;

        public RedDotEvent(String moduleId) {
            this.moduleId = moduleId;
        }
    }

}
