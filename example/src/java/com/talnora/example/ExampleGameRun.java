package com.talnora.example;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.ui.view.base.BaseLoginButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.PrintStream;
import java.time.Duration;

import epd.PlatformTesting;
import epd.entrance.PlatformManager;
import epd.floating.view.FloatingArea;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric against the stand-in server and prints what the screens
 * show: the game opens the login, the player logs in as a guest, and the game shows the result; then
 * the game starts the platform, whose floating logo opens its popup; then the game opens the login
 * again, whose welcome screen logs the guest back in.
 * Start: mvn -B -q test -Dtest=ExampleGameRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    /**
     * Every line of the printout goes through out, so swapping this stream captures the whole run.
     */
    protected PrintStream out = System.out;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        try {
            // Granted before the game starts, so the login screens do not stop to ask for storage
            // access, which would leave the tap to be repeated.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PlatformTesting.connectWifi(RuntimeEnvironment.getApplication());
            // setup() runs create, start and resume, so GameActivity's onCreate has already called
            // startLogin here.
            Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            EfunLoginActivity login = loginOf(game);
            print("Login", login);
            out.println("-> tap Guest");
            // The search starts at the login's content view, where the login activity adds its
            // first screen.
            tap(login.findViewById(android.R.id.content), "Guest");
            settle(login);
            print("Game", game);
            // The logo appears only once the platform has started, and that happens in the guest
            // login's listener.
            FloatingArea logo = logoOf(game);
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) logo.getLayoutParams();
            out.println("== Floating logo at x=" + at.x + " y=" + at.y + ", red dot "
                    + (logo.getRedDot().getVisibility() == View.VISIBLE ? "shown" : "hidden") + " ==");
            out.println("-> tap the logo");
            logo.performClick();
            for (View window : PlatformTesting.windows(game)) {
                // Activity windows hold android.R.id.content, so any other window besides the logo
                // is taken to be the popup the tap opened.
                if (window != logo && window.findViewById(android.R.id.content) == null) {
                    out.println("== Popup ==");
                    print(window);
                }
            }
            // Ends the first game's platform before a second GameActivity starts it again.
            PlatformManager.getInstance().destory(game);

            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            login = loginOf(game);
            print("Login", login);
            // Advances the main looper's clock by 5 s, so posts delayed up to that long run at
            // once without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            print("Login, 5 s later", login);
            // The newest dialog is the one the second login showed while the clock ran, and its
            // positive button carries the login on.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            out.println("-> tap " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle(login);
            print("Game", game);
        } finally {
            StandInServer.stop();
        }
    }

    /** The login activity the game started, once the server's answers to its start have arrived. */
    private EfunLoginActivity loginOf(Activity game) throws InterruptedException {
        // Runs the looper for about 1 s first, so the answers to the requests startLogin sent are
        // in before the login activity is built.
        settle(null);
        // Robolectric only records startActivity, so the login activity is built by hand from the
        // intent the game sent.
        return Robolectric.buildActivity(EfunLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** The floating logo, once the platform's start chain has shown it. */
    private static FloatingArea logoOf(Activity game) throws Exception {
        PlatformTesting.waitFor(() -> PlatformTesting.logo(game) != null);
        return PlatformTesting.logo(game);
    }

    /** Runs the main looper until the login has finished (or for 1 s when there is none). */
    private static void settle(Activity login) throws InterruptedException {
        // A null login means there is nothing to wait for, so only 1 s is given; otherwise the
        // loop runs for up to 10 s until the login finishes. Example: a login that finishes after
        // 300 ms ends the loop after about 15 rounds of idle plus a 20 ms sleep.
        long end = System.currentTimeMillis() + (login == null ? 1000 : 10000);
        while (System.currentTimeMillis() < end && (login == null || !login.isFinishing())) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets background threads post their answers to the main looper between
            // idles.
            Thread.sleep(20);
        }
    }

    private void print(String title, Activity activity) {
        out.println("== " + title + (activity.isFinishing() ? " (closed)" : "") + " ==");
        print(activity.findViewById(android.R.id.content));
        // Robolectric keeps the latest dialog even after it is dismissed, hence the isShowing
        // check.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.println("  [dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
                Button button = dialog.getButton(which);
                // Buttons without text are skipped, so an unused negative button prints nothing.
                if (button != null && button.getText().length() > 0) out.println("  [button] " + button.getText());
            }
        }
    }

    private void print(View view) {
        // A hidden view keeps its whole subtree out of the printout.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews, so their labels print here; a TextView with empty text prints
        // nothing and is not searched further.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            out.println("  [" + view.getContentDescription() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Taps the big login button with that name. */
    private static void tap(View view, String name) {
        // contentEquals compares the name with the CharSequence the label holds; the tap goes to
        // the button's image, and the search does not stop at the first match.
        if (view instanceof BaseLoginButton && name.contentEquals(((BaseLoginButton) view).getTv().getText())) {
            ((BaseLoginButton) view).getImg().performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), name);
        }
    }
}
