// Stand-in for the maker's Twitter sign-in wrapper EfTwitterProxy, which can't be had. A plain stand-in
// that signs nobody in yet: every login is answered with failure(text).
package com.ef.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class EfTwitterProxy {

    public EfTwitterProxy(Context context) {
    }

    public void loginWithTwitter(Activity activity, TwitterCallback callback) {
        callback.failure("Twitter sign-in is not available");
    }

    /** The login activity hands its activity results on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface TwitterCallback {
        void success(User user);

        void failure(String exception);
    }
}
