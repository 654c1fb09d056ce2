// Stand-in for the maker's Google sign-in wrapper GoogleSignIn, which can't be had. A plain sign-in
// stand-in: it signs this device in at once, as the Google user whose id is derived from the device id,
// with no Google screen (so there is no activity result to take). A test makes the next sign-in fail
// with failNext.
package com.talnora.google;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;

public class GoogleSignIn {

    private static boolean failNext;
    private final Activity activity;

    public GoogleSignIn(Activity activity) {
        this.activity = activity;
    }

    /** Makes the next startSignIn answer failure(). */
    public static void failNext() {
        failNext = true;
    }

    public void startSignIn(GoogleSignInCallBack callBack) {
        if (failNext) {
            failNext = false;
            callBack.failure();
            return;
        }
        String digest = EfunStringUtil.toMd5("google:" + EfunLocalUtil.getLocalMacAddress(activity), false);
        callBack.success(String.valueOf(Long.parseLong(digest.substring(0, 13), 16)), "1", "signed in");
    }

    /** The login activity hands its activity results on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface GoogleSignInCallBack {
        void success(String googleId, String status, String msg);

        void failure();
    }
}
