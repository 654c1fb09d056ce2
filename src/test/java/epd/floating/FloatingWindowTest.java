package epd.floating;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.PlatformRoutes;
import standin.StandInServer;

import epd.PlatformTesting;
import epd.entrance.PlatformManager;
import epd.floating.view.FloatingArea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        game = PlatformTesting.game();
    }

    @After
    public void tearDown() {
        PlatformTesting.reset(game);
        StandInServer.stop();
    }

    private FloatingArea startLogo() throws Exception {
        PlatformManager.getInstance().startPlatform(game, PlatformTesting.params("2001"));
        PlatformTesting.waitFor(() -> PlatformTesting.logo(game) != null);
        return PlatformTesting.logo(game);
    }

    /** The popup's window root, or null. */
    private ViewGroup popup() {
        for (View view : PlatformTesting.windows(game)) {
            if (find(view, "circleLayout") != null && view.getVisibility() == View.VISIBLE) return (ViewGroup) view;
        }
        return null;
    }

    private static List<View> items(View popup) {
        List<View> items = new ArrayList<>();
        collect(popup, items);
        return items;
    }

    private static void collect(View view, List<View> into) {
        if (view.getClass().getSimpleName().equals("RectangleLayout")) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) into.add(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    private static View find(View item, String name) {
        return item.findViewById(item.getResources().getIdentifier(name, "id", item.getContext().getPackageName()));
    }

    @Test
    public void dragDocks() throws Exception {
        FloatingArea logo = startLogo();
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) logo.getLayoutParams();
        int[] loc = new int[2];
        logo.getLocationOnScreen(loc);
        System.out.println("start x=" + lp.x + " y=" + lp.y + " w=" + lp.width + " loc=" + loc[0] + "," + loc[1] + " screen=" + game.getResources().getDisplayMetrics().widthPixels);
        long t = android.os.SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 20, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 40, 0));
        ShadowLooper.idleMainLooper();
        logo.getLocationOnScreen(loc);
        System.out.println("moved x=" + lp.x + " y=" + lp.y + " loc=" + loc[0] + "," + loc[1]);
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 250, 40, 0));
        ShadowLooper.idleMainLooper();
        System.out.println("end x=" + lp.x + " y=" + lp.y);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.out.println("hidden x=" + lp.x + " y=" + lp.y);
    }

    @Test
    public void tapShowsThePopupWithTheServersItems() throws Exception {
        PlatformRoutes.outage("/platformButtonIcon/android/v3/efun/fhide.png", true);
        FloatingArea logo = startLogo();
        logo.performClick();
        ViewGroup popup = popup();
        assertNotNull(popup);
        assertEquals(View.GONE, logo.getVisibility());
        List<View> items = items(popup);
        List<String> names = new ArrayList<>();
        for (View item : items) names.add(((TextView) find(item, "tv_floating_name")).getText().toString());
        System.out.println(names);
        Drawable placeholder = ((ImageView) find(items.get(0), "iv_floating_icon")).getDrawable();
        System.out.println("ph " + placeholder);
        long t0 = System.currentTimeMillis();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        System.out.println("clock advanced " + (System.currentTimeMillis() - t0));
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        for (View item : items) System.out.println("icon " + ((ImageView) find(item, "iv_floating_icon")).getDrawable() + " dot " + find(item, "iv_floating_red_dot").getVisibility());
    }
}
