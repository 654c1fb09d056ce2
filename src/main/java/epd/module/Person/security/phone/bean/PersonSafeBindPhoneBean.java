/*
 * Parses the phone-binding reply for Gson. Code and message carry the outcome, and ResultBean
 * holds the bound number under result.phone.
 */
package epd.module.Person.security.phone.bean;

import epd.base.BaseBean;

/**
 * Gson target of user_bindPhone.shtml: {"code": "1000", "message", "result": {"phone": the bound
 * number as the server shows it}}.
 */
public class PersonSafeBindPhoneBean extends BaseBean {

    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
