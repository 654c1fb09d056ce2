/*
 * Carries the two outcomes of one registration: the account and password, or a captcha image to
 * show.
 */
package com.talnora.os.callback;

import android.graphics.Bitmap;

/**
 * A registration succeeded, or the server asks for the picture code shown in captcha.
 */
public interface RegisterCallback {

    void onSuccess(String account, String password);

    void onFail(Bitmap captcha);
}
