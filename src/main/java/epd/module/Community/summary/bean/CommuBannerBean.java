/*
 * Read-only holder: nothing here sets a field, so a response without a key leaves its field null,
 * and result can be null as well as empty.
 */
package epd.module.Community.summary.bean;

import epd.base.BaseBean;

import java.util.List;

/**
 * The community banners (uppic_getPic): code "1000" on success, and each banner's portrait and
 * landscape pictures with the url it opens.
 */
public class CommuBannerBean extends BaseBean {

    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One banner; each of its three strings may be null when its key is absent.
     */
    public static class ResultBean {

        private String smallpic;
        private String bigpic;
        private String url;

        public String getSmallpic() {
            return smallpic;
        }

        public String getBigpic() {
            return bigpic;
        }

        public String getUrl() {
            return url;
        }
    }
}
