/*
 * Static helpers shared by the epd tests: building the game activity, starting the platform on it,
 * finding its windows and views by id name, and letting queued work run on the Robolectric main
 * looper. Tests usually begin with game or started, reach the floating views through logo or
 * windows, and end with reset, since PlatformManager is a singleton whose state would otherwise
 * carry into the next test. waitFor runs queued work until a condition holds; settle runs it for a
 * fixed number of rounds, for checks that something does not happen.
 */
package epd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.concurrent.Callable;

import epd.entrance.PlatformManager;
import epd.floating.view.FloatingArea;
import epd.module.FragmentContainerActivity;

/** What the platform tests share: the game's activity and params, waiting, the windows. */
public final class PlatformTesting {

    private PlatformTesting() {
    }

    /** The game's activity, resumed, on a device connected by Wi-Fi. */
    public static Activity game() {
        // setup takes the activity through create, start and resume before it is returned.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        connectWifi(activity);
        return activity;
    }

    /** The game's activity with the platform started for this uid, once its floating logo shows. */
    public static Activity started(String uid) throws Exception {
        Activity game = game();
        // startPlatform returns before the logo is added, so the wait holds the test until the
        // logo is among the windows or 10 s pass.
        PlatformManager.getInstance().startPlatform(game, params(uid));
        waitFor(() -> logo(game) != null);
        return game;
    }

    /** A module's screens, opened as its float item opens them. */
    public static FragmentContainerActivity module(String module) {
        Bundle data = new Bundle();
        data.putString("Intent_Module", module);
        return Robolectric.buildActivity(FragmentContainerActivity.class, new Intent().putExtra("Intent_Bundle_Data", data)).setup().get();
    }

    /** The screen in the module's frame. */
    public static Fragment screen(FragmentContainerActivity activity) {
        // The frame id is looked up by name with getIdentifier, which gives 0 for a name it does
        // not find.
        return activity.getSupportFragmentManager().findFragmentById(activity.getResources().getIdentifier("contain_commu", "id", activity.getPackageName()));
    }

    /** The view under root with this id name. */
    public static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** Robolectric's networks have no type names, which the platform's Wi-Fi check reads. */
    public static void connectWifi(Context context) {
        // Both networks are set, Wi-Fi connected and mobile disconnected, each with its type name
        // filled in.
        ShadowConnectivityManager network = Shadow.extract(context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
    }

    private static NetworkInfo networkInfo(int type, String name, NetworkInfo.State state) {
        // The shadow's factory takes no type name, so the private mTypeName field is set by
        // reflection afterwards.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** The params a game passes after its login. */
    public static HashMap<String, Object> params(String uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // sign and roleId are built from the uid, so tests can predict them, e.g. uid 3001 gives
        // sign-3001 and r-3001.
        params.put("sign", "sign-" + uid);
        params.put("timestamp", "1700000000000");
        params.put("area", "en");
        params.put("gameCode", "demo");
        params.put("language", "en_US");
        params.put("serverCode", "s1");
        params.put("roleId", "r-" + uid);
        params.put("payFrom", "efun");
        params.put("loginType", "mac");
        // iconLocationScal scales the screen height to give the logo's y; PlatformStartTest checks
        // that 0.25 gives a quarter of heightPixels.
        params.put("iconLocationScal", 0.25f);
        params.put("isRight", false);
        return params;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is in real time, not looper time, so work on other threads gets up to 10 s;
        // each round idles the looper before checking, so main-thread callbacks posted by that
        // work run first.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The pause between rounds gives work on other threads time to progress.
            Thread.sleep(20);
        }
    }

    /** The floating logo among the activity's windows, or null. */
    public static FloatingArea logo(Activity activity) {
        for (View view : windows(activity)) {
            // The first FloatingArea among the window manager shadow's views is returned.
            if (view instanceof FloatingArea) return (FloatingArea) view;
        }
        return null;
    }

    public static Iterable<View> windows(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        return wm.getViews();
    }

    /** Makes the running play-time count look started this many minutes ago (platform.db holds it). */
    public static void playedFor(Context context, long minutes) {
        // Minutes become milliseconds, e.g. 3 puts the start 180000 ms before now.
        long start = System.currentTimeMillis() - minutes * 60000;
        context.getSharedPreferences("platform.db", Context.MODE_PRIVATE).edit().putLong("FIRST_TIME", start).commit();
    }

    /** Idles the main looper for a while, for what must not happen. */
    public static void settle() throws Exception {
        // 25 rounds, each idling the looper then sleeping 20 ms, about half a second of real time.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Ends whatever a test left running in the platform's singletons. */
    public static void reset(Activity activity) {
        // resume runs before destory, so an activity a test left paused is resumed before the
        // platform is torn down.
        PlatformManager.getInstance().resume(activity);
        PlatformManager.getInstance().destory(activity);
    }
}
