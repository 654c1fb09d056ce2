/*
 * Plain holder of one login answer; every value is a string, including the code, user id and
 * timestamp.
 */
package com.talnora.os.bean;

/**
 * The login server's answer to a login, register or bind request (see EfunJsonParseUtil).
 */
public class LoginResultBean {

    /**
     * Fields other than loginType and thirdPlateId have no setters and stay null until the answer
     * fills them.
     */
    private String code;
    private String message;
    private String event;
    private String userId;
    private String timestamp;
    private String sign;
    private String emailMsn;
    /**
     * loginType can be overwritten through setLoginType, so it may differ from what the server
     * answered.
     */
    private String loginType;
    private String region;
    private String status;
    private String thirdPlateId;
    private String userIconUrl;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getEvent() {
        return event;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getEmailMsn() {
        return emailMsn;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }
}
