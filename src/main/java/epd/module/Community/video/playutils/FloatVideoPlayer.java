/*
 * Keeps at most one floating window: play builds it on first use or reuses it and only swaps the
 * video, and close tears it down. The window, its VideoView and the activity it hangs on are set
 * together in play and cleared together in close, so a null window is the one test of whether a
 * player shows. The video_close receiver is registered on that same activity while the window
 * lives, and only close unregisters it.
 */
package epd.module.Community.video.playutils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The small floating video window over the game (kept in PlatformContext): a VideoView in a
 * sub-window of the game's activity, as the floating logo is. Opening the float popup sends
 * "video_close", which closes it.
 */
public class FloatVideoPlayer {

    public static final String ACTION_CLOSE = "video_close";

    /**
     * The activity that owns both the window and the receiver; close needs it to unregister and
     * remove from the same one.
     */
    private Activity activity;
    private View window;
    private VideoView videoView;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            close();
        }
    };

    /** Plays the url in the window over this activity; a window over another one is closed first. */
    public void play(Activity game, String url) {
        // The old window and receiver belong to the old activity, so they are taken down there
        // before a new window is built over the new one.
        if (window != null && activity != game) {
            close();
        }
        if (window == null) {
            activity = game;
            window = LayoutInflater.from(game).inflate(EfunResourceUtil.findLayoutIdByName(game, "epd_float_video_player"), null);
            videoView = (VideoView) window.findViewById(EfunResourceUtil.findViewIdByName(game, "vv_float_video"));
            game.getWindowManager().addView(window, windowParams(game));
            IntentFilter filter = new IntentFilter(ACTION_CLOSE);
            // RECEIVER_NOT_EXPORTED exists from Android 13; it keeps other apps' broadcasts out,
            // so only this app's own video_close closes the player.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                game.registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                game.registerReceiver(closeReceiver, filter);
            }
        }
        // Runs for a new and a reused window alike: a second play on the same activity only
        // switches the url.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** Stops the video and takes its window away; nothing happens when none shows. */
    public void close() {
        // The early return also keeps a second close from unregistering the receiver twice, which
        // would throw.
        if (window == null) {
            return;
        }
        videoView.stopPlayback();
        activity.unregisterReceiver(closeReceiver);
        activity.getWindowManager().removeViewImmediate(window);
        window = null;
        videoView = null;
        activity = null;
    }

    private WindowManager.LayoutParams windowParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = context.getResources().getDimensionPixelSize(EfunResourceUtil.getResourcesIdByName(context, "dimen", "epd_float_video_width"));
        params.height = context.getResources().getDimensionPixelSize(EfunResourceUtil.getResourcesIdByName(context, "dimen", "epd_float_video_height"));
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Tied to the game's window like the logo (no overlay permission); touches outside pass through.
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        // Not focusable, so key input, back included, stays with the game's window.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return params;
    }
}
