// Stand-in for the maker's Facebook sign-in wrapper EfunFacebookProxy, which can't be had. A plain
// sign-in stand-in: it signs this device in at once, as the Facebook user whose id is derived from the
// device id, with no Facebook screen (so there is no activity result to take). A test makes the next
// sign-in cancel or fail with failNext.
package com.facebook.efun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;

public class EfunFacebookProxy {

    /** The user signed in on this device, until fbLogout. */
    private static User signedIn;
    /** What the next fbLogin answers instead of signing in: "cancel", or an error text; null signs in. */
    private static String nextFailure;

    public EfunFacebookProxy(Context context) {
    }

    /** Makes the next fbLogin answer onCancel ("cancel") or onError(failure). */
    public static void failNext(String failure) {
        nextFailure = failure;
    }

    public void fbLogin(Activity activity, EfunFbLoginCallBack callBack) {
        String failure = nextFailure;
        nextFailure = null;
        if ("cancel".equals(failure)) {
            callBack.onCancel();
        } else if (failure != null) {
            callBack.onError(failure);
        } else {
            String digest = EfunStringUtil.toMd5("facebook:" + EfunLocalUtil.getLocalMacAddress(activity), false);
            signedIn = new User(String.valueOf(Long.parseLong(digest.substring(0, 13), 16)));
            callBack.onSuccess(signedIn);
        }
    }

    /** The ids of the signed-in user across the game maker's apps (":"-separated): here only this app's one. */
    public void requestBusinessId(Activity activity, EfunFbBusinessIdCallBack callBack) {
        if (signedIn == null) {
            callBack.onError();
        } else {
            callBack.onSuccess(signedIn.getUserId());
        }
    }

    public void fbLogout(Activity activity) {
        signedIn = null;
    }

    /** The login activity hands its activity results on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface EfunFbLoginCallBack {
        void onSuccess(User user);

        void onError(String message);

        void onCancel();
    }

    public interface EfunFbBusinessIdCallBack {
        void onSuccess(String businessId);

        void onError();
    }

    public static class User {
        private final String userId;

        public User(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
