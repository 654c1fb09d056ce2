/*
 * Holds red-dot data as plain fields with getters and setters, plus nested types for account
 * safety, news items and video items. PlatformRedDotInfo.init reads these values and turns each
 * into badge counts: booleans become 0 or 1, ints are used directly as counts, and list entries
 * are counted by type.
 */
package epd.config.bean;

import epd.base.BaseBean;

import java.util.List;

/**
 * @ClassName: RedDotBean
 * @Description: 根据接口返回的数据存储的数据信息，用来封装红点的数据信息
 */
public class RedDotBean extends BaseBean {

    //代表购买
    private boolean store;
    /**
     * Not read by PlatformRedDotInfo.init.
     */
    private String code;
    /**
     * When true, init adds a personal-centre task leaf with count 1; when false, no leaf is
     * created.
     */
    private boolean pointTask;
    /**
     * May be null, in which case init leaves the account-safety group empty.
     */
    private SafetyBean safety;
    /**
     * Used directly as the count of the "1-3-1" leaf.
     */
    private int message;
    /**
     * Used directly as the count of the "1-3-2" leaf.
     */
    private int commentAndLike;
    private boolean mall;
    /**
     * Each entry adds 1 to the counter chosen by its pftype.
     */
    private List<NewsBean> news;
    /**
     * Each entry adds 1 to the counter keyed by its type string.
     */
    private List<VideoBean> video;
    /**
     * Used directly as the count of the "3" node.
     */
    private int cs;

    public int getCs() {
        return cs;
    }

    public void setCs(int cs) {
        this.cs = cs;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isPointTask() {
        return pointTask;
    }

    public void setPointTask(boolean pointTask) {
        this.pointTask = pointTask;
    }

    public SafetyBean getSafety() {
        return safety;
    }

    public void setSafety(SafetyBean safety) {
        this.safety = safety;
    }

    public boolean isMall() {
        return mall;
    }

    public void setMall(boolean mall) {
        this.mall = mall;
    }

    public boolean isStore() {
        return store;
    }

    public void setStore(boolean store) {
        this.store = store;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getCommentAndLike() {
        return commentAndLike;
    }

    public void setCommentAndLike(int commentAndLike) {
        this.commentAndLike = commentAndLike;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }


    /**
     * Each flag means a step is already done, so init turns true into count 0 and false into 1;
     * only one of the email or account flags is read, depending on the login type.
     */
    public static class SafetyBean {

        private boolean bindEmail;
        private boolean finishMsg;
        private boolean bindPhone;
        private boolean bindEfunAccount;

        public boolean isBindEmail() {
            return bindEmail;
        }

        public void setBindEmail(boolean bindEmail) {
            this.bindEmail = bindEmail;
        }

        public boolean isFinishMsg() {
            return finishMsg;
        }

        public void setFinishMsg(boolean finishMsg) {
            this.finishMsg = finishMsg;
        }

        public boolean isBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(boolean bindPhone) {
            this.bindPhone = bindPhone;
        }

        public boolean isBindEfunAccount() {
            return bindEfunAccount;
        }

        public void setBindEfunAccount(boolean bindEfunAccount) {
            this.bindEfunAccount = bindEfunAccount;
        }
    }

    public static class NewsBean {

        private int id;
        /**
         * Selects the news counter: values 0, 1, 2 and 4 are counted, and any other value is
         * ignored by init.
         */
        private int pftype;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPftype() {
            return pftype;
        }

        public void setPftype(int pftype) {
            this.pftype = pftype;
        }
    }

    public static class VideoBean {

        private int id;
        /**
         * Used as a map key, so entries with equal type strings share one counter.
         */
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
