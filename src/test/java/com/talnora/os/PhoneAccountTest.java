/*
 * Drives the phone-account screens: phone login by number and password, SMS registration, the
 * country list, the user agreement and binding an e-mail from the help centre. Accounts are seeded
 * and sent codes read back through LoginRoutes; phone accounts are named by country code and
 * number joined with a dash. phoneAccount and emailCheck open the login and set the login field;
 * emailCheck reuses an open login, so it can be called again once the help centre is showing. Most
 * steps tap and wait through the base class's next and tapFor helpers.
 */
package com.talnora.os;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.BindEmailView;
import com.talnora.os.ui.view.CountryListView;
import com.talnora.os.ui.view.EnterPhonePasswordView;
import com.talnora.os.ui.view.HelpCenterView;
import com.talnora.os.ui.view.NoticeView;
import com.talnora.os.ui.view.PasswordRetrievalMethodView;
import com.talnora.os.ui.view.PhoneLoginView;
import com.talnora.os.ui.view.PhoneRegisterView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.junit.Test;

import java.time.Duration;

import standin.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login and registration, the country list, the user agreement and binding an e-mail, on the stand-in server. */
public class PhoneAccountTest extends LoginTestBase {

    /** The index's phone button: the number's screen. */
    private PhoneLoginView phoneAccount() {
        login = openLogin();
        index(login).getBtnPhoneLogin().getImg().performClick();
        return screen("enter_phone_account_fragment");
    }

    /** The help centre's entry: the phone account's e-mail check. */
    private PhoneLoginView emailCheck() {
        // A second call reuses the open login and expects the help centre to be the current
        // screen.
        if (login == null) {
            login = openLogin();
            index(login).getBtnProblem().performClick();
        }
        this.<HelpCenterView>screen("help_center_fragment").getBtnBindEmail().performClick();
        return screen("phone_login_fragment");
    }

    private PhoneRegisterView registration(String code, String number) {
        PhoneLoginView account = phoneAccount();
        account.getSpinner().getEtCountryCode().setText(code);
        account.getEtPhoneNumber().setText(number);
        // next waits because the screen comes after the server says whether the number is
        // registered; a new number leads to registration.
        return next(account.getBtnNext(), "phone_register_fragment");
    }

    /** Taps the country of that name in the list the spinner of the screen tag opens; that screen's view again. */
    private PhoneLoginView pickCountry(PhoneLoginView view, String tag, String name) {
        // Tapping the country code field opens the country list screen.
        view.getSpinner().getEtCountryCode().performClick();
        return tapCountry(tag, name);
    }

