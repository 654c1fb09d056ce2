/*
 * Hands back the new password after a reset.
 */
package com.talnora.os.callback;

/**
 * The password has been reset to newPwd.
 */
public interface PasswordRetrievalCallback {

    void onFinish(String newPwd);
}
