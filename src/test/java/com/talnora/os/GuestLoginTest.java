/*
 * Robolectric tests of the mac login button in EfunLoginActivity, run against the server driven by
 * StandInServer and LoginRoutes and using helpers from LoginTestBase. They cover a first guest
 * login, the storage permission step, the reminder shown once login_status is 2, a device already
 * bound to an account, and a failed request. Each test taps the button's image, then checks
 * dialogs, fragments by tag, toasts and results.
 */
package com.talnora.os;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.talnora.ads.entity.UiEvent;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.LoginRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuestLoginTest extends LoginTestBase {

    /**
     * Collects every UiEvent posted on the default EventBus while registered, in posting order.
     */
    public static class Events {
        final List<UiEvent> got = new ArrayList<>();

        @Subscribe
        public void on(UiEvent event) {
            got.add(event);
        }
    }

    @Test
    public void guestLoginHandsTheServersGuestToTheGame() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            LoginParameters result = loginAsGuest();

            assertEquals("1000", result.getCode());
            assertEquals("mac", result.getLoginType());
            // A guest's third-party id is this device's MAC address as EfunLocalUtil reads it.
            assertEquals(EfunLocalUtil.getLocalMacAddress(app), result.getThirdPlateId());
            assertFalse(result.getUserId().isEmpty() || result.getSign().isEmpty() || result.getTimestamp().isEmpty());
            assertEquals(result.getUserId(), EfunLoginPlatform.getInstance().getUid());
            // The first UiEvent posted during the login is expected to be the register event with
            // type 1.
            assertEquals(1, events.got.get(0).getType());
            assertEquals("register", events.got.get(0).getEvent());
            assertEquals(1, EfunDatabase.getSimpleInteger(app, "Efun.db", "login_status"));
            assertEquals("mac", EfunDatabase.getSimpleString(app, "Efun.db", "login_type_key"));
        } finally {
            // Unregistered in finally, so a failed assertion does not leave this subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void withoutStoragePermissionTheTapAsksForItAndMustBeRepeated() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EfunLoginActivity login = openLogin();

        index(login).getBtnMacLogin().getImg().performClick();
        // Without the permission, the tap only requests it, with request code 31.
        assertEquals(31, shadowOf(login).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login.onRequestPermissionsResult(31, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // Granting the permission does not resume the login: there is no result yet, and a second
        // tap is needed.
        assertTrue(results.isEmpty());

        index(login).getBtnMacLogin().getImg().performClick();
        // Waits until the activity is finishing; exactly one result is expected then.
        waitFor(login::isFinishing);
        assertEquals(1, results.size());
    }

    @Test
    public void afterOneGuestLoginTheTapRemindsToBecomeMember() {
        String userId = loginAsGuest().getUserId();
        // Setting login_status to 2 makes the mac button show a reminder instead of logging in at
        // once.
        EfunDatabase.saveSimpleInteger(app, "Efun.db", "login_status", 2);
        EfunLoginActivity login = openLogin();

        index(login).getBtnMacLogin().getImg().performClick();
        AlertDialog remind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reminder", shadowOf(remind).getTitle().toString());
        // The negative button leads to the bind-method choice, opened with sign 1.
        remind.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Fragment choose = fragment(login, "choose_bind_method_fragment");
        assertEquals(1, choose.getArguments().getInt("sign"));

        login.getSupportFragmentManager().popBackStackImmediate();
        // Back on the index, the positive button this time logs the guest in again.
        index(login).getBtnMacLogin().getImg().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        // results keeps each login of the test: index 0 is the one from loginAsGuest, and index 1
        // is this second login.
        assertEquals("1006", results.get(1).getCode());
        assertEquals(userId, results.get(1).getUserId());
    }

    @Test
    public void aBoundDeviceShowsItsAccount() {
        // Binding the device's MAC on the server makes the tap show the bound account's name
        // instead of logging in.
        LoginRoutes.bindDevice(EfunLocalUtil.getLocalMacAddress(app), "alice");
        EfunLoginActivity login = openLogin();

        index(login).getBtnMacLogin().getImg().performClick();
        AlertDialog bound = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(bound).getMessage().toString().contains("alice"));
        bound.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fragment memberLogin = fragment(login, "efun_login_fragment");
        // The positive button opens the member login prefilled with that account name and sign 4.
        assertEquals("alice", memberLogin.getArguments().getString("data"));
        assertEquals(4, memberLogin.getArguments().getInt("sign"));
    }

    @Test
    public void aFailedRequestToastsAndKeepsTheLoginOpen() {
        EfunLoginActivity login = openLogin();
        // Stopped after the activity is open, so only the tap's request finds no server.
        StandInServer.stop();

        index(login).getBtnMacLogin().getImg().performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The network is not answering, please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(results.isEmpty());
        // The index fragment stays, so the user can tap again.
        assertNotNull(fragment(login, "index_fragment"));
    }
}
