/*
 * Drives the member account screens by taps on a freshly opened login, with accounts seeded
 * through LoginRoutes. Codes the server sent are read back from LoginRoutes. memberLogin and
 * helpCentre open the login and set the login field that screen and next rely on. logIn fills the
 * form and waits until the login finishes, which also marks the moment the game has its result.
 * Several tests check the toasts for input that is refused before or after asking the server.
 */
package com.talnora.os;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.ui.view.ChangePasswordView;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.EfunPasswordRetrievalView;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.ui.view.HelpCenterView;
import com.talnora.os.ui.view.PasswordRetrievalMethodView;
import com.talnora.os.ui.view.PasswordRetrievalView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import standin.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member login, registration, password recovery and change, and the help centre, on the stand-in server. */
public class MemberAccountTest extends LoginTestBase {

    /**
     * The button tap adds the member login screen synchronously, since screen only idles once and
     * does not wait.
     */
    private EfunLoginView memberLogin() {
        login = openLogin();
        index(login).getBtnEfunLogin().getImg().performClick();
        return screen("efun_login_fragment");
    }

    private HelpCenterView helpCentre() {
        login = openLogin();
        index(login).getBtnProblem().performClick();
        return screen("help_center_fragment");
    }

    /**
     * The result is taken once the login activity is finishing, after the game's listener has been
     * called.
     */
    private LoginParameters logIn(EfunLoginView view, String account, String password) {
        view.getEtAccount().setText(account);
        view.getEtPassword().setText(password);
        view.getBtnLogin().performClick();
        waitFor(login::isFinishing);
        return results.get(results.size() - 1);
    }

    @Test
    public void memberLoginHandsTheAccountToTheGame() {
        String userId = LoginRoutes.addAccount("alice", "secret1", null, null);
        EfunLoginView view = memberLogin();

        view.getEtAccount().setText("alice");
        view.getEtPassword().setText("secret2");
        // A wrong password only shows a toast, and the login stays open for another try.
        assertEquals("The password is wrong", tapForToast(view.getBtnLogin()));
        assertFalse(login.isFinishing());

        // The same view is reused after the failed try, and logIn overwrites both fields.
        LoginParameters result = logIn(view, "alice", "secret1");
        assertEquals("1000", result.getCode());
        assertEquals("efun", result.getLoginType());
        assertEquals("alice", result.getThirdPlateId());
        assertEquals(userId, result.getUserId());
    }

