// Stand-in for the maker's Facebook sign-in wrapper EfunFacebookProxy, which can't be had. A plain
// stand-in that signs nobody in yet: a login is answered with onCancel, a business-id request with onError.
package com.facebook.efun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class EfunFacebookProxy {

    public EfunFacebookProxy(Context context) {
    }

    public void fbLogin(Activity activity, EfunFbLoginCallBack callBack) {
        callBack.onCancel();
    }

    public void requestBusinessId(Activity activity, EfunFbBusinessIdCallBack callBack) {
        callBack.onError();
    }

    public void fbLogout(Activity activity) {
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
