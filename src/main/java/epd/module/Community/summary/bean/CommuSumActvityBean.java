/*
 * Read-only holder with no setters: a response missing a key leaves the ints at 0, crtime at 0,
 * and the strings or the list null.
 */
package epd.module.Community.summary.bean;

import epd.base.BaseBean;

import java.util.List;

/**
 * One page of a news list (gameinfo_getNewsPage): the page count, the page's index and its rows.
 */
public class CommuSumActvityBean extends BaseBean {

    private int totalPage;
    private int pageIndex;
    private List<ResultBean> result;

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /** A row: crtime in epoch milliseconds (0: none); hot 0 normal, 1 hot, 2 elite, 3 top; iphoneUrl the article. */
    public static class ResultBean {

        private int id;
        private String title;
        /**
         * A long, because epoch milliseconds pass int's limit of 2,147,483,647 within about 25
         * days of the epoch.
         */
        private long crtime;
        private String smallpic;
        /**
         * Only the values 0 to 3 are named; nothing here checks the range.
         */
        private int hot;
        private String iphoneUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getCrtime() {
            return crtime;
        }

        public String getSmallpic() {
            return smallpic;
        }

        public int getHot() {
            return hot;
        }

        public String getIphoneUrl() {
            return iphoneUrl;
        }
    }
}
