// Stand-in for the maker's Google sign-in wrapper GoogleSignIn, which can't be had. A plain stand-in
// that signs nobody in yet: every sign-in is answered with failure().
package com.talnora.google;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignIn {

    public GoogleSignIn(Activity activity) {
    }

    public void startSignIn(GoogleSignInCallBack callBack) {
        callBack.failure();
    }

    /** The login activity hands its activity results on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface GoogleSignInCallBack {
        void success(String googleId, String status, String msg);

        void failure();
    }
}
