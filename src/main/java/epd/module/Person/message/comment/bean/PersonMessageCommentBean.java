/*
 * Mirrors the paged interaction JSON so Gson can fill it by field name. The outer object holds the
 * page, ResultBeanX holds the paging numbers and the rows, and ResultBean is one reply or like.
 */
package epd.module.Person.message.comment.bean;

import java.util.List;

/**
 * Gson target of msg_getInteractMsgPage: {"code", "message", "result": {"pageIndex" (from 0),
 * "totalPage", "result": [the replies and likes to the user's posts]}}.
 */
public class PersonMessageCommentBean {

    private ResultBeanX result;

    public ResultBeanX getResult() {
        return result;
    }

    /**
     * The page wrapper; its row list sits under a key also named "result", one level below the
     * outer "result".
     */
    public static class ResultBeanX {

        private int pageIndex;
        private int totalPage;
        /**
         * Null when the JSON lacks the key, so a reader must check it before iterating.
         */
        private List<ResultBean> result;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One row; Gson fills each field from the JSON key of the same name, so renaming a field
         * stops it from being filled.
         */
        public static class ResultBean {

            /** The replier's avatar. */
            private String replyIcon;
            private String replyUsername;
            /** "LIKE" or "TOPIC" (a comment). */
            private String replyType;
            private String replyContent;
            /** The post's picture, if it has one; else its text is shown. */
            private String picture;
            private String sourceContent;
            /** Milliseconds. */
            private long createdTime;
            /** The post's web page. */
            private String url;

            public String getReplyIcon() {
                return replyIcon;
            }

            public String getReplyUsername() {
                return replyUsername;
            }

            public String getReplyType() {
                return replyType;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public String getPicture() {
                return picture;
            }

            public String getSourceContent() {
                return sourceContent;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
