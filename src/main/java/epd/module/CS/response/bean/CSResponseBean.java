/*
 * Gson target for the question list: a result list of entries, each read only through getters.
 */
package epd.module.CS.response.bean;

import epd.base.BaseBean;

import java.util.List;

/** cs_getList's answer: the player's questions, newest first. */
public class CSResponseBean extends BaseBean {

    /**
     * CSResponseFr copies this list into its own list and hands that to the adapter.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /** The question's id, which cs_getDetailById and csreply_create take. */
        private int tgppid;
        private String title;
        private String createdTime;
        /** The staff has the last word in the thread. */
        private boolean isReply;
        /** The player has seen the thread since. */
        private boolean hasRead;

        /**
         * CSResponseAdapter passes this to the detail screen under ARG_TGPPID.
         */
        public int getTgppid() {
            return tgppid;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        /**
         * Together with hasRead, this decides the row's red dot.
         */
        public boolean isIsReply() {
            return isReply;
        }

        public boolean isHasRead() {
            return hasRead;
        }
    }
}
