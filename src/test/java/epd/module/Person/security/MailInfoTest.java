/*
 * Drives the e-mail and personal-info pages of the account-and-security screen under Robolectric,
 * for "efun" and "mac" logins. bindEmail runs the whole request-code-then-verify cycle against
 * SafetyRoutes and is reused by the change test. The info tests walk Save through each missing
 * field in turn, using Robolectric's dialog, toast and looper shadows to work the date, area, job
 * and game pickers. Gold totals and flags are read back from PlatformRoutes to prove what the
 * server recorded.
 */
package epd.module.Person.security;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformRoutes;
import standin.SafetyRoutes;

import epd.PlatformTesting;
import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.Person.CountryListFragment;
import epd.widget.CountryListView;
import epd.widget.PullDownEditText;

import static org.junit.Assert.*;

/** Account & security: verifying and changing the e-mail, the personal info and its reward. */
public class MailInfoTest extends SafetyTestBase {

    /** Gets a code to the address and verifies it on the e-mail tab. */
    private static void bindEmail(View mail, String address) {
        // Sends the code to the address, then tries the wrong code (the real one with "1"
        // appended), which must leave the verify row up, before verifying with the real one.
        type(mail, "et_person_safe_mail_validate", address);
        assertEquals("The code was sent to " + address, tap(mail, "btn_person_safe_mail_acquire_vcode"));
        assertEquals("The code was sent to " + address, text(mail, "tv_person_safe_mail_notify"));
        type(mail, "et_person_safe_mail_vcode", SafetyRoutes.lastCode(address) + "1");
        assertEquals("The code is wrong", tap(mail, "btn_person_safe_mail_validate"));
        assertTrue(shows(mail, "rl_person_safe_mail_validate"));
        type(mail, "et_person_safe_mail_vcode", SafetyRoutes.lastCode(address));
        assertEquals("Your e-mail is bound", tap(mail, "btn_person_safe_mail_validate"));
    }

