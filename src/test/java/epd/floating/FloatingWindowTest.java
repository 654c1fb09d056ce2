/*
 * Checks the floating logo and its popup: opening, closing by timeout or an outside tap, item
 * taps, hiding, and docking after a drag. setUp starts the platform for uid 2001 and keeps its
 * logo. popup finds the visible window holding circleLayout, and items and item read the popup's
 * RectangleLayout children by their shown names. idleFor advances looper time for timers, while
 * waitFor and the icon loop also sleep real time for work off the main thread. tearDown turns real
 * view animations off again, since two tests switch them on.
 */
package epd.floating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.PlatformRoutes;
import standin.StandInServer;

import epd.PlatformTesting;
import epd.floating.bean.FloatItemBean;
import epd.floating.view.FloatingArea;
import epd.floating.view.RectangleLayout;
import epd.module.FragmentContainerActivity;

import static epd.PlatformTesting.view;
import static epd.PlatformTesting.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    private Activity game;
    private FloatingArea logo;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        game = PlatformTesting.started("2001");
        logo = PlatformTesting.logo(game);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
        PlatformTesting.reset(game);
        StandInServer.stop();
    }

    /** The popup's window root while it shows, or null. */
    private ViewGroup popup() {
        for (View view : PlatformTesting.windows(game)) {
            // A popup window can stay attached while hidden, so only a visible one counts.
            if (view(view, "circleLayout") != null && view.getVisibility() == View.VISIBLE) return (ViewGroup) view;
        }
        return null;
    }

    /**
     * True while this very view is still among the windows: a hidden popup counts, a removed one
     * does not.
     */
    private boolean shown(View window) {
        for (View view : PlatformTesting.windows(game)) {
            if (view == window) return true;
        }
        return false;
    }

    private List<View> items() {
        RectangleLayout circle = (RectangleLayout) view(popup(), "epd_floating_item_layout");
        List<View> items = new ArrayList<>();
        for (int i = 0; i < circle.getChildCount(); i++) items.add(circle.getChildAt(i));
        return items;
    }

    private View item(String name) {
        for (View item : items()) {
            // contentEquals compares against the TextView's CharSequence directly; when no name
            // matches, the throw fails the test.
            if (name.contentEquals(((TextView) view(item, "tv_floating_name")).getText())) return item;
        }
        throw new AssertionError("no item " + name);
    }

    private Drawable.ConstantState placeholder() {
        // Compared by ConstantState, which drawables loaded from the same resource share, so
        // assertSame can tell the placeholder apart.
        return game.getResources().getDrawable(game.getResources().getIdentifier("epd_floating_icon_default", "drawable", game.getPackageName())).getConstantState();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void drag(int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // Down at (5,5), a one-pixel move, then the full move; the looper runs once before the up,
        // which comes 500 ms after the down.
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 6, 6, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
        ShadowLooper.idleMainLooper();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
    }

    @Test
    public void aTapShowsThePopupWithTheServersItemsUntilItHidesItself() throws Exception {
        // A fresh Glide and no cached icons: the loads and caches of earlier tests stay behind.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        // Glide's clearDiskCache must not run on the main thread, so it runs on a thread joined
        // before going on.
        Thread clear = new Thread(() -> Glide.get(game).clearDiskCache());
        clear.start();
        clear.join();
        // With the fhide icon route down, the Hide item is left with the placeholder.
        PlatformRoutes.outage("/platformButtonIcon/android/v3/efun/fhide.png", true);
        logo.performClick();
        // Opening the popup hides the logo until the popup closes.
        assertEquals(View.GONE, logo.getVisibility());
        List<String> names = new ArrayList<>();
        for (View item : items()) names.add(((TextView) view(item, "tv_floating_name")).getText().toString());
        assertEquals(Arrays.asList("Me", "Community", "Service", "Store", "Hide"), names);
        for (String name : Arrays.asList("Me", "Community", "Service", "Store")) {
            assertEquals(View.VISIBLE, view(item(name), "iv_floating_red_dot").getVisibility());
        }
        // Every item but Hide shows its red dot.
        assertEquals(View.GONE, view(item("Hide"), "iv_floating_red_dot").getVisibility());

        // The icons come from the server; the one it can't give keeps the placeholder.
        ImageView me = (ImageView) view(item("Me"), "iv_floating_icon");
        ImageView hide = (ImageView) view(item("Hide"), "iv_floating_icon");
        // At most 200 rounds of 16 ms looper time and 20 ms real time, ending once Me's icon is
        // set and is not the placeholder.
        for (int frame = 0; frame < 200 && (me.getDrawable() == null || me.getDrawable().getConstantState() == placeholder()); frame++) {
            // Glide loads once the popup is drawn: frames need the clock to move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
        assertNotSame(placeholder(), me.getDrawable().getConstantState());
        assertSame(placeholder(), hide.getDrawable().getConstantState());

        // Five seconds with no tap close the popup and bring the logo back.
        idleFor(5);
        assertNull(popup());
        assertEquals(View.VISIBLE, logo.getVisibility());
    }

    @Test
    public void aTapOutsideTheItemsClosesThePopup() {
        logo.performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup popup = popup();
        long t = SystemClock.uptimeMillis();
        // A single down at (2,2) lands outside the items and removes the popup window.
        popup.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertFalse(shown(popup));
        assertEquals(View.VISIBLE, logo.getVisibility());
    }

    @Test
    public void aDraggedLogoDocksToTheNearerEdgeAndHalfHides() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) logo.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        int size = params.width;
        // Past the middle the logo docks at the right edge, x = width - size, then half hides
        // after five seconds, e.g. width 1080 and size 120 give 960 then 1020, with y unchanged.
        drag(width / 2 + 20, 30);
        assertEquals(width - size, params.x);
        int y = params.y;
        idleFor(5);
        assertEquals(width - size / 2, params.x);
        assertEquals(y, params.y);

        // Past the middle the other way it docks at x 0, then half hides at -size/2.
        drag(-(width / 2 + 30), 0);
        assertEquals(0, params.x);
        idleFor(5);
        assertEquals(-size / 2, params.x);
    }

    @Test
    public void anItemOpensItsModuleAndIsTracked() throws Exception {
        // Animations run as on a device: only on views that are drawn, not on the removed popup.
        ShadowView.setUseRealViewAnimations(true);
        logo.performClick();
        View popup = popup();
        item("Me").performClick();
        // Tapping an item removes the popup window and starts FragmentContainerActivity for the
        // item's module.
        assertFalse(shown(popup));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Module_Person", intent.getBundleExtra("Intent_Bundle_Data").getString("Intent_Module"));

        waitFor(() -> !PlatformRoutes.trackingHits().isEmpty());
        Map<String, String> hit = PlatformRoutes.trackingHits().get(0);
        // The hit carries the tracking id plus the category, action and label for the Me item.
        assertEquals("UA-10000001-1", hit.get("tid"));
        assertEquals("内嵌APP-(demo)", hit.get("ec"));
        assertEquals("我的", hit.get("ea"));
        assertEquals("【我的】总点击", hit.get("el"));
    }

    @Test
    public void aListenerThatKeepsThePopupSeesItCloseWhenItsAnimationEnds() {
        List<String> tapped = new ArrayList<>();
        // The listener records each tapped item's type; after one second the popup has hidden and
        // the logo shows again.
        FloatingWindowManager.getInstance().setPopItemClickListener((bean, v) -> tapped.add(bean.getItemType()));
        logo.performClick();
        ViewGroup popup = popup();
        item("Community").performClick();
        idleFor(1);
        assertEquals(Arrays.asList("community"), tapped);
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(View.VISIBLE, logo.getVisibility());
    }

    @Test
    public void aLogoSetUpWithoutAnAreaShowsAndOpensItsPopup() {
        // reset tears down the started logo first, so the logo found next is the one
        // initFloatingView builds from the single person item.
        PlatformTesting.reset(game);
        FloatItemBean person = new FloatItemBean();
        person.setItemType("person");
        person.setItemName("Me");
        FloatingWindowManager.getInstance().setFloatItems(new ArrayList<>(Arrays.asList(person)));
        FloatingWindowManager.getInstance().initFloatingView(game, 0, 100, (bean, v) -> { });
        logo = PlatformTesting.logo(game);
        logo.performClick();
        assertNotNull(item("Me"));
    }

    @Test
    public void hideAsksFirst() {
        ShadowView.setUseRealViewAnimations(true);
        logo.performClick();
        item("Hide").performClick();
        // Hide starts no activity; it shows a confirmation dialog.
        assertNull(shadowOf(game).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button leaves the logo visible; the positive one, labelled Hide, then hides
        // it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, logo.getVisibility());

        logo.performClick();
        item("Hide").performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hide", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, logo.getVisibility());
    }
}