    private PhoneLoginView tapCountry(String tag, String name) {
        ListView list = this.<CountryListView>screen("country_list_fragment").getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Each list item is a String array whose third entry is the country's name.
            // performItemClick gets a null view and i as both position and id; an absent name
            // fails with the name as message.
            if (name.equals(((String[]) list.getItemAtPosition(i))[2])) {
                list.performItemClick(null, i, i);
                return screen(tag);
            }
        }
        throw new AssertionError(name);
    }

    private static String text(View row, String id) {
        // The ids are looked up by resource name at run time, so a renamed id returns no view and
        // throws a NullPointerException here.
        return ((TextView) row.findViewById(EfunResourceUtil.findViewIdByName(row.getContext(), id))).getText().toString();
    }

    private static int visibility(View row, String id) {
        return row.findViewById(EfunResourceUtil.findViewIdByName(row.getContext(), id)).getVisibility();
    }

    @Test
    public void aRegisteredNumberLogsInWithItsPassword() {
        // The seeded account is named by code and number and has the same value as its phone.
        String userId = LoginRoutes.addAccount("86-13800001234", "secret1", null, "86-13800001234");
        PhoneLoginView account = phoneAccount();
        account.getEtPhoneNumber().setText("13800001234");
        account = pickCountry(account, "enter_phone_account_fragment", "China");
        assertEquals("13800001234", account.getEtPhoneNumber().getText().toString()); // typed before the list: kept
        EnterPhonePasswordView password = next(account.getBtnNext(), "enter_phone_password_fragment");
        // The password screen shows the chosen country's code joined to the number with a dash.
        assertEquals("86-13800001234", password.getTvAccount().getText().toString());

        PasswordRetrievalMethodView methods = next(password.getBtnForgetPassword(), "password_retrieval_method_fragment");
        // From the phone password screen the method screen gets sign 1; the account has a phone
        // but no e-mail, so only the phone way is enabled.
        assertEquals(1, fragment(login, "password_retrieval_method_fragment").getArguments().getInt("sign"));
        assertTrue(methods.getBtnPhone().isEnabled());
        assertFalse(methods.getBtnEmail().isEnabled());
        // The pop returns to the password screen, whose view is fetched again before use.
        login.getSupportFragmentManager().popBackStackImmediate();

        password = screen("enter_phone_password_fragment");
        password.getEtPassword().setText("secret1");
        password.getBtnLogin().performClick();
        waitFor(login::isFinishing);
        LoginParameters result = results.get(0);
        assertEquals("phone_login", result.getLoginType());
        assertEquals("86-13800001234", result.getThirdPlateId());
        assertEquals(userId, result.getUserId());
    }

    @Test
    public void aNewNumberIsRegisteredWithItsSmsCodeThenLoggedIn() {
        PhoneRegisterView register = registration("44", "7700900123");
        // The registration screen shows the code and the number that were typed, joined with a
        // dash.
        assertEquals("44-7700900123", register.getTvPhoneNumber().getText().toString());
        assertEquals("The code was sent to +44-7700900123", tapForToast(register.getBtnVercode()));
        register.getEtVercode().setText(LoginRoutes.lastCode("44-7700900123"));
        register.getEtPassword().setText("pass123");
        // Ticks the agreement box; without it registering is refused, as shown below.
        register.getIvAgree().performClick();

        AlertDialog done = tapForDialog(register.getBtnRegister());
        assertTrue(shadowOf(done).getMessage().toString().contains("pass123"));
        assertTrue(results.isEmpty()); // the game hears of it once: from the login
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        assertEquals(1, results.size());
        assertEquals("44-7700900123", results.get(0).getThirdPlateId());
        assertEquals("phone_login", results.get(0).getLoginType());
    }

    @Test
    public void theCountryListShowsPopularThenAllCountriesAndHandsTheCodeBack() {
        emailCheck().getSpinner().performClick();
        ListView list = this.<CountryListView>screen("country_list_fragment").getListView();
        // The list holds the popular countries followed by the whole list, so its count is the sum
        // of both arrays, duplicates included.
        int hot = app.getResources().getStringArray(EfunResourceUtil.getResourcesIdByName(app, "array", "en_us_hot_country")).length;
        int all = app.getResources().getStringArray(EfunResourceUtil.getResourcesIdByName(app, "array", "all_country_list")).length;
        assertEquals(hot + all, list.getCount());

        View first = list.getAdapter().getView(0, null, list);
        // The first row of a section shows the section letter or title and hides its top line;
        // later rows in the same section hide the title and show the line.
        assertEquals("Popular", text(first, "alpha"));
        assertEquals("United States", text(first, "name"));
        assertEquals("+1", text(first, "code"));
        assertEquals(View.GONE, visibility(first, "view_item_top_line"));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, visibility(second, "alpha"));
        assertEquals(View.VISIBLE, visibility(second, "view_item_top_line"));
        // Row hot is the first row of the whole list, under the letter A.
        View afghanistan = list.getAdapter().getView(hot, null, list);
        assertEquals("A", text(afghanistan, "alpha"));
        assertEquals("+93", text(afghanistan, "code"));

        // Picking a country returns to the screen that opened the list, with the code filled in
        // without its plus sign.
        PhoneLoginView check = tapCountry("phone_login_fragment", "Japan");
        assertEquals("81", check.getSpinner().getEtCountryCode().getText().toString());
    }

    @Test
    public void theAgreementIsReadFromTheRegistrationAndItsTickGatesIt() {
        PhoneRegisterView register = registration("44", "7700900123");
        tapForToast(register.getBtnVercode());
        register.getEtVercode().setText(LoginRoutes.lastCode("44-7700900123"));
        register.getEtPassword().setText("pass123");
        assertFalse(register.getIvAgree().isSelected());
        // The register button checks the tick only after the code and password are filled in.
        assertEquals("Please agree to the User Agreement first.", tapForToast(register.getBtnRegister()));

        register.getTvAgreement().performClick();
        NoticeView agreement = screen("user_agreement_fragment");
        assertTrue(agreement.getTvText().getText().toString().startsWith("By registering"));
        // OK on the agreement returns to registration with the box ticked and the typed password
        // kept.
        agreement.getBtnOk().performClick();
        register = screen("phone_register_fragment");
        assertTrue(register.getIvAgree().isSelected());
        assertEquals("pass123", register.getEtPassword().getText().toString());
        // With the tick set, registering now gets as far as the success dialog.
        tapForDialog(register.getBtnRegister());
    }

    @Test
    public void anEmailIsBoundToAPhoneAccountAndShownMaskedOnTheNextCheck() {
        LoginRoutes.addAccount("86-13800001234", "secret1", null, "86-13800001234");
        PhoneLoginView check = emailCheck();
        check.getSpinner().getEtCountryCode().setText("86");
        check.getEtPhoneNumber().setText("13800001234");
        check.getEtPassword().setText("secret2");
        // The check asks the server, so a wrong password is caught there and shown as a toast.
        assertEquals("The password is wrong", tapForToast(check.getBtnNext()));
        check.getEtPassword().setText("secret1");
        BindEmailView bind = next(check.getBtnNext(), "bind_email_fragment");
        assertEquals("86-13800001234", bind.getTvAccount().getText().toString());

        bind.getEtEmail().setText("carol@example.com");
        assertEquals("The code was sent to carol@example.com", tapForToast(bind.getBtnVercode()));
        bind.getEtVercode().setText(LoginRoutes.lastCode("carol@example.com"));
        // The same text is expected from the binding and from the later check.
        String shown = "The phone account 86-13800001234 has the e-mail ca*ol@example.com bound.";
        NoticeView bound = next(bind.getBtnBind(), "show_bind_info_fragment");
        assertEquals(shown, bound.getTvText().getText().toString());

        // OK leaves the notice, and emailCheck below reuses the open login from the help centre.
        bound.getBtnOk().performClick();
        check = emailCheck();
        check.getSpinner().getEtCountryCode().setText("86");
        check.getEtPhoneNumber().setText("13800001234");
        check.getEtPassword().setText("secret1");
        // The account now has an e-mail, so the check goes straight to the notice with the masked
        // e-mail.
        assertEquals(shown, this.<NoticeView>next(check.getBtnNext(), "show_bind_info_fragment").getTvText().getText().toString());
        // Binding an e-mail gives the game no login result.
        assertTrue(results.isEmpty());
    }

    @Test
    public void anEmptyCountryCodeOrNumberIsCaughtBeforeAsking() {
        PhoneLoginView account = phoneAccount();
        assertEquals("Please choose the country code.", tapForToast(account.getBtnNext()));
        account.getSpinner().getEtCountryCode().setText("86");
        assertEquals("Please enter the phone number.", tapForToast(account.getBtnNext()));

        // The problem button opens the help centre, so emailCheck reuses this login.
        account.getBtnProblem().performClick();
        PhoneLoginView check = emailCheck();
        assertEquals("Please choose the country code.", tapForToast(check.getBtnNext()));
        check.getSpinner().getEtCountryCode().setText("86");
        assertEquals("Please enter the phone number.", tapForToast(check.getBtnNext()));
        check.getEtPhoneNumber().setText("13800001234");
        assertEquals("Please enter the password.", tapForToast(check.getBtnNext()));
    }

    @Test
    public void theCodeButtonWaits60sEvenAcrossARebuiltScreenAndOnlyAfterASentCode() {
        // The number has a letter, so the server refuses it: a toast and no countdown, and the
        // button stays enabled.
        PhoneRegisterView register = registration("44", "77009x");
        assertEquals("This is not a phone number", tapForToast(register.getBtnVercode()));
        assertTrue(register.getBtnVercode().isEnabled());
        login.getSupportFragmentManager().popBackStackImmediate();

        PhoneLoginView account = screen("enter_phone_account_fragment");
        account.getSpinner().getEtCountryCode().setText("44");
        account.getEtPhoneNumber().setText("7700900123");
        register = next(account.getBtnNext(), "phone_register_fragment");
        // A valid number's code is sent, which starts the sixty-second countdown.
        tapForToast(register.getBtnVercode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(register.getBtnVercode().isEnabled());

        // Going to the help centre and back rebuilds the register screen's view. The countdown
        // continues from where it was, so the button is still disabled with a two-digit count
        // starting with 5.
        register.getBtnProblem().performClick();
        login.getSupportFragmentManager().popBackStackImmediate();
        register = screen("phone_register_fragment");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(register.getBtnVercode().isEnabled());
        assertTrue(register.getBtnVercode().getTv().getText().toString().matches("Get code\\(5\\d\\)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(register.getBtnVercode().isEnabled());
    }

    @Test
    public void aWrongCodeOrANumberRegisteredMeanwhileIsRefused() {
        PhoneRegisterView register = registration("44", "7700900123");
        tapForToast(register.getBtnVercode());
        String code = LoginRoutes.lastCode("44-7700900123");
        register.getEtPassword().setText("pass123");
        register.getIvAgree().performClick();
        // Picks a code surely different from the one sent: "111111" if the real one is "000000",
        // else "000000".
        register.getEtVercode().setText(code.equals("000000") ? "111111" : "000000");
        assertEquals("The code is wrong", tapForToast(register.getBtnRegister()));

        // The number is registered after the code was sent, so the right code is now refused as
        // taken.
        LoginRoutes.addAccount("44-7700900123", "other12", null, "44-7700900123");
        register.getEtVercode().setText(code);
        assertEquals("This phone number is already registered", tapForToast(register.getBtnRegister()));
        assertTrue(results.isEmpty());
    }
}