    @Test
    public void aMemberVerifiesAnEmailWithItsCode() throws Exception {
        openSafety("8401", "efun");
        View mail = showTab(1);
        // An "efun" login shows the E-mail tab at index 1, with a dot while nothing is bound.
        assertEquals("Verify your e-mail to get 50 points.", text(mail, "tv_person_safe_mail_reword"));
        assertTrue(tabDot(1));
        // An address without a domain suffix is refused before any code is sent.
        type(mail, "et_person_safe_mail_validate", "neo@example");
        assertEquals("Please enter a valid e-mail address", tap(mail, "btn_person_safe_mail_acquire_vcode"));

        bindEmail(mail, "neo@example.com");
        assertFalse(shows(mail, "rl_person_safe_mail_validate"));
        // The bound address is shown with only its first two characters kept before the "@", and
        // its red-dot counter is cleared.
        assertEquals("Verified e-mail: ne***@example.com", text(mail, "tv_person_safe_mail_number"));
        assertTrue(PlatformContext.getInstance().getMember().memberIsBindEmail());
        assertFalse(tabDot(1));
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("__kEmailVerifyIdStr__"));
        assertEquals("1", PlatformRoutes.member("8401").getString("bindEmail"));
        assertEquals(170, PlatformRoutes.member("8401").getInt("goldValue"));
    }

    @Test
    public void aBoundEmailIsChangedAfterTheCodeToIt() throws Exception {
        openSafety("8402", "efun");
        bindEmail(showTab(1), "neo@example.com");
        // Resets and reopens so the tab starts in its bound state and is not left over from the
        // binding.
        PlatformTesting.reset(game);

        openSafety("8402", "efun");
        View mail = showTab(1);
        assertTrue(shows(mail, "ll_validate_finish"));
        assertEquals("Verified e-mail: ne***@example.com", text(mail, "tv_person_safe_mail_number"));
        // Asking to change sends a code to the old address, shown masked. The code is still looked
        // up under the full address.
        assertEquals("The code was sent to ne***@example.com", tap(mail, "btn_person_safe_mail_change"));
        assertTrue(shows(mail, "rl_person_safe_mail_change"));
        assertEquals("The code was sent to ne***@example.com", text(mail, "tv_person_safe_mail_notify_change"));
        type(mail, "et_person_safe_mail_validate_change", SafetyRoutes.lastCode("neo@example.com") + "1");
        assertEquals("The code is wrong", tap(mail, "btn_person_safe_mail_validate_change"));
        assertTrue(shows(mail, "rl_person_safe_mail_change"));
        type(mail, "et_person_safe_mail_validate_change", SafetyRoutes.lastCode("neo@example.com"));
        // Once the old address is confirmed, the page returns to the ordinary verify form for the
        // new address.
        assertEquals("Verified. Now enter the new address.", tap(mail, "btn_person_safe_mail_validate_change"));
        assertTrue(shows(mail, "rl_person_safe_mail_validate"));

        bindEmail(mail, "trinity@example.com");
        assertEquals("Verified e-mail: tr***@example.com", text(mail, "tv_person_safe_mail_number"));
        // The server stores the address masked, so only the masked form can be compared.
        assertEquals("tr***@example.com", PlatformRoutes.member("8402").getString("email"));
        assertEquals(170, PlatformRoutes.member("8402").getInt("goldValue"));
    }

    /**
     * Reads the plain text of a pull-down field, which is how each picker's result is checked.
     */
    private static String field(View page, String id) {
        return ((PullDownEditText) view(page, id)).getNormalText();
    }

    /** Taps Save; the toast of a missing field, the form still editable. */
    private static String saveRefused(View info) {
        // The info page reuses the mail page's button id for Edit and Save. A refused Save must
        // leave the nickname field enabled, so the form is still in edit mode.
        String toast = tap(info, "btn_person_safe_mail_validate");
        assertTrue(view(info, "et_person_safe_info_nickname").isEnabled());
        return toast;
    }

    /** Picks the games at these places in the multi-choice dialog and confirms. */
    private static String pickGames(View info, int... places) {
        // Items are clicked by adapter position. The toast shadow is reset before confirming, so a
        // null return means the confirm raised no toast at all.
        view(info, "pdet_person_safe_info_game_type").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int place : places) list.performItemClick(list.getAdapter().getView(place, null, list), place, place);
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void detailsAreEditedWithTheirPickersSavedAndShownAgain() throws Exception {
        openSafety("8411", "mac");
        View info = showTab(1);
        // Waits until the reward text has loaded, since the page fills it after opening.
        waitFor(() -> !text(info, "tv_person_safe_info_gift").isEmpty());
        assertEquals("Player", text(info, "et_person_safe_info_nickname"));
        assertEquals("80 gold for a complete profile", text(info, "tv_person_safe_info_gift"));
        assertFalse(shows(info, "btn_person_safe_info_gift"));
        assertTrue(fits(info, "tv_person_safe_info_gift"));
        // The gender choices in the labels' colour.
        assertEquals(((TextView) view(info, "tv_person_safe_info_sex_desc")).getCurrentTextColor(), ((RadioButton) view(info, "rb_person_safe_info_male")).getCurrentTextColor());
        // Fields are locked until the first tap on the button, which switches it into edit mode
        // and relabels it Save.
        assertFalse(view(info, "pdet_person_safe_info_area").isEnabled());
        view(info, "btn_person_safe_mail_validate").performClick();
        assertEquals("Save", text(info, "btn_person_safe_mail_validate"));

        // Save checks birthday, area, occupation and games in that order, so each refusal names
        // the next field still missing.
        assertEquals("Please choose your birthday", saveRefused(info));
        view(info, "ll_person_safe_info_birth").performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(info.getResources().getIdentifier("dateDialog", "style", info.getContext().getPackageName()),
                ((ContextThemeWrapper) date.getContext()).getThemeResId());
        // The picker's month is zero-based, so updateDate(1990, 2, 5) shows as year 1990, month 3,
        // day 5.
        date.updateDate(1990, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1990 3 5", field(info, "pdet_person_safe_info_birth_year") + " " + field(info, "pdet_person_safe_info_birth_month") + " " + field(info, "pdet_person_safe_info_birth_day"));

        assertEquals("Please choose your area", saveRefused(info));
        view(info, "pdet_person_safe_info_area").performClick();
        ShadowLooper.idleMainLooper();
        CountryListView countries = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CountryListFragment) countries = (CountryListView) fragment.getView();
        }
        // Unlike the phone picker, hot rows opened from the area field carry no code text, and
        // rows in the full list hide their code.
        for (View hot : countries.getViewCodeMap().keySet()) {
            ViewGroup row = (ViewGroup) hot;
            assertFalse(row.getChildCount() > 1 && row.getChildAt(1) instanceof android.widget.TextView);
        }
        ListView all = countries.getListView();
        assertFalse(shows(all.getAdapter().getView(1, null, all), "code"));
        // Position 6 in the full list is Singapore, and tapping it fills the area field by name
        // alone.
        all.performItemClick(all.getChildAt(6), 6, 6);
        ShadowLooper.idleMainLooper();
        assertEquals("Singapore", field(info, "pdet_person_safe_info_area"));

        assertEquals("Please choose your occupation", saveRefused(info));
        view(info, "pdet_person_safe_info_job").performClick();
        Dialog jobs = ShadowDialog.getLatestDialog();
        ViewGroup body = (ViewGroup) jobs.findViewById(info.getResources().getIdentifier("dialog_body", "id", info.getContext().getPackageName()));
        // The job dialog body holds five choices. Tapping child 2 picks "IT" and closes the
        // dialog.
        assertEquals(5, body.getChildCount());
        body.getChildAt(2).performClick();
        assertFalse(jobs.isShowing());
        assertEquals("IT", field(info, "pdet_person_safe_info_job"));

        // One to three games.
        assertEquals("Please choose your favourite games", saveRefused(info));
        // Four games and zero games are both refused, and the refused empty pick leaves the field
        // blank. Picking positions 0 and 2 is accepted with no toast and joins their names with a
        // comma.
        assertEquals("Please choose one to three games", pickGames(info, 0, 1, 2, 3));
        assertEquals("Please choose one to three games", pickGames(info));
        assertEquals("", field(info, "pdet_person_safe_info_game_type"));
        assertNull(pickGames(info, 0, 2));
        assertEquals("RPG,Action", field(info, "pdet_person_safe_info_game_type"));

        type(info, "et_person_safe_info_nickname", "Neo");
        ((RadioButton) view(info, "rb_person_safe_info_female")).setChecked(true);
        type(info, "et_person_safe_info_address", "1 Main St");
        assertEquals("Your details are saved", tap(info, "btn_person_safe_mail_validate"));
        // A successful Save locks the form again and updates the member's username in the platform
        // context.
        assertFalse(view(info, "et_person_safe_info_nickname").isEnabled());
        waitFor(() -> shows(info, "btn_person_safe_info_gift") && fits(info, "btn_person_safe_info_gift"));
        assertTrue(fits(info, "tv_person_safe_info_gift"));
        assertFalse(tabDot(1));
        assertEquals("Neo", PlatformContext.getInstance().getMember().getUsername());
        PlatformTesting.reset(game);

        // The details come back; the birthday stays locked when editing.
        openSafety("8411", "mac");
        View again = showTab(1);
        waitFor(() -> !shows(again, "rl_loading") && shows(again, "btn_person_safe_info_gift"));
        assertEquals("Neo", text(again, "et_person_safe_info_nickname"));
        assertTrue(((RadioButton) view(again, "rb_person_safe_info_female")).isChecked());
        assertEquals("1990", field(again, "pdet_person_safe_info_birth_year"));
        assertEquals("Singapore", field(again, "pdet_person_safe_info_area"));
        assertEquals("IT", field(again, "pdet_person_safe_info_job"));
        assertEquals("RPG,Action", field(again, "pdet_person_safe_info_game_type"));
        assertEquals("1 Main St", text(again, "et_person_safe_info_address"));
        view(again, "btn_person_safe_mail_validate").performClick();
        assertTrue(view(again, "pdet_person_safe_info_area").isEnabled());
        assertFalse(view(again, "ll_person_safe_info_birth").isEnabled());
    }

    @Test
    public void withoutTheListsThePickersHaveNoData() {
        openSafety("8431", "mac");
        // Stops the server after the screen opens but before the info tab loads, so the area, job
        // and game lists never arrive.
        standin.StandInServer.stop();
        View info = showTab(1);
        waitFor(() -> !shows(info, "rl_loading"));
        view(info, "btn_person_safe_mail_validate").performClick();
        for (String picker : new String[]{"pdet_person_safe_info_area", "pdet_person_safe_info_job", "pdet_person_safe_info_game_type"}) {
            // Each picker then answers with a toast instead of opening.
            assertEquals(picker, "No data yet", tap(info, picker));
        }
    }

    @Test
    public void theCompletionRewardIsClaimedOnceAndOnlyWhenTheServerGivesIt() throws Exception {
        // Seeds a finished profile, so the gift button shows as soon as the details load.
        PlatformRoutes.member("8421").put("birthdayStr", "1990-3-5").put("area", "SG").put("profession", "it")
                .put("favoriteGames", "rpg").put("isFinished", true);
        openSafety("8421", "mac");
        View info = showTab(1);
        waitFor(() -> shows(info, "btn_person_safe_info_gift"));
        assertEquals("80 gold for a complete profile", text(info, "tv_person_safe_info_gift"));

        // Clearing the finished flag on the server between taps makes the claim fail, which shows
        // the claim is decided by the server's answer and not by the button being visible.
        PlatformRoutes.member("8421").put("isFinished", false);
        assertEquals("Complete your details first", tap(info, "btn_person_safe_info_gift"));
        assertTrue(shows(info, "btn_person_safe_info_gift"));
        assertEquals("80 gold for a complete profile", text(info, "tv_person_safe_info_gift"));

        PlatformRoutes.member("8421").put("isFinished", true);
        assertEquals("You got 80 gold for a complete profile", tap(info, "btn_person_safe_info_gift"));
        assertFalse(shows(info, "btn_person_safe_info_gift"));
        assertEquals("You have claimed this reward.", text(info, "tv_person_safe_info_gift"));
        assertEquals("You have claimed this reward already", tap(info, "btn_person_safe_info_gift"));
        // The repeated claim is refused, and the gold total confirms that only one 80-gold reward
        // went through.
        assertEquals(200, PlatformRoutes.member("8421").getInt("goldValue"));
    }
}
