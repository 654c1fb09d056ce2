/*
 * Hands back the password the bind finished with.
 */
package com.talnora.os.callback;

/**
 * The guest user has been bound to an account with this password.
 */
public interface MacBindCallback {

    void onFinish(String password);
}
