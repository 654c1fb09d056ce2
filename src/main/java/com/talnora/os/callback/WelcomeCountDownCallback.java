/*
 * Signals, with no data, that the countdown has ended.
 */
package com.talnora.os.callback;

/**
 * The welcome screen's countdown has run out.
 */
public interface WelcomeCountDownCallback {

    void onFinish();
}
