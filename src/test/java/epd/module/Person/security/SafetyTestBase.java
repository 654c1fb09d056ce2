/*
 * Drives the account and security screen of the person centre in Robolectric tests. startPlatform
 * connects wifi and starts the platform with the user's params plus a loginType. openCentre opens
 * the person module and waits for its grid to fill, and openSafety taps the grid's second entry
 * and waits for the first tab to load. The activity and safety fields are set only by openCentre
 * and openSafety, and pager, showTab, page and tabDot read safety, so they need openSafety first.
 * The static helpers find views by id name under a root, then read, fill or tap them.
 */
package epd.module.Person.security;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talnora.os.LoginTestBase;

import org.junit.After;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import epd.PlatformTesting;
import epd.entrance.PlatformManager;
import epd.module.FragmentContainerActivity;

/** A game whose user opens account & security from the person centre, on the stand-in server. */
public abstract class SafetyTestBase extends LoginTestBase {

    /**
     * Set by openCentre and null until then; openSafety reads it to find the screen shown.
     */
    protected FragmentContainerActivity activity;
    /**
     * Set by openSafety; pager, page and tabDot dereference it.
     */
    protected PersonSafeContainFr safety;

    @After
    public void resetPlatform() {
        // JUnit runs this after every test, passed or failed, so a started platform never carries
        // into the next test.
        PlatformTesting.reset(game);
    }

    /** The platform started for the user as a login of this type hands it over. */
    protected void startPlatform(String uid, String loginType) {
        PlatformTesting.connectWifi(game);
        HashMap<String, Object> params = PlatformTesting.params(uid);
        // PlatformTesting.params gives the user's usual start parameters, and only loginType is
        // added on top.
        params.put("loginType", loginType);
        PlatformManager.getInstance().startPlatform(game, params);
        // The floating logo appearing is taken as the sign that the platform has started.
        waitFor(() -> PlatformTesting.logo(game) != null);
    }

    /** The person centre of the user, loaded. */
    protected View openCentre(String uid, String loginType) {
        startPlatform(uid, loginType);
        activity = PlatformTesting.module("Module_Person");
        View centre = activity.getWindow().getDecorView();
        // Both conditions are needed, because the grid may have children while rl_loading still
        // shows.
        waitFor(() -> ((GridView) view(centre, "gv_person")).getChildCount() > 0 && !shows(centre, "rl_loading"));
        return centre;
    }

    /** The person centre, then its grid entry "Account & security"; its first tab has loaded. */
    protected PersonSafeContainFr openSafety(String uid, String loginType) {
        GridView grid = (GridView) view(openCentre(uid, loginType), "gv_person");
        // The child view, position and id are all 1, the grid's second entry, which the doc
        // comment names Account & security.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Runs the tasks the click posted, such as the fragment change, before the screen is read.
        ShadowLooper.idleMainLooper();
        safety = (PersonSafeContainFr) PlatformTesting.screen(activity);
        waitFor(() -> !shows(page(0), "rl_loading"));
        return safety;
    }

    protected ViewPager pager() {
        return (ViewPager) view(safety.getView(), "vp_person_safe");
    }

    /** The view of tab i, shown. */
    protected View showTab(int i) {
        pager().setCurrentItem(i);
        ShadowLooper.idleMainLooper();
        return page(i);
    }

    protected View page(int i) {
        // "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives its pages,
        // so tab i is found only once the pager has created it.
        Fragment page = safety.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager().getId() + ":" + i);
        return page.getView();
    }

    /** The red dot of tab i. */
    protected boolean tabDot(int i) {
        // The strip's first child holds one view per tab, and in each tab the second child is the
        // red dot.
        ViewGroup tab = (ViewGroup) ((ViewGroup) ((ViewGroup) view(safety.getView(), "stl_person_safe")).getChildAt(0)).getChildAt(i);
        return tab.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    protected static View view(View root, String id) {
        return PlatformTesting.view(root, id);
    }

    protected static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** The view, laid out, lies whole within its parent's height. */
    protected static boolean fits(View root, String id) {
        View view = view(root, id);
        // A height of 0 means the view was not laid out. For example, top 10 and bottom 50 in a
        // parent of height 40 gives false.
        return view.getHeight() > 0 && view.getTop() >= 0 && view.getBottom() <= ((View) view.getParent()).getHeight();
    }

    protected static boolean shows(View root, String id) {
        return view(root, id).getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the text directly, with no key events, so text watchers run but no IME is involved.
     */
    protected static void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    /** Taps the view and waits until its request has been answered (the loader is gone again); the last toast. */
    protected static String tap(View page, String id) {
        // Clearing the toasts first keeps a toast from an earlier step from being returned as this
        // tap's answer.
        ShadowToast.reset();
        view(page, id).performClick();
        ShadowLooper.idleMainLooper();
        // Waits on the page given, so it needs an rl_loading under that page.
        waitFor(() -> !shows(page, "rl_loading"));
        return ShadowToast.getTextOfLatestToast();
    }
}
