// Stand-in for the maker's VK sign-in wrapper VkManager, which can't be had. A plain stand-in that
// signs nobody in yet: a login never calls back (the callback has no failure form).
package com.talnora.vk.sdk.entrance;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.vk.sdk.callback.VkLoginCallback;

public class VkManager {

    private static final VkManager INSTANCE = new VkManager();

    public static VkManager getInstance() {
        return INSTANCE;
    }

    public void vkLogin(Activity activity, VkLoginCallback callback) {
        EfunLogUtil.logE("VK sign-in is not available");
    }

    public void vkLoginOut() {
    }

    /** The login activity hands its activity results on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
