/*
 * Checks the welcome screen a returning guest sees: its countdown and the ways out of it, by
 * timeout, by back, and by the login and switch buttons. Each test first logs in as a guest, so
 * results already holds one entry, then reopens the login. Time moves by idling the main looper
 * for a virtual duration, not by real waiting.
 */
package com.talnora.os;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.ui.view.WelcomeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeBackTest extends LoginTestBase {

    /**
     * idleFor advances the looper's clock, so countdown ticks posted with delays run at once.
     */
    private static void passSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void welcomeCountsDownThenTakesTheGuestBackToTheIndex() {
        String userId = loginAsGuest().getUserId();
        EfunLoginActivity login = openLogin();

        WelcomeView welcome = welcome(login);
        assertEquals("Welcome back, guest " + userId, welcome.getTvWelcome().getText().toString());
        String first = welcome.getTvCountdown().getText().toString();
        passSeconds(2);
        Spanned countdown = (Spanned) welcome.getTvCountdown().getText();
        assertTrue(countdown.toString().matches("Logging in automatically in \\(\\ds\\)"));
        // The text read two seconds later must sort before the first, since only the digit changes
        // and a smaller digit compares lower, e.g. "(3s)" before "(5s)".
        assertTrue(countdown.toString().compareTo(first) < 0);
        // Only the first colour span is checked; it must cover the digit, the s and the closing
        // bracket.
        ForegroundColorSpan number = countdown.getSpans(0, countdown.length(), ForegroundColorSpan.class)[0];
        assertTrue(countdown.subSequence(countdown.getSpanStart(number), countdown.getSpanEnd(number)).toString().matches("\\ds\\)"));
        assertNull(fragment(login, "index_fragment"));

        // Five seconds in all end the countdown: the index is then shown and the latest dialog is
        // the Reminder.
        passSeconds(3);
        assertNotNull(fragment(login, "index_fragment"));
        assertEquals("Reminder", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backDuringTheCountdownClosesTheLoginWithoutLoggingIn() {
        loginAsGuest();
        EfunLoginActivity login = openLogin();

        login.onBackPressed();
        assertTrue(login.isFinishing());
        // The activity is taken to destroyed before time passes, so a countdown still running
        // would add a second result.
        loginController.pause().stop().destroy();
        passSeconds(5);
        assertEquals(1, results.size());
    }

    @Test
    public void theLoginButtonLogsInAtOnceAndStopsTheCountdown() {
        loginAsGuest();
        EfunLoginActivity login = openLogin();

        welcome(login).getBtnLogin().performClick();
        assertNotNull(fragment(login, "index_fragment"));
        AlertDialog remind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reminder", shadowOf(remind).getTitle().toString());
        // Five more seconds leave one back-stack entry and the same latest dialog, which shows the
        // click stopped the countdown.
        passSeconds(5);
        assertEquals(1, login.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(remind, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchAccountLogsOutAndShowsTheIndex() {
        loginAsGuest();
        EfunDatabase.saveSimpleInfo(app, "Efun.db", "google_id", "g-1");
        EfunLoginActivity login = openLogin();
        // Dialogs raised while opening are cleared, so the later null check sees only what the
        // switch or the countdown would show.
        ShadowAlertDialog.reset();

        welcome(login).getBtnSwitch().performClick();
        // The switch leaves login_status 2 and an emptied google_id in Efun.db, and a login opened
        // afterwards starts at the index.
        assertEquals(2, EfunDatabase.getSimpleInteger(app, "Efun.db", "login_status"));
        assertEquals("", EfunDatabase.getSimpleString(app, "Efun.db", "google_id"));
        assertNotNull(fragment(login, "index_fragment"));
        passSeconds(5);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, results.size());
        assertNotNull(fragment(openLogin(), "index_fragment"));
    }
}