    @Test
    public void aRegisteredAccountIsLoggedIn() {
        memberLogin().getBtnRegister().performClick();
        EfunRegisterView register = screen("efun_register_fragment");
        register.getEtAccount().setText("bob_1");
        register.getEtPassword().setText("pass123");

        // The device's first registration needs no picture code. Its dialog repeats the password,
        // and its positive button logs the new account in.
        AlertDialog done = tapForDialog(register.getBtnRegister());
        assertEquals(View.GONE, register.getLlVercode().getVisibility());
        assertTrue(shadowOf(done).getMessage().toString().contains("pass123"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        assertEquals("bob_1", results.get(0).getThirdPlateId());
        assertEquals("efun", results.get(0).getLoginType());
    }

    @Test
    public void aDevicesSecondRegistrationNeedsThePictureCode() {
        memberLogin().getBtnRegister().performClick();
        EfunRegisterView register = screen("efun_register_fragment");
        register.getEtAccount().setText("first");
        register.getEtPassword().setText("pass123");
        tapForDialog(register.getBtnRegister()).dismiss();
        // The device key is read here because the server keeps picture codes per device, and
        // lastPictureCode needs it.
        String device = EfunLocalUtil.getLocalMacAddress(app);

        register.getEtAccount().setText("second");
        register.getBtnRegister().performClick();
        // The device's second registration makes the server demand a picture code; the test waits
        // until the image has loaded.
        waitFor(() -> register.getIvVercode().getDrawable() != null);
        assertEquals(View.VISIBLE, register.getLlVercode().getVisibility());
        // With the code field empty, the button only shows a toast and sends nothing.
        assertEquals("Please enter the code.", tapForToast(register.getBtnRegister()));

        String code = LoginRoutes.lastPictureCode(device);
        // Picks a code that surely differs from the one the server made: "1111" if the real one is
        // "0000", else "0000".
        register.getEtVercode().setText(code.equals("0000") ? "1111" : "0000");
        BitmapDrawable first = (BitmapDrawable) register.getIvVercode().getDrawable();
        assertEquals(78, first.getBitmap().getWidth()); // the server's PNG: 4 digits
        assertEquals("The code in the picture is wrong", tapForToast(register.getBtnRegister()));
        // A wrong code makes the screen fetch a new picture and clear the field; the wait compares
        // drawable objects, not pixels.
        waitFor(() -> register.getIvVercode().getDrawable() != first);
        assertTrue(register.getEtVercode().getText().toString().isEmpty());

        BitmapDrawable second = (BitmapDrawable) register.getIvVercode().getDrawable();
        // Refresh loads yet another picture, so the code is read only after that wait, from the
        // newest picture.
        register.getBtnRefresh().performClick();
        waitFor(() -> register.getIvVercode().getDrawable() != second);

        register.getEtVercode().setText(LoginRoutes.lastPictureCode(device));
        // The right code gives the success dialog, and its positive button logs the second account
        // in.
        tapForDialog(register.getBtnRegister()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        assertEquals("second", results.get(0).getThirdPlateId());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentByEmail() {
        LoginRoutes.addAccount("alice", "secret1", "alice@example.com", "86-13800001234");
        // The account carries both an e-mail and a phone, so both recovery methods can be enabled.
        EfunLoginView view = memberLogin();
        view.getEtAccount().setText("alice");
        view.getBtnForgetPassword().performClick();
        waitFor(() -> fragment(login, "password_retrieval_method_fragment") != null);
        PasswordRetrievalMethodView methods = screen("password_retrieval_method_fragment");
        // phone login is on (efun_show_phone_login): the phone way is offered too
        assertEquals(View.VISIBLE, methods.getBtnPhone().getVisibility());
        assertTrue(methods.getBtnEmail().isEnabled());

        methods.getBtnEmail().performClick();
        PasswordRetrievalView retrieval = screen("password_retrieval_fragment");
        // The mask replaces the third character of the e-mail's local part, and the domain is
        // shown whole.
        assertEquals("The code goes to the e-mail al*ce@example.com.", retrieval.getTvDesc().getText().toString());
        assertEquals("The code was sent to alice@example.com", tapForToast(retrieval.getBtnVercode()));
        // One second after the code is sent, the button is disabled and counts down with a
        // two-digit number starting with 5; after sixty more seconds of looper time it is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(retrieval.getBtnVercode().isEnabled());
        assertTrue(retrieval.getBtnVercode().getTv().getText().toString().matches("Get code\\(5\\d\\)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(retrieval.getBtnVercode().isEnabled());

        // lastCode returns the code the server last sent to that address.
        retrieval.getEtVercode().setText(LoginRoutes.lastCode("alice@example.com"));
        retrieval.getEtPassword().setText("newpass1");
        AlertDialog done = tapForDialog(retrieval.getBtnCommit());
        assertTrue(shadowOf(done).getMessage().toString().contains("newpass1"));
        // Confirming the new password's dialog returns to the member login, where only the new
        // password is used.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("1000", logIn(screen("efun_login_fragment"), "alice", "newpass1").getCode());
    }

    @Test
    public void aChangedPasswordIsTheOnlyOneThatLogsIn() {
        LoginRoutes.addAccount("alice", "secret1", null, null);
        // The change goes through the help centre, and confirming its dialog opens the member
        // login with the account already filled in.
        helpCentre().getBtnChangePassword().performClick();
        ChangePasswordView change = screen("change_password_fragment");
        change.getEtAccount().setText("alice");
        change.getEtOldPassword().setText("secret1");
        change.getEtNewPassword().setText("secret2");

        tapForDialog(change.getBtnCommit()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EfunLoginView view = screen("efun_login_fragment");
        assertEquals("alice", view.getEtAccount().getText().toString());
        view.getEtPassword().setText("secret1");
        // The old password is refused after the change, and the new one then logs in.
        assertEquals("The password is wrong", tapForToast(view.getBtnLogin()));
        assertEquals("alice", logIn(view, "alice", "secret2").getThirdPlateId());
    }

    @Test
    public void theHelpCentreRecoversThePasswordOfATypedAccount() throws Exception {
        LoginRoutes.addAccount("dave", "secret1", null, "86-13800001234");
        helpCentre().getBtnPasswordRetrieval().performClick();
        EfunPasswordRetrievalView account = screen("efun_password_retrieval_fragment");
        account.getEtAccount().setText("dave");
        account.getBtnNext().performClick();
        waitFor(() -> fragment(login, "password_retrieval_method_fragment") != null);

        // The method screen gets the account and its phone as JSON in the data argument. Its sign
        // argument is 4 on this path and 1 from the phone password screen.
        JSONObject data = new JSONObject(fragment(login, "password_retrieval_method_fragment").getArguments().getString("data"));
        assertEquals("dave", data.getString("account"));
        assertEquals("86-13800001234", data.getString("phone"));
        assertEquals(4, fragment(login, "password_retrieval_method_fragment").getArguments().getInt("sign"));
        // The account has no e-mail, so the e-mail way is disabled.
        assertFalse(this.<PasswordRetrievalMethodView>screen("password_retrieval_method_fragment").getBtnEmail().isEnabled());

        this.<PasswordRetrievalMethodView>screen("password_retrieval_method_fragment").getBtnProblem().performClick();
        assertNotNull(fragment(login, "help_center_fragment"));
    }

    @Test
    public void emptyFieldsAndThePasswordRuleAreCheckedBeforeAsking() {
        EfunLoginView view = memberLogin();
        // The account is checked before the password, and forgot password also needs the account;
        // none of these taps reaches the server.
        assertEquals("Please enter the account.", tapForToast(view.getBtnLogin()));
        view.getEtAccount().setText("alice");
        assertEquals("Please enter the password.", tapForToast(view.getBtnLogin()));
        view.getEtAccount().setText("");
        assertEquals("Please enter the account.", tapForToast(view.getBtnForgetPassword()));

        view.getBtnRegister().performClick();
        EfunRegisterView register = screen("efun_register_fragment");
        register.getEtAccount().setText("carol");
        // The passwords have 5 characters, 17 characters and one space, each outside the rule the
        // toast gives.
        for (String password : new String[]{"12345", "12345678901234567", "pass 123"}) {
            register.getEtPassword().setText(password);
            assertEquals("The password has 6 to 16 characters and no spaces.", tapForToast(register.getBtnRegister()));
        }

        // The register screen's problem button opens the help centre, from which the
        // change-password form is checked the same way.
        register.getBtnProblem().performClick();
        this.<HelpCenterView>screen("help_center_fragment").getBtnChangePassword().performClick();
        ChangePasswordView change = screen("change_password_fragment");
        change.getEtAccount().setText("carol");
        assertEquals("Please enter the old password.", tapForToast(change.getBtnCommit()));
        change.getEtOldPassword().setText("secret1");
        assertEquals("Please enter the new password.", tapForToast(change.getBtnCommit()));
        // None of the refused taps gave the game a result.
        assertTrue(results.isEmpty());
    }

    @Test
    public void aWrongCodeLeavesThePasswordAsItWas() {
        LoginRoutes.addAccount("alice", "secret1", "alice@example.com", null);
        EfunLoginView view = memberLogin();
        view.getEtAccount().setText("alice");
        view.getBtnForgetPassword().performClick();
        waitFor(() -> fragment(login, "password_retrieval_method_fragment") != null);
        this.<PasswordRetrievalMethodView>screen("password_retrieval_method_fragment").getBtnEmail().performClick();
        PasswordRetrievalView retrieval = screen("password_retrieval_fragment");
        tapForToast(retrieval.getBtnVercode());
        String code = LoginRoutes.lastCode("alice@example.com");

        retrieval.getEtPassword().setText("newpass1");
        assertEquals("Please enter the code.", tapForToast(retrieval.getBtnCommit()));
        // Picks a code surely different from the one sent: "111111" if the real one is "000000",
        // else "000000".
        retrieval.getEtVercode().setText(code.equals("000000") ? "111111" : "000000");
        assertEquals("The code is wrong", tapForToast(retrieval.getBtnCommit()));

        // The help centre is opened and popped again; the recovery screen keeps the typed
        // password. Two more pops reach the member login, where the old password still works.
        retrieval.getBtnProblem().performClick();
        login.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("newpass1", this.<PasswordRetrievalView>screen("password_retrieval_fragment").getEtPassword().getText().toString());
        login.getSupportFragmentManager().popBackStackImmediate();
        login.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("1000", logIn(screen("efun_login_fragment"), "alice", "secret1").getCode());
    }
}
