/*
 * Login host that registers itself with ProxyManager on every creation, then picks the first
 * screen from the saved login status and adds it to android.R.id.content. Later screens replace it
 * through BaseFragment. The activity passes sign-in results on to the wrappers and permission
 * answers on to every attached screen.
 */
package com.talnora.os.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ef.twitter.EfTwitterProxy;
import com.facebook.efun.EfunFacebookProxy;
import com.talnora.core.db.EfunDatabase;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.fragment.IndexFragment;
import com.talnora.os.ui.fragment.WelcomeFragment;
import com.talnora.os.utils.Constants;
import com.talnora.vk.sdk.entrance.VkManager;

/**
 * The login activity, opened by EfunLoginPlatform. It hosts the login screens and shows the welcome
 * screen (with the saved login type as its "data") after a login, else the index. A successful
 * login finishes it.
 */
public class EfunLoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProxyManager proxies = ProxyManager.getInstance();
        // New wrappers are made on each creation, including after a recreation, so they always
        // hold the current activity.
        proxies.setEfunFacebookProxy(new EfunFacebookProxy(this));
        proxies.setGoogleSignIn(new GoogleSignIn(this));
        proxies.setEfTwitterProxy(new EfTwitterProxy(this));
        // isInMultiWindowMode exists from Android N (API 24); earlier versions count as not in
        // multi-window mode.
        proxies.setInMultiWindowMode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode());
        // After a recreation the fragment manager restores the screens, so adding a first screen
        // again would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        int loginStatus = EfunDatabase.getSimpleInteger(this, Constants.DatabaseValue.EFUN_FILE, Constants.DatabaseValue.LOGIN_STATUS);
        Fragment first;
        String tag;
        // Any other saved status opens the index.
        if (loginStatus == Constants.LoginStatus.HAS_LOGIN) {
            first = new WelcomeFragment();
            Bundle args = new Bundle();
            args.putString("data", EfunDatabase.getSimpleString(this, Constants.DatabaseValue.EFUN_FILE, Constants.LOGIN_TYPE_KEY));
            first.setArguments(args);
            tag = Constants.FragmentTag.WELCOME_FRAGMENT;
        } else {
            first = new IndexFragment();
            tag = Constants.FragmentTag.INDEX_FRAGMENT;
        }
        // The first screen sits in android.R.id.content, the container whose id
        // BaseFragment.startFragment later replaces.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, first, tag).commit();
    }

    /** Sign-in results go on to the sign-in wrappers. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ProxyManager proxies = ProxyManager.getInstance();
        // Each result is passed to all four sign-in handlers in turn, whatever its request code.
        proxies.getEfunFacebookProxy().onActivityResult(requestCode, resultCode, data);
        proxies.getGoogleSignIn().onActivityResult(requestCode, resultCode, data);
        proxies.getEfTwitterProxy().onActivityResult(requestCode, resultCode, data);
        VkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The screens ask for the storage permission through this activity (request code 31); its answer
     * goes on to them. A screen's tap that waited for it has to be repeated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached screen gets the answer, whatever its request code, not only the screen
        // that asked.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
