/*
 * Hands back the password after it has been changed.
 */
package com.talnora.os.callback;

/**
 * The password has been changed to password.
 */
public interface ResetPasswordCallback {

    void onFinish(String password);
}
