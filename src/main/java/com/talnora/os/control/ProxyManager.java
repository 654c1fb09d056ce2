/*
 * Eagerly created singleton whose fields are plain state shared by the login screens. Nothing is
 * copied or checked, and every field keeps its default (null, false or 0) until a caller sets it.
 * The login activity's onCreate sets the sign-in wrappers, and its onActivityResult reads them
 * back without a null check, so that order has to hold.
 */
package com.talnora.os.control;

import com.ef.twitter.EfTwitterProxy;
import com.facebook.efun.EfunFacebookProxy;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.callback.EfunLoginListener;

/**
 * Process-wide holder of the login session: the game's listener (set by EfunLoginPlatform), the
 * sign-in wrappers and the window mode (set by the login activity), the cached answer on whether
 * this device's guest user is bound, and whether the user agreement was accepted on its screen (1)
 * or not (0), which the phone registration's tick starts from.
 */
public class ProxyManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final ProxyManager INSTANCE = new ProxyManager();

    private EfunLoginListener efunLoginListener;
    /**
     * Null until set, so readers have to handle a missing bind answer.
     */
    private CheckMacBindCallbackParam checkMacBindCallbackParam;
    private EfunFacebookProxy efunFacebookProxy;
    private GoogleSignIn googleSignIn;
    private EfTwitterProxy efTwitterProxy;
    private boolean inMultiWindowMode;
    /**
     * Stays 0 until setUserAgreement runs, so the agreement counts as not accepted by default.
     */
    private int userAgreement;

    public static ProxyManager getInstance() {
        return INSTANCE;
    }

    public EfunLoginListener getEfunLoginListener() {
        return efunLoginListener;
    }

    public void setEfunLoginListener(EfunLoginListener efunLoginListener) {
        this.efunLoginListener = efunLoginListener;
    }

    public CheckMacBindCallbackParam getCheckMacBindCallbackParam() {
        return checkMacBindCallbackParam;
    }

    public void setCheckMacBindCallbackParam(CheckMacBindCallbackParam checkMacBindCallbackParam) {
        this.checkMacBindCallbackParam = checkMacBindCallbackParam;
    }

    public EfunFacebookProxy getEfunFacebookProxy() {
        return efunFacebookProxy;
    }

    public void setEfunFacebookProxy(EfunFacebookProxy efunFacebookProxy) {
        this.efunFacebookProxy = efunFacebookProxy;
    }

    public GoogleSignIn getGoogleSignIn() {
        return googleSignIn;
    }

    public void setGoogleSignIn(GoogleSignIn googleSignIn) {
        this.googleSignIn = googleSignIn;
    }

    public EfTwitterProxy getEfTwitterProxy() {
        return efTwitterProxy;
    }

    public void setEfTwitterProxy(EfTwitterProxy efTwitterProxy) {
        this.efTwitterProxy = efTwitterProxy;
    }

    public boolean isInMultiWindowMode() {
        return inMultiWindowMode;
    }

    /**
     * Set from the activity's own multi-window state each time a login activity is created.
     */
    public void setInMultiWindowMode(boolean inMultiWindowMode) {
        this.inMultiWindowMode = inMultiWindowMode;
    }

    public int getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(int userAgreement) {
        this.userAgreement = userAgreement;
    }
}
