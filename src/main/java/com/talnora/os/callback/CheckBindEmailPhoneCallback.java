/*
 * Hands back the two contact values of one account.
 */
package com.talnora.os.callback;

/**
 * The e-mail address and phone bound to an account ("" when none).
 */
public interface CheckBindEmailPhoneCallback {

    void onFinish(String email, String phone);
}
