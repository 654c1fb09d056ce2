/*
 * Sets up the state each login test starts from. Before each test it starts StandInServer, grants
 * the storage permission, clears the proxy's bind result and agreement setting, and drops the
 * cached EfunLoginUtils. It also builds a plain game activity to open the login from. A test calls
 * openLogin first; the screen helpers then find screens by fragment tag, tap views and idle the
 * main looper until answers from worker threads have arrived. The game listener's results collect
 * in results in arrival order.
 */
package com.talnora.os;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.WelcomeView;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A game activity, the running stand-in server and the login opened from the game, as the login tests need. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {

    protected Application app;
    protected Activity game;
    /** What the game's listener got. */
    protected final List<LoginParameters> results = new ArrayList<>();
    /** The login that a test opened and goes through, for screen and next. */
    protected EfunLoginActivity login;
    /** The lifecycle of the login activity that openLogin built last. */
    protected ActivityController<EfunLoginActivity> loginController;

    @Before
    public void startGame() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ProxyManager and EfunLoginUtils are singletons that outlive a test in the same JVM;
        // clearing them gives each test the state of a first start.
        ProxyManager.getInstance().setCheckMacBindCallbackParam(null);
        ProxyManager.getInstance().setUserAgreement(0);
        EfunLoginUtils.efunLoginUtils = null;
        // setup takes the game activity through create, start and resume, so startLogin can launch
        // the login from it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * The game opens the login; the login activity is built once the server has answered the login
     * switch and (with the storage permission, when no bound account is saved) the device-bound check,
     * as it would while it starts.
     */
    protected EfunLoginActivity openLogin() {
        EfunLoginPlatform.getInstance().startLogin(game, results::add);
        // The references are taken before waiting. The wait ends when getLoginOrderBeans returns a
        // different list object and, when the server is asked, when the bind parameter object has
        // changed too.
        final List<LoginOrderBean> localOrder = EfunLoginUtils.getInstance().getLoginOrderBeans();
        final CheckMacBindCallbackParam localBind = ProxyManager.getInstance().getCheckMacBindCallbackParam();
        // Repeats the login's condition for asking the server about a device-bound account:
        // storage permission and no saved efun_mac_username. Without it, waiting for a bind answer
        // that never comes would time out.
        final boolean asksServer = game.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && EfunDatabase.getSimpleString(game, "Efun.db", "efun_mac_username").isEmpty();
        waitFor(() -> EfunLoginUtils.getInstance().getLoginOrderBeans() != localOrder
                && (!asksServer || ProxyManager.getInstance().getCheckMacBindCallbackParam() != localBind));
        // Robolectric does not launch started activities itself, so the login is built from the
        // intent startLogin fired, which keeps its extras.
        loginController = Robolectric.buildActivity(EfunLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        return loginController.get();
    }

    /** A first guest login from the index; returns what the game got. */
    protected LoginParameters loginAsGuest() {
        EfunLoginActivity login = openLogin();
        index(login).getBtnMacLogin().getImg().performClick();
        waitFor(login::isFinishing);
        // The last result is taken because results may already hold earlier ones from this test.
        return results.get(results.size() - 1);
    }

    protected static Fragment fragment(EfunLoginActivity login, String tag) {
        // Idling runs pending fragment transactions, so a fragment just committed is found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        return login.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The view of the login's screen with this tag. */
    protected <V> V screen(String tag) {
        // The cast is unchecked: a wrong V fails at the caller's assignment, and an absent tag
        // fails with a NullPointerException here.
        @SuppressWarnings("unchecked") V view = (V) fragment(login, tag).getView();
        return view;
    }

    /** Taps button and waits for the screen with this tag; returns its view. */
    protected <V> V next(View button, String tag) {
        button.performClick();
        // The new screen may come only after a server answer, so a single idle is not enough.
        waitFor(() -> fragment(login, tag) != null);
        return screen(tag);
    }

    protected static IndexView index(EfunLoginActivity login) {
        return (IndexView) fragment(login, "index_fragment").getView();
    }

    protected static WelcomeView welcome(EfunLoginActivity login) {
        return (WelcomeView) fragment(login, "welcome_fragment").getView();
    }

    /** Taps v and waits for the toast that a command's answer (or a check) shows. */
    protected static String tapForToast(View v) {
        // Without the reset, a toast from an earlier tap would end the wait at once.
        ShadowToast.reset();
        v.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps v and waits for the dialog that a command's answer shows. */
    protected static AlertDialog tapForDialog(View v) {
        ShadowAlertDialog.reset();
        v.performClick();
        // ProgressDialog is an AlertDialog shown while the command runs, so it is skipped to get
        // the answer's dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the main looper until done holds (at most 10 s): command answers arrive from worker threads. */
    protected static void waitFor(BooleanSupplier done) {
        // The deadline is in wall-clock time: idle only runs tasks due at the looper's current
        // time and does not advance it.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The pause gives the worker thread time to post its answer before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
