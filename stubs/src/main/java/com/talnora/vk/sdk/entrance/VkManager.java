// Stand-in for the maker's VK sign-in wrapper VkManager, which can't be had. A plain sign-in stand-in:
// it signs this device in at once, as the VK user whose id is derived from the device id, with no VK
// screen (so there is no activity result to take). A test makes the next sign-in fail with failNext:
// the callback has no failure form, so a failed sign-in never calls back.
package com.talnora.vk.sdk.entrance;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.vk.sdk.callback.VkLoginCallback;

public class VkManager {

    private static final VkManager INSTANCE = new VkManager();

    /** The VK user signed in on this device, until vkLoginOut. */
    private String signedIn;
    private boolean failNext;

    public static VkManager getInstance() {
        return INSTANCE;
    }

    /** Makes the next vkLogin fail: it never calls back. */
    public void failNext() {
        failNext = true;
    }

    public void vkLogin(Activity activity, VkLoginCallback callback) {
        if (failNext) {
            failNext = false;
            EfunLogUtil.logE("VK sign-in failed");
            return;
        }
        String digest = EfunStringUtil.toMd5("vk:" + EfunLocalUtil.getLocalMacAddress(activity), false);
        signedIn = String.valueOf(Long.parseLong(digest.substring(0, 13), 16));
        callback.loginCallback(signedIn);
    }

    public void vkLoginOut() {
        signedIn = null;
    }

    /** The login activity hands its activity results on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
