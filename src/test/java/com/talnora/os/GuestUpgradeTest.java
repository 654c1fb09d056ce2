/*
 * Robolectric tests that start from a guest login and reach the bind-method choice through the mac
 * button's reminder. From there they bind the guest to a member account or to a phone number. A
 * successful bind ends in a dialog whose positive button logs the new account in. The tests then
 * reopen the login and check that the mac button names that account and that the guest's user id
 * is kept. The last test shows both ways refused.
 */
package com.talnora.os;

import android.app.AlertDialog;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.ui.view.BindEfunAccountView;
import com.talnora.os.ui.view.ChooseBindMethodView;
import com.talnora.os.ui.view.PhoneLoginView;
import com.talnora.os.ui.view.PhoneRegisterView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guest becoming a member or a phone account, on the stand-in server. */
public class GuestUpgradeTest extends LoginTestBase {

    /**
     * User id of the guest login made by upgrade(), compared later with the bound account's id.
     */
    private String guestId;

    /** After a first guest login, the device button's remind dialog: "become member". */
    private ChooseBindMethodView upgrade() {
        guestId = loginAsGuest().getUserId();
        // login_status 2 makes the mac button show the reminder dialog, whose negative button
        // opens the bind-method choice.
        EfunDatabase.saveSimpleInteger(app, "Efun.db", "login_status", 2);
        login = openLogin();
        index(login).getBtnMacLogin().getImg().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        return (ChooseBindMethodView) fragment(login, "choose_bind_method_fragment").getView();
    }

    /** Logs the new account in from the bind dialog; then the device button, in a login opened anew, names it. */
    private LoginParameters logInThenTapTheDeviceButton(AlertDialog done, String account) {
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        EfunDatabase.saveSimpleInteger(app, "Efun.db", "login_status", 2);
        login = openLogin();
        index(login).getBtnMacLogin().getImg().performClick();
        AlertDialog bound = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(bound).getMessage().toString().contains(account));
        bound.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Index 0 is the guest login from upgrade(). Index 1 is the login from the done dialog,
        // because the bound dialog's positive button opens a login fragment rather than finishing.
        return results.get(1);
    }

    @Test
    public void aGuestBecomesAMemberAccountKeepingItsUserId() {
        BindEfunAccountView bind = next(upgrade().getBtnEfun(), "bind_efun_account_fragment");
        bind.getEtAccount().setText("dave_1");
        bind.getEtPassword().setText("secret1");
        AlertDialog done = tapForDialog(bind.getBtnBind());
        // The success message repeats the new account name and password.
        assertTrue(shadowOf(done).getMessage().toString().contains("dave_1. Your password is secret1"));

        LoginParameters member = logInThenTapTheDeviceButton(done, "dave_1");
        assertEquals("efun", member.getLoginType());
        assertEquals("dave_1", member.getThirdPlateId());
        // The bind keeps the guest's user id; only the login type and third-party id change.
        assertEquals(guestId, member.getUserId());
        assertEquals("dave_1", fragment(login, "efun_login_fragment").getArguments().getString("data"));
    }

    @Test
    public void aGuestBecomesAPhoneAccountWithItsSmsCode() {
        PhoneLoginView number = next(upgrade().getBtnPhone(), "bind_phone_account_fragment");
        // Country code and number are joined as code-dash-number, 44-7700900123, the account name
        // checked below.
        number.getSpinner().getEtCountryCode().setText("44");
        number.getEtPhoneNumber().setText("7700900123");
        PhoneRegisterView bind = next(number.getBtnNext(), "phone_register_fragment");
        // This bind form has no agreement checkbox.
        assertNull(bind.getIvAgree());
        assertEquals("The code was sent to +44-7700900123", tapForToast(bind.getBtnVercode()));
        // Reads the last SMS code the server issued for that number.
        bind.getEtVercode().setText(LoginRoutes.lastCode("44-7700900123"));
        bind.getEtPassword().setText("pass123");
        AlertDialog done = tapForDialog(bind.getBtnRegister());
        assertTrue(shadowOf(done).getMessage().toString().contains("pass123"));

        LoginParameters phone = logInThenTapTheDeviceButton(done, "44-7700900123");
        assertEquals("phone_login", phone.getLoginType());
        assertEquals("44-7700900123", phone.getThirdPlateId());
        assertEquals(guestId, phone.getUserId());
        // For a phone account, the bound dialog leads to the phone password entry instead of the
        // member login.
        assertNotNull(fragment(login, "enter_phone_password_fragment"));
    }

    @Test
    public void aRegisteredNumberOrADeviceBoundMeanwhileIsRefused() {
        ChooseBindMethodView choose = upgrade();
        // Registered after the choice was opened, so the check happens when Next is tapped.
        LoginRoutes.addAccount("44-7700900123", "other12", null, "44-7700900123");
        PhoneLoginView number = next(choose.getBtnPhone(), "bind_phone_account_fragment");
        number.getSpinner().getEtCountryCode().setText("44");
        number.getEtPhoneNumber().setText("7700900123");
        assertEquals("This phone number is already registered.", tapForToast(number.getBtnNext()));
        // Refused before the SMS step: no registration fragment was opened.
        assertNull(fragment(login, "phone_register_fragment"));

        login.getSupportFragmentManager().popBackStackImmediate();
        choose = (ChooseBindMethodView) fragment(login, "choose_bind_method_fragment").getView();
        BindEfunAccountView bind = next(choose.getBtnEfun(), "bind_efun_account_fragment");
        bind.getEtAccount().setText("dave_1");
        bind.getEtPassword().setText("secret1");
        // The device is bound only after the form is filled, so the refusal comes from the
        // server's answer to the bind tap.
        LoginRoutes.bindDevice(EfunLocalUtil.getLocalMacAddress(app), "erin");
        assertEquals("This device is already bound to an account", tapForToast(bind.getBtnBind()));
        // Only the guest login from upgrade() was delivered.
        assertEquals(1, results.size());
    }
}
