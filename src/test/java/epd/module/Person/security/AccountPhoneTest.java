/*
 * Drives the account-and-security screen under Robolectric and checks what it shows, toasts and
 * sends to the StandInServer routes. Each test seeds a member through PlatformRoutes or
 * LoginRoutes, opens the screen with openSafety for a user id and login type, then reaches views
 * by resource-id name through the inherited helpers view, type, tap, text and shows. The phone
 * tests also drive the country picker, found by picker and hotRow. PlatformTesting.reset(game)
 * separates two openings inside one test, so the second login starts without the first one's
 * screen.
 */
package epd.module.Person.security;

import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.LoginRoutes;
import standin.PlatformRoutes;
import standin.SafetyRoutes;
import standin.StandInServer;

import epd.PlatformTesting;
import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.Person.CountryListFragment;
import epd.module.Person.bean.CountryBean;
import epd.widget.CountryListView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account & security: the tabs, binding a member account, verifying the phone, the country picker. */
public class AccountPhoneTest extends SafetyTestBase {

    /**
     * Reads the tab titles straight from the pager's adapter in page order, so the tests can
     * compare the whole tab set for a login type at once.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager().getAdapter().getCount(); i++) titles.add(pager().getAdapter().getPageTitle(i).toString());
        return titles;
    }

    @Test
    public void theTabsFollowTheLoginTypeWithDotsForWhatIsNotDone() throws Exception {
        // A "mac" login gets Phone, Personal info and Member account, and since nothing is done
        // yet, every tab carries a dot.
        openSafety("8301", "mac");
        assertEquals(List.of("Phone", "Personal info", "Member account"), titles());
        assertTrue(tabDot(0) && tabDot(1) && tabDot(2));
        PlatformTesting.reset(game);

        // With the phone already marked verified on the server, the Phone tab loses its dot and
        // hides the row for verifying, while the other two tabs keep theirs.
        PlatformRoutes.member("8302").put("isAuthPhone", "1").put("phone", "65-912***67");
        openSafety("8302", "efun");
        // An "efun" login swaps Member account for E-mail, so the tab set depends on the login
        // type alone.
        assertEquals(List.of("Phone", "E-mail", "Personal info"), titles());
        assertFalse(tabDot(0));
        assertTrue(tabDot(1) && tabDot(2));
        assertEquals("Verified phone: 65-912***67", text(page(0), "tv_person_safe_phone_number"));
        assertFalse(shows(page(0), "rl_person_safe_phone_handle"));
        PlatformTesting.reset(game);

        // A third-party user with a member account sees its name, without a dot.
        PlatformRoutes.member("8303").put("bindEfunAccount", true).put("accountName", "neo2024");
        openSafety("8303", "fb");
        View account = showTab(2);
        assertFalse(tabDot(2));
        assertFalse(shows(account, "ll_person_safe_account_bind"));
        assertEquals("neo2024", text(account, "tv_person_safe_account_member"));
    }

    /**
     * Returns 0 when the mark is hidden, otherwise the drawable resource the image was created
     * from, so a caller can tell the yes and no marks apart by id.
     */
    private static int mark(View page, String id) {
        ImageView mark = (ImageView) view(page, id);
        return mark.getVisibility() != View.VISIBLE ? 0 : shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aGuestBindsAMemberAccountThatThenLogsIn() {
        LoginParameters guest = loginAsGuest();
        openSafety(guest.getUserId(), "mac");
        View form = showTab(2);
        // Resolves both mark drawables by name at run time, so they can be compared with what mark
        // returns.
        int yes = form.getResources().getIdentifier("epd_person_bind_account_yes", "drawable", form.getContext().getPackageName());
        int no = form.getResources().getIdentifier("epd_person_bind_account_no", "drawable", form.getContext().getPackageName());

        // The rules: a letter then 5 to 17 letters or digits; 6 to 16 characters without spaces.
        String[][] names = {{"", "0"}, {"neo20", "no"}, {"1neo2024", "no"}, {"neo_2024", "no"}, {"neo2024", "yes"}, {"n23456789012345678", "yes"}, {"n234567890123456789", "no"}};
        for (String[] name : names) {
            type(form, "et_person_safe_account_efun_name", name[0]);
            // "yes" expects the yes drawable, "no" the no drawable, anything else a hidden mark.
            // For example "neo20" has only 4 characters after its letter, and
            // "n234567890123456789" has 19 in all, one more than 18.
            assertEquals(name[0], name[1].equals("yes") ? yes : name[1].equals("no") ? no : 0, mark(form, "iv_person_safe_account_efun_name"));
        }
        String[][] passwords = {{"secre", "no"}, {"sec ret1", "no"}, {"secret", "yes"}, {"s3cr3t!?s3cr3t!?", "yes"}, {"s3cr3t!?s3cr3t!?x", "no"}};
        for (String[] password : passwords) {
            type(form, "et_person_safe_account_efun_pwd", password[0]);
            // "s3cr3t!?s3cr3t!?" is exactly 16 characters and passes, and one more character
            // fails. A space fails even when the length fits.
            assertEquals(password[0], password[1].equals("yes") ? yes : no, mark(form, "iv_person_safe_account_efun_pwd"));
        }
        EditText pwd = (EditText) view(form, "et_person_safe_account_efun_pwd");
        // Each tap on the eye toggles the field between showing and masking the password, starting
        // from masked.
        view(form, "iv_person_safe_account_efun_eye").performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        view(form, "iv_person_safe_account_efun_eye").performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The password field still holds the invalid 17-character value here, yet the toast names
        // the user name, so the name is checked before the password.
        type(form, "et_person_safe_account_efun_name", "1neo2024");
        assertEquals("6 to 18 letters or digits, starting with a letter", tap(form, "btn_person_safe_account_efun_upgrade"));
        type(form, "et_person_safe_account_efun_name", "neo2024");
        type(form, "et_person_safe_account_efun_pwd", "secre");
        assertEquals("6 to 16 characters, no spaces", tap(form, "btn_person_safe_account_efun_upgrade"));

        // Registers "taken01" on the server first, so the bind request is refused as a duplicate
        // and the bind form stays up.
        LoginRoutes.addAccount("taken01", "secret1", null, null);
        type(form, "et_person_safe_account_efun_name", "taken01");
        type(form, "et_person_safe_account_efun_pwd", "secret1");
        assertEquals("This user name is already registered", tap(form, "btn_person_safe_account_efun_upgrade"));
        assertTrue(shows(form, "ll_person_safe_account_bind"));

        // Only the name changes. The password field still holds "secret1" from the refused
        // attempt.
        type(form, "et_person_safe_account_efun_name", "neo2024");
        assertEquals("Your member account is ready. Please remember your password.", tap(form, "btn_person_safe_account_efun_upgrade"));
        assertFalse(shows(form, "ll_person_safe_account_bind"));
        assertEquals("neo2024", text(form, "tv_person_safe_account_member"));
        // The password goes in the form, not in the url.
        assertFalse(String.valueOf(StandInServer.lastQuery("/third_accountBind.shtml")).contains("secret1"));
        assertFalse(tabDot(2));
        // Binding also clears the member-account red-dot counter.
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("__kMemberIdStr__"));
        // The member flag is only waited for, not asserted at once, so the later login relies on
        // it having been set.
        waitFor(() -> PlatformContext.getInstance().getMember().isBindEfunAccount());

        // The login side takes the name and password: the same user, now a member account.
        EfunDatabase.saveSimpleInteger(app, "Efun.db", "login_status", 2);
        EfunLoginActivity login = openLogin();
        index(login).getBtnEfunLogin().getImg().performClick();
        EfunLoginView memberLogin = (EfunLoginView) fragment(login, "efun_login_fragment").getView();
        memberLogin.getEtAccount().setText("neo2024");
        memberLogin.getEtPassword().setText("secret1");
        memberLogin.getBtnLogin().performClick();
        waitFor(login::isFinishing);
        // The login's outcome is the newest entry in results. Its user id equals the guest's,
        // which shows the guest was upgraded in place and no new user was created.
        LoginParameters member = results.get(results.size() - 1);
        assertEquals("efun", member.getLoginType());
        assertEquals(guest.getUserId(), member.getUserId());

        // The person centre of that login shows the account's name.
        PlatformTesting.reset(game);
        assertEquals("neo2024", text(openCentre(member.getUserId(), "efun"), "tv_person_contain_account"));
    }

