// Stand-in for the maker's Twitter sign-in wrapper EfTwitterProxy, which can't be had. A plain sign-in
// stand-in: it signs this device in at once, as the Twitter user whose id is derived from the device id,
// with no Twitter screen (so there is no activity result to take). A test makes the next sign-in fail
// with failNext.
package com.ef.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;

public class EfTwitterProxy {

    private static String nextFailure;

    public EfTwitterProxy(Context context) {
    }

    /** Makes the next loginWithTwitter answer failure(exception). */
    public static void failNext(String exception) {
        nextFailure = exception;
    }

    public void loginWithTwitter(Activity activity, TwitterCallback callback) {
        String failure = nextFailure;
        nextFailure = null;
        if (failure != null) {
            callback.failure(failure);
            return;
        }
        String digest = EfunStringUtil.toMd5("twitter:" + EfunLocalUtil.getLocalMacAddress(activity), false);
        callback.success(new User(Long.parseLong(digest.substring(0, 13), 16)));
    }

    /** The login activity hands its activity results on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface TwitterCallback {
        void success(User user);

        void failure(String exception);
    }
}
