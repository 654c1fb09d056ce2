// Stand-in for the maker's VK wrapper interface VkLoginCallback, which can't be had.
package com.talnora.vk.sdk.callback;

/** Called with the VK user id once VK has signed the user in. */
public interface VkLoginCallback {

    void loginCallback(String uid);
}
