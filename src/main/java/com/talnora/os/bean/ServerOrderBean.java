/*
 * Wraps the list of login methods and positions that the server sends; the list is null until
 * filled.
 */
package com.talnora.os.bean;

import java.util.ArrayList;

/**
 * The server's "login" switch: {"logintype":[{"logintype":"mac","order":1},…]}.
 */
public class ServerOrderBean {

    private ArrayList<LoginOrderBean> logintype;

    public ArrayList<LoginOrderBean> getLogintype() {
        return logintype;
    }
}
