/*
 * Maps the member-details response for Gson. Code and message come through BaseBean, and the
 * member's fields sit under result. Several fields hold keys or joined keys rather than shown
 * names.
 */
package epd.module.Person.security.info.bean;

import epd.base.BaseBean;

/**
 * Gson target of memberdetails_get.shtml and memberdetails_update.shtml: {"code": "1000",
 * "message", "result": the member's details}.
 */
public class MemberInfo extends BaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String username;
        /** "1" male, "0" female, "other". */
        private String sex;
        /** "year-month-day", or empty while unset. */
        private String birthdayStr;
        /** An area key. */
        private String area;
        /** A job key. */
        private String profession;
        /** Game type keys joined by ",". */
        private String favoriteGames;
        private String address;
        /** The details are complete. */
        private boolean isFinished;

        public String getUsername() {
            return username;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthdayStr() {
            return birthdayStr;
        }

        public String getArea() {
            return area;
        }

        public String getProfession() {
            return profession;
        }

        public String getFavoriteGames() {
            return favoriteGames;
        }

        public String getAddress() {
            return address;
        }

        public boolean isIsFinished() {
            return isFinished;
        }
    }
}