    /** The country picker over the screen, or null. */
    private CountryListFragment picker() {
        // Idles the main looper first so a pending fragment transaction has committed before the
        // fragments are scanned. Without it, an open or close could be missed.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CountryListFragment) return (CountryListFragment) fragment;
        }
        return null;
    }

    /**
     * Finds a hot row by the area name in the picker's view-to-country map and returns null when
     * no row has that name.
     */
    private View hotRow(CountryListFragment picker, String name) {
        for (Map.Entry<View, CountryBean> row : ((CountryListView) picker.getView()).getViewCodeMap().entrySet()) {
            if (row.getValue().getCountryName().equals(name)) return row.getKey();
        }
        return null;
    }

    @Test
    public void thePhoneIsVerifiedWithItsCodeAndItsRewardClaimedOnce() throws Exception {
        openSafety("8311", "mac");
        View phone = page(0);
        // Before verification the reward is shown as text only, with no claim button, and the text
        // still fits its view.
        assertEquals("50 gold for a verified phone", text(phone, "tv_person_safe_phone_reword"));
        assertFalse(shows(phone, "btn_person_safe_phone_gift"));
        assertTrue(fits(phone, "tv_person_safe_phone_reword"));

        // Sending a code before an area is chosen is refused.
        assertEquals("Please choose your area", tap(phone, "btn_person_safe_phone_send_validate_code"));
        view(phone, "pdet_person_safe_phone_area").performClick();
        // Tapping a hot row closes the picker, which the next line checks.
        hotRow(picker(), "Singapore").performClick();
        assertNull(picker());
        type(phone, "et_person_safe_phone_number", "123");
        assertEquals("Please enter a valid phone number", tap(phone, "btn_person_safe_phone_send_validate_code"));
        // The trailing space is accepted and dropped: the toast shows "+65 91234567", and the
        // notice on the page uses the "65-91234567" form.
        type(phone, "et_person_safe_phone_number", "91234567 ");
        assertEquals("The code was sent to +65 91234567", tap(phone, "btn_person_safe_phone_send_validate_code"));
        assertEquals("The code was sent to 65-91234567", text(phone, "tv_person_safe_phone_validate"));
        TextView send = (TextView) view(phone, "btn_person_safe_phone_send_validate_code");
        // After sending, the button counts down as "Resend(n)" and stays unclickable meanwhile.
        waitFor(() -> send.getText().toString().matches("Resend\\(\\d+\\)"));
        assertFalse(send.isClickable());

        assertEquals("Please enter the code", tap(phone, "btn_person_safe_phone_validate"));
        // The server keys the last code by the area-dash-number form shown on the page.
        String code = SafetyRoutes.lastCode("65-91234567");
        // A proxy's error page binds nothing.
        StandInServer.answerNext("/user_bindPhone.shtml", "<html>Bad gateway</html>");
        type(phone, "et_person_safe_phone_validate", code);
        tap(phone, "btn_person_safe_phone_validate");
        assertTrue(shows(phone, "rl_person_safe_phone_handle"));
        type(phone, "et_person_safe_phone_validate", code + "1");
        assertEquals("The code is wrong", tap(phone, "btn_person_safe_phone_validate"));
        assertTrue(shows(phone, "rl_person_safe_phone_handle"));
        // A failed or wrong verification leaves the Phone tab's dot in place.
        assertTrue(tabDot(0));

        type(phone, "et_person_safe_phone_validate", code);
        assertEquals("Your phone is verified", tap(phone, "btn_person_safe_phone_validate"));
        assertFalse(shows(phone, "rl_person_safe_phone_handle"));
        // The verified number is shown masked, keeping only its first three and last two digits.
        assertEquals("Verified phone: 65-912***67", text(phone, "tv_person_safe_phone_number"));
        assertFalse(tabDot(0));
        // The gift button appears only after the member's phone flag is set, so both are waited
        // for together.
        waitFor(() -> PlatformContext.getInstance().getMember().memberIsAuthPhone() && shows(phone, "btn_person_safe_phone_gift"));
        waitFor(() -> fits(phone, "btn_person_safe_phone_gift"));
        assertTrue(fits(phone, "tv_person_safe_phone_reword"));

        assertEquals("You got 50 gold for a verified phone", tap(phone, "btn_person_safe_phone_gift"));
        assertFalse(shows(phone, "btn_person_safe_phone_gift"));
        assertEquals("You have claimed this reward.", text(phone, "tv_person_safe_phone_reword"));
        // A second tap is answered by the server as already claimed. The final gold total confirms
        // that only one 50-gold reward was added.
        assertEquals("You have claimed this reward already", tap(phone, "btn_person_safe_phone_gift"));
        assertEquals(170, PlatformRoutes.member("8311").getInt("goldValue"));
    }

    @Test
    public void aHotAreaMissingFromAllTheAreasIsAskedForAgain() {
        // The hot list has Singapore, but the full list holds only Malaysia.
        StandInServer.answerNext("/area/listHotAndAllArea.shtml", "{\"code\": \"e1000\", \"data\": {\"area\": {\"hot\": "
                + "[{\"areaName\": \"Singapore\", \"areaCode\": \"65\"}], \"all\": [{\"areaName\": \"Malaysia\", \"areaCode\": \"60\"}]}}}");
        openSafety("8331", "mac");
        View phone = page(0);
        view(phone, "pdet_person_safe_phone_area").performClick();
        // Picking a hot area that is absent from the full list does not count as a choice, so
        // sending is refused as if no area were picked.
        hotRow(picker(), "Singapore").performClick();
        type(phone, "et_person_safe_phone_number", "91234567");
        assertEquals("Please choose your area", tap(phone, "btn_person_safe_phone_send_validate_code"));
    }

    @Test
    public void theCountryPickerListsHotAndAllAreasByLetterAndHandsThePickBack() {
        openSafety("8321", "mac");
        View phone = page(0);
        view(phone, "pdet_person_safe_phone_area").performClick();
        CountryListView list = (CountryListView) picker().getView();
        // The default area list yields three hot rows, and child 1 of a hot row holds its bare
        // code.
        assertEquals(3, list.getViewCodeMap().size());
        ViewGroup singapore = (ViewGroup) hotRow(picker(), "Singapore");
        assertEquals("65", ((TextView) singapore.getChildAt(1)).getText().toString());

        ListView all = list.getListView();
        // The full list holds ten areas plus one leading row, so areas start at position 1.
        assertEquals(1 + 10, all.getCount());
        View hongKong = all.getAdapter().getView(2, null, all);
        assertEquals("Hong Kong", text(hongKong, "name"));
        assertEquals("+852", text(hongKong, "code"));
        assertEquals("H", text(hongKong, "alpha"));
        // Position 8 shows no letter heading, as that row shares its letter with the row before
        // it.
        assertFalse(shows(all.getAdapter().getView(8, null, all), "alpha"));
        // The codes end left of the letter index.
        int[] code = new int[2], letters = new int[2];
        view(all.getChildAt(2), "code").getLocationInWindow(code);
        list.getLetterListView().getLocationInWindow(letters);
        assertTrue(code[0] + view(all.getChildAt(2), "code").getWidth() <= letters[0]);

        // Lays the letter strip out at a fixed 40 by 260 pixels, so a touch at y=195 lands on the
        // same letter every run. Here that letter is T, which scrolls the list to position 1 + 6.
        list.getLetterListView().layout(0, 0, 40, 260);
        list.getLetterListView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 195, 0));
        assertEquals("T", list.getLetterOverlay().getText().toString());
        assertEquals(View.VISIBLE, list.getLetterOverlay().getVisibility());
        assertEquals(1 + 6, all.getSelectedItemPosition());

        // Back hands nothing; a row of all the areas hands its area.
        list.getBackBtn().performClick();
        assertNull(picker());
        assertEquals("", ((epd.widget.PullDownEditText) view(phone, "pdet_person_safe_phone_area")).getNormalText());
        view(phone, "pdet_person_safe_phone_area").performClick();
        all = ((CountryListView) picker().getView()).getListView();
        all.performItemClick(all.getChildAt(2), 2, 2);
        assertNull(picker());
        assertEquals("Hong Kong +852", ((epd.widget.PullDownEditText) view(phone, "pdet_person_safe_phone_area")).getNormalText());
    }
}
