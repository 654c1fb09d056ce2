/*
 * Drives the index screen's four third-party sign-in buttons and the welcome screen that follows,
 * checking each login's result against what Efun.db keeps. The first test runs the services in a
 * fixed order and switches account between them, so every round after the first starts from the
 * previous round's welcome; it ends by logging in again as the last service. The second queues a
 * failure in each service before its tap and checks that nothing is saved or returned.
 */
package com.talnora.os;

import android.view.View;

import com.ef.twitter.EfTwitterProxy;
import com.facebook.efun.EfunFacebookProxy;
import com.talnora.core.db.EfunDatabase;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.ui.view.IndexView;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.vk.sdk.entrance.VkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Facebook, Google, Twitter and VK sign-in from the index, and the welcome screen after it. */
public class ThirdPartyLoginTest extends LoginTestBase {

    @Test
    public void eachServiceSignsInAndTheWelcomeLogsInAgainWithItsSavedId() {
        // types and buttons are paired by index: each type is both the expected login type and the
        // prefix of its Efun.db key, e.g. "twitter" is checked against "twitter_id".
        List<String> types = Arrays.asList("fb", "google", "twitter", "vk");
        List<Function<IndexView, View>> buttons = Arrays.asList(IndexView::getBtnFb, IndexView::getBtnGoogle,
                IndexView::getBtnTwitter, IndexView::getBtnVk);
        for (int i = 0; i < types.size(); i++) {
            EfunLoginActivity login = openLogin();
            // From the second round on, the previous service is still logged in, so the login
            // opens on the welcome, and switching must empty that service's saved id.
            if (i > 0) {
                welcome(login).getBtnSwitch().performClick();
                assertEquals("", EfunDatabase.getSimpleString(app, "Efun.db", types.get(i - 1) + "_id"));
            }
            buttons.get(i).apply(index(login)).performClick();
            waitFor(login::isFinishing);
            // results.get(i) relies on one result per round, so results 0 to 3 are fb, google,
            // twitter and vk in that order.
            LoginParameters result = results.get(i);
            assertEquals(types.get(i), result.getLoginType());
            assertEquals(EfunDatabase.getSimpleString(app, "Efun.db", types.get(i) + "_id"), result.getThirdPlateId());
            assertTrue(result.getThirdPlateId().matches("\\d+"));
        }
        // The first round's Facebook id must still be stored under facebook_business_ids after the
        // three later rounds.
        assertEquals(results.get(0).getThirdPlateId(), EfunDatabase.getSimpleString(app, "Efun.db", "facebook_business_ids"));

        // vk signed in last, so the welcome greets the vk user, and its login button adds a fifth
        // result with code 1006 for the same user id.
        EfunLoginActivity login = openLogin();
        assertEquals("Welcome back, vk user " + results.get(3).getUserId(), welcome(login).getTvWelcome().getText().toString());
        welcome(login).getBtnLogin().performClick();
        waitFor(login::isFinishing);
        assertEquals("1006", results.get(4).getCode());
        assertEquals(results.get(3).getUserId(), results.get(4).getUserId());
    }

    @Test
    public void aFailedOrCancelledSignInToastsAndLogsNobodyIn() {
        EfunLoginActivity login = openLogin();
        IndexView index = index(login);
        EfunFacebookProxy.failNext("cancel");
        assertEquals("Facebook sign-in failed, please try again.", tapForToast(index.getBtnFb()));
        EfunFacebookProxy.failNext("network error");
        assertEquals("Facebook sign-in failed, please try again.", tapForToast(index.getBtnFb()));
        GoogleSignIn.failNext();
        assertEquals("google login fail! please contact GM", tapForToast(index.getBtnGoogle()));
        EfTwitterProxy.failNext("Twitter sign-in was cancelled");
        assertEquals("Twitter sign-in was cancelled", tapForToast(index.getBtnTwitter()));
        VkManager.getInstance().failNext();
        ShadowToast.reset();
        index.getBtnVk().performClick();

        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(results.isEmpty());
        for (String key : new String[]{"fb_id", "google_id", "twitter_id", "vk_id"}) {
            assertTrue(EfunDatabase.getSimpleString(app, "Efun.db", key).isEmpty());
        }
    }
}
