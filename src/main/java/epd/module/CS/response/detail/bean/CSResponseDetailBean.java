/*
 * Gson target for one question's thread: a result list of messages, each read only through
 * getters.
 */
package epd.module.CS.response.detail.bean;

import epd.base.BaseBean;

import java.util.List;

/** cs_getDetailById's answer: a question's thread, the player's messages and the staff's replies, oldest first. */
public class CSResponseDetailBean extends BaseBean {

    /**
     * CSResponseDetailFr copies this list into its own list and scrolls to the last entry, the
     * newest.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /** "player" for the player's messages; the staff's replies carry another role. */
        private String replyRole;
        /**
         * Shown as given, with no parsing.
         */
        private String replyTime;
        private String content;
        /** The pictures' urls, comma-separated; "" for none. */
        private String img;
        /**
         * Stored next to csIcon for each message, whatever its role.
         */
        private String csNickname;
        private String csIcon;

        public String getReplyRole() {
            return replyRole;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getCsNickname() {
            return csNickname;
        }

        public String getCsIcon() {
            return csIcon;
        }
    }
}
