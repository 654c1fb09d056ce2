/*
 * Read-only holder with no setters: result is null when the response lacks it, and CommuVideoFr
 * then keeps its old rows.
 */
package epd.module.Community.video.bean;

import epd.base.BaseBean;

import java.util.List;

/**
 * The videos of one type (media_listMedia): the rows that the video list shows.
 */
public class CommuVideoBean extends BaseBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** A row: id (a string; the red dots name it as a number), title, picture and the video's url. */
    public static class ResultBean {

        /**
         * Kept as a string: CommuVideoFr matches it against String.valueOf of a red dot's numeric
         * id, e.g. 12 becomes "12".
         */
        private String id;
        private String title;
        private String pic;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
