/*
 * Reports one yes-or-no answer about an account name.
 */
package com.talnora.os.callback;

/**
 * Whether the account name is already registered.
 */
public interface CheckAccountCallbackExistence {

    void onFinishCheck(boolean exists);
}
