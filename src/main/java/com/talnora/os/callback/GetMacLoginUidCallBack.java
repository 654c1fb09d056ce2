/*
 * Hands back the guest user's id as a string, once it is known.
 */
package com.talnora.os.callback;

/**
 * The user id of this device's guest user.
 */
public interface GetMacLoginUidCallBack {

    void onFinish(String userId);
}
