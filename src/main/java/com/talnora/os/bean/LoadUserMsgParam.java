/*
 * Holds one server answer about an account's contacts; code and message carry the answer's status,
 * and all four values are fixed at construction because there are no setters.
 */
package com.talnora.os.bean;

/**
 * The e-mail address and phone bound to an account, as the login server answers them.
 */
public class LoadUserMsgParam {

    private String code;
    private String message;
    private String email;
    private String phone;

    public LoadUserMsgParam(String code, String message, String email, String phone) {
        this.code = code;
        this.message = message;
        this.email = email;
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
