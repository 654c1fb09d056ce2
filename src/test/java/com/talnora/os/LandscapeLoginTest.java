/*
 * Walks the longest login screens in landscape and checks after each that no row of the screen's
 * panel ends below the panel. The screens are the member login, the e-mail password recovery, the
 * member registration with its picture-code row shown, and the phone registration. Screens are
 * reached by taps through the base class's helpers, and popping the back stack returns to the
 * member login and then the index between the three paths.
 */
package com.talnora.os;

import android.view.View;
import android.view.ViewGroup;

import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.ui.view.PasswordRetrievalMethodView;
import com.talnora.os.ui.view.PhoneLoginView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.LoginRoutes;

import static org.junit.Assert.assertTrue;

/**
 * The login's longest screens on an 800 x 480 dp landscape screen. At hdpi, the fixed 41 px that Robolectric's
 * legacy graphics give a line of text is about a title's height on a device, so the rows lay out about as they do there.
 */
@Config(qualifiers = "w800dp-h480dp-land-hdpi")
public class LandscapeLoginTest extends LoginTestBase {

    /** Every row of the screen's panel (the only child of its BaseLinearLayout) ends inside the panel. */
    private void assertRowsInPanel(String tag) {
        // getBottom is in the panel's own coordinates, so it is compared with the panel's height
        // and not the screen's; the cast needs the screen view's first child to be a ViewGroup.
        ViewGroup panel = (ViewGroup) this.<ViewGroup>screen(tag).getChildAt(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            assertTrue(tag + " row " + i, panel.getChildAt(i).getBottom() <= panel.getHeight());
        }
    }

    @Test
    public void everyRowOfTheLongestScreensIsInsideThePanel() {
        // The account has an e-mail, so the method screen offers the e-mail way tapped below.
        LoginRoutes.addAccount("alice", "secret1", "alice@example.com", null);
        login = openLogin();
        EfunLoginView member = next(index(login).getBtnEfunLogin().getImg(), "efun_login_fragment");
        assertRowsInPanel("efun_login_fragment");
        // The account must be typed first: with an empty account field the forgot-password button
        // only shows a toast, and next would time out.
        member.getEtAccount().setText("alice");
        PasswordRetrievalMethodView methods = next(member.getBtnForgetPassword(), "password_retrieval_method_fragment");
        next(methods.getBtnEmail(), "password_retrieval_fragment");
        assertRowsInPanel("password_retrieval_fragment");

        // Two pops go from the recovery screen past the method screen back to the member login.
        login.getSupportFragmentManager().popBackStackImmediate();
        login.getSupportFragmentManager().popBackStackImmediate();
        member = screen("efun_login_fragment");
        EfunRegisterView register = next(member.getBtnRegister(), "efun_register_fragment");
        register.getEtAccount().setText("first");
        register.getEtPassword().setText("pass123");
        // The device's first registration just shows a dialog; the second one below makes the
        // server ask for a picture code, which shows the code row, the screen's tallest form.
        tapForDialog(register.getBtnRegister()).dismiss();
        register.getEtAccount().setText("second");
        register.getBtnRegister().performClick();
        waitFor(() -> register.getLlVercode().getVisibility() == View.VISIBLE);
        assertRowsInPanel("efun_register_fragment");

        // Pops the register screen and the member login, back to the index.
        login.getSupportFragmentManager().popBackStackImmediate();
        login.getSupportFragmentManager().popBackStackImmediate();
        PhoneLoginView phone = next(index(login).getBtnPhoneLogin().getImg(), "enter_phone_account_fragment");
        // An unregistered number, so next leads to the phone registration screen.
        phone.getSpinner().getEtCountryCode().setText("44");
        phone.getEtPhoneNumber().setText("7700900123");
        next(phone.getBtnNext(), "phone_register_fragment");
        assertRowsInPanel("phone_register_fragment");
    }
}
