/*
 * Reports the bind state and the account name of the device's guest user.
 */
package com.talnora.os.callback;

/**
 * The server's answer on whether this device's guest user is bound, and to which account.
 */
public interface CheckMacBindOrNot {

    void onFinish(boolean hasBound, String userName);
}
