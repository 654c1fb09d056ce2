/*
 * Holds the phone picker's area lists as Gson fills them. A short hot list and the full list share
 * one element shape, because HotBean extends AllBean.
 */
package epd.module.Person.security.info.bean;

import java.util.List;

/**
 * The areas of area/listHotAndAllArea.shtml: {"hot": [...], "all": [...]}, each with its name, its
 * phone area code (without "+"), its key and the pattern of its phone numbers.
 */
public class AreaBean {

    /**
     * Null when the JSON lacks the key, as is all, so a reader must check it before iterating.
     */
    private List<HotBean> hot;
    private List<AllBean> all;

    public List<HotBean> getHot() {
        return hot;
    }

    public List<AllBean> getAll() {
        return all;
    }

    public static class AllBean {

        private String areaName;
        private String areaCode;
        private String areaKey;
        /** The regular expression a phone number of the area matches. */
        private String pattern;

        public String getAreaName() {
            return areaName;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaKey() {
            return areaKey;
        }

        public String getPattern() {
            return pattern;
        }
    }

    /** A hot area: the same fields as one of all the areas. */
    public static class HotBean extends AllBean {
    }
}
