/*
 * Models a three-level tree of switches: top-level modules, their entries, and the entries'
 * sub-entries. Each carries an id and an open flag; the lower two levels also have a name and a
 * url, and the middle level has an icon. The data is read only through getters, since there are no
 * setters. Lists absent from the data stay null and flags stay false.
 */
package epd.config.bean;

import java.util.List;

/**
 * The module config (switchConfig.json, a JSON array wrapped as {"epdresquet": [...]}): modules
 * "1" person, "2" community, "3" customer service, each with its entries ("1-2") and their
 * sub-entries ("1-3-1"), each open or closed, with name, icon and url.
 */
public class ConfigInfo {

    /**
     * Null when the data has no epdresquet array.
     */
    private List<EpdresquetBean> epdresquet;

    public List<EpdresquetBean> getEpdresquet() {
        return epdresquet;
    }

    public static class EpdresquetBean {

        private String id;
        /**
         * The getter is named isIsOpen because the field itself is named isOpen.
         */
        private boolean isOpen;
        private List<SubListBeanX> subList;

        public String getId() {
            return id;
        }

        public boolean isIsOpen() {
            return isOpen;
        }

        public List<SubListBeanX> getSubList() {
            return subList;
        }

        public static class SubListBeanX {

            private String id;
            private String name;
            private String icon;
            private String url;
            private boolean isOpen;
            /**
             * Null when an entry has no sub-entries, so callers that iterate it need a null check.
             */
            private List<SubListBean> subList;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }

            public boolean isIsOpen() {
                return isOpen;
            }

            public List<SubListBean> getSubList() {
                return subList;
            }

            public static class SubListBean {

                private String id;
                private String name;
                private String url;
                private boolean isOpen;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public boolean isIsOpen() {
                    return isOpen;
                }
            }
        }
    }
}
