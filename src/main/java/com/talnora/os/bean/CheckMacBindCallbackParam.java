/*
 * Immutable pair set once in the constructor: whether this device's guest user is bound and the
 * bound account's name, the form in which ProxyManager caches it.
 */
package com.talnora.os.bean;

/**
 * Whether this device's guest user is bound to an account, and that account's name.
 */
public class CheckMacBindCallbackParam {

    private final String userName;
    private final boolean hasBound;

    public CheckMacBindCallbackParam(String userName, boolean hasBound) {
        this.userName = userName;
        this.hasBound = hasBound;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHasBound() {
        return hasBound;
    }
}
