/*
 * Gathers the three pull-down lists of the details form into one response. Areas take the shape of
 * AreaBean, while jobs and game types are key-value pairs. GameTypeBean only subclasses
 * ProfessionBean, so both parse the same way.
 */
package epd.module.Person.security.info.bean;

import epd.base.BaseBean;

import java.util.List;

/**
 * Gson target of area/listHotAndAllArea.shtml with type "area,profession,gameType":
 * {"code": "e1000", "data": {"area": {"hot", "all"}, "profession": [{"key", "value"}],
 * "gameType": [{"key", "value"}]}}.
 */
public class PullDownDataBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AreaBean area;
        private List<ProfessionBean> profession;
        /**
         * Null if the response omits it, as are area and profession.
         */
        private List<GameTypeBean> gameType;

        public AreaBean getArea() {
            return area;
        }

        public List<ProfessionBean> getProfession() {
            return profession;
        }

        public List<GameTypeBean> getGameType() {
            return gameType;
        }

        /** A job: its key (sent and stored) and its name (shown). */
        public static class ProfessionBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        /** A type of game: the same fields as a job. */
        public static class GameTypeBean extends ProfessionBean {
        }
    }
}
