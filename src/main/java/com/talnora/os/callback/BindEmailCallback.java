/*
 * Signals, with no data, that the e-mail binding has finished.
 */
package com.talnora.os.callback;

/**
 * An e-mail address has been bound to the account.
 */
public interface BindEmailCallback {

    void onFinish();
}
