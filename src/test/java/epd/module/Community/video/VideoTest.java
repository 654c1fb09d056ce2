/*
 * Robolectric tests of the community video tabs, run against StandInServer, which starts before
 * each test and stops after it. Each test starts the game as UID, opens the community module, and
 * reaches the video tabs by clicking the grid entry named Videos. Helpers read tabs and rows back
 * as "name:dot" strings, so each expectation is a plain list. Red-dot state lives in two places,
 * the server's per-user routes and the PlatformRedDotInfo singleton, and the tap tests check both.
 * The floating player is looked for among the game's windows, not inside the module activity.
 */
package epd.module.Community.video;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PlatformRoutes;
import standin.StandInServer;

import epd.PlatformTesting;
import epd.android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.FragmentContainerActivity;
import epd.widget.CustomViewPager;

import static epd.PlatformTesting.view;
import static epd.PlatformTesting.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private static final String BASE = StandInServer.BASE;
    /**
     * Keys both the started session and the server's per-user data such as
     * PlatformRoutes.redDots(UID), so the two must match.
     */
    private static final String UID = "9101";

    /**
     * Set in setUp; a test that restarts the session must replace both this and activity, because
     * the helpers read these fields.
     */
    private Activity game;
    private FragmentContainerActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server comes up first, so the session and the module open with it already running.
        StandInServer.start();
        game = PlatformTesting.started(UID);
        activity = PlatformTesting.module("Module_Community");
    }

    @After
    public void tearDown() {
        // Resetting comes before stopping the server, and the idle below runs the player's close
        // while the looper still has it queued.
        PlatformTesting.reset(game);
        // The platform's end sends "video_close": the player closes before the next test.
        ShadowLooper.idleMainLooper();
        StandInServer.stop();
    }

    private Fragment screen() {
        return PlatformTesting.screen(activity);
    }

    /** The video tabs, opened from the community home's grid. */
    private VideoContainFr videoTabs() throws Exception {
        // Polls until the container shows a fragment with a view; looking up the grid before then
        // would hit a null view.
        waitFor(() -> screen() != null && screen().getView() != null);
        GridView grid = (GridView) view(screen().getView(), "commun_girdview");
        for (int i = 0; i < grid.getCount(); i++) {
            // Clicks every item named Videos without breaking out; if none matches, it is the wait
            // on the next line that fails.
            if (((BaseModuleInfo) grid.getItemAtPosition(i)).getName().equals("Videos")) grid.performItemClick(null, i, i);
        }
        // Waiting for resumed rather than merely shown gives the container time to build its tab
        // strip and pager.
        waitFor(() -> screen() instanceof VideoContainFr && screen().isResumed());
        return (VideoContainFr) screen();
    }

    /** Each tab's name and red dot visibility, as "name:dot". */
    private List<String> tabs(VideoContainFr tabs) {
        // The strip is the tab layout's first child, and each tab holds its title at child 0 and
        // its dot at child 1, so a tab titled Live with a visible dot gives "Live:dot".
        ViewGroup strip = (ViewGroup) ((ViewGroup) view(tabs.getView(), "tab_commu_video")).getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) strip.getChildAt(i);
            shown.add(((TextView) tab.getChildAt(0)).getText() + ":" + (tab.getChildAt(1).getVisibility() == View.VISIBLE ? "dot" : "-"));
        }
        return shown;
    }

    /** The list of the tab at this position, once it has shown its first answer. */
    private RecyclerView list(VideoContainFr tabs, int position) throws Exception {
        CustomViewPager pager = (CustomViewPager) view(tabs.getView(), "mViewPager");
        // Selecting the page makes the pager create that tab's fragment if it does not exist yet.
        pager.setCurrentItem(position);
        waitFor(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // this finds the tab's fragment; the wait ends once refreshing has stopped and the
            // list has at least one row.
            Fragment tab = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
            return tab != null && tab.getView() != null && !((SwipeRefreshLayout) view(tab.getView(), "layout_swipe_refresh")).isRefreshing()
                    && ((RecyclerView) view(tab.getView(), "recyclerView")).getChildCount() > 0;
        });
        // Looks the fragment up again because the one found inside the lambda is not visible here.
        return (RecyclerView) view(tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView(), "recyclerView");
    }

    /** Each row's title and red dot visibility, as "title:dot". */
    private List<String> rows(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // Only the rows currently attached to the list are read, so rows scrolled out of view are
        // not part of the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) view(row, "txt_title")).getText() + ":" + (view(row, "img_commu_vide_red_dot").getVisibility() == View.VISIBLE ? "dot" : "-"));
        }
        return shown;
    }

    /** The floating player's video view among the game's windows, or null. */
    private VideoView player() {
        VideoView found = null;
        for (View window : PlatformTesting.windows(game)) {
            View video = view(window, "vv_float_video");
            if (video != null) {
                // Fails if two windows carry the video view, which lets the tests prove that a
                // second tap reuses the same player window.
                assertNull("one player window", found);
                found = (VideoView) video;
            }
        }
        return found;
    }

    @Test
    public void theVideoTabsAreTheOpenEntriesWithTheirDots() throws Exception {
        VideoContainFr tabs = videoTabs();
        // The title is read from the container activity's title bar, not from the tabs fragment.
        assertEquals("Videos", ((TextView) activity.findViewById(activity.getResources().getIdentifier("tv_title", "id", activity.getPackageName()))).getText().toString());
        // Playback (2-1-3) is closed in the config: no tab.
        assertEquals(Arrays.asList("YouTube:dot", "Live:dot"), tabs(tabs));
    }

    @Test
    public void aVideoTabListsTheVideosOfItsTypeWithPicturesAndDots() throws Exception {
        // Clearing Glide's static instance makes the next load build a new one instead of reusing
        // one left by an earlier test.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        VideoContainFr tabs = videoTabs();
        RecyclerView youtube = list(tabs, 0);
        assertEquals(Arrays.asList("Launch trailer:dot", "Boss guide: the Frost Wyrm:dot", "Patch 2.4 in two minutes:-"), rows(youtube));
        ImageView picture = (ImageView) view(youtube.getChildAt(0), "img_commu_video_item");
        // Waits up to 300 frames; each one advances the main looper by 16 ms and sleeps 20 ms of
        // real time so the background fetch can finish. The loop ends as soon as the picture is a
        // GlideBitmapDrawable.
        for (int frame = 0; frame < 300 && !(picture.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
        // The row's picture, 160x90, has come from the server.
        assertEquals(16 / 9f, picture.getDrawable().getIntrinsicWidth() / (float) picture.getDrawable().getIntrinsicHeight(), 0.05f);

        // Selecting position 1 switches to the second tab and waits for its own first answer.
        assertEquals(Arrays.asList("Live: guild war final:dot"), rows(list(tabs, 1)));
    }

    @Test
    public void redDotsWithoutVideosShowTheRowsWithoutDots() throws Exception {
        // The session is restarted only after the server's video dots are removed, so the new
        // session sees no video dots at all and every row shows "-".
        PlatformTesting.reset(game);
        PlatformRoutes.redDots(UID).remove("video");
        game = PlatformTesting.started(UID);
        activity = PlatformTesting.module("Module_Community");
        assertEquals(Arrays.asList("Launch trailer:-", "Boss guide: the Frost Wyrm:-", "Patch 2.4 in two minutes:-"), rows(list(videoTabs(), 0)));
    }

    @Test
    public void aTapPlaysTheVideoOverTheGameAndClearsItsDotTillThePopupClosesThePlayer() throws Exception {
        RecyclerView youtube = list(videoTabs(), 0);
        // Tapping the first row opens the player on that video's URL and clears the row's dot at
        // once, while the other rows keep theirs.
        youtube.getChildAt(0).performClick();
        assertEquals(BASE + "community/video/201.mp4", shadowOf(player()).getVideoURIString());
        assertEquals(Arrays.asList("Launch trailer:-", "Boss guide: the Frost Wyrm:dot", "Patch 2.4 in two minutes:-"), rows(youtube));
        // Rebinding every row shows that the cleared dot is kept in the row's data and not only in
        // the view that was tapped.
        youtube.getAdapter().notifyDataSetChanged();
        PlatformTesting.settle();
        assertEquals("Launch trailer:-", rows(youtube).get(0));
        // The server's record drops video 201 later, so the test polls for it rather than
        // asserting it.
        waitFor(() -> !PlatformRoutes.redDots(UID).getJSONArray("video").toString().contains("201"));

        // Clicking the logo brings up the platform popup, which closes the player; the wait ends
        // when no window holds a video view.
        PlatformTesting.logo(game).performClick();
        waitFor(() -> player() == null);
    }

    @Test
    public void theDotsCountUnseenVideosByTypeAndTheTabDotGoesWithTheLast() throws Exception {
        PlatformRedDotInfo dots = PlatformRedDotInfo.getInstance();
        // The counts start at 2 for 2-1-1 (the two dotted rows of the first tab) and 1 for 2-1-2
        // (the single live row), and the parent 2-1 holds their sum, 3.
        assertEquals(Arrays.asList(2, 1, 3), Arrays.asList(dots.getValue("2-1-1"), dots.getValue("2-1-2"), dots.getValue("2-1")));
        RecyclerView youtube = list(videoTabs(), 0);
        youtube.getChildAt(0).performClick();
        // One tap on a dotted row lowers its type's count by one, from 2 to 1.
        assertEquals(1, dots.getValue("2-1-1"));
        // A second video plays in the same window.
        youtube.getChildAt(1).performClick();
        assertEquals(BASE + "community/video/203.mp4", shadowOf(player()).getVideoURIString());
        // After the second dotted row, 2-1-1 reaches 0 and the parent falls from 3 to 1, which is
        // the live row's count alone.
        assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(dots.getValue("2-1-1"), dots.getValue("2-1-2"), dots.getValue("2-1")));
        // Seen videos give no dot: the third row had none and takes none.
        youtube.getChildAt(2).performClick();
        // The third row had no dot, so tapping it leaves the count at 0 and does not push it below
        // zero.
        assertEquals(0, dots.getValue("2-1-1"));

        activity.getIvBack().performClick();
        // On reopening, the first tab has lost its dot because its count is 0, while Live keeps
        // its dot with a count of 1.
        assertEquals(Arrays.asList("YouTube:-", "Live:dot"), tabs(videoTabs()));
    }

    @Test
    public void aClosedEntryGivesNoTabAndEachTabKeepsItsOwnDot() throws Exception {
        // Edits the config singleton in place: under entry 2-1, every video type is opened except
        // 2-1-1, so Playback, which the config closes, now shows as a tab.
        for (ConfigInfo.EpdresquetBean module : PlatformContext.getInstance().getEpdResquet()) {
            for (ConfigInfo.EpdresquetBean.SubListBeanX entry : module.getSubList()) {
                if (!entry.getId().equals("2-1")) continue;
                for (ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean video : entry.getSubList()) {
                    ReflectionHelpers.setField(video, "isOpen", !video.getId().equals("2-1-1"));
                }
            }
        }
        VideoContainFr tabs = videoTabs();
        // With the first type closed, Live moves to position 0 and Playback takes position 1;
        // Playback has no dot count, so it shows no dot.
        assertEquals(Arrays.asList("Live:dot", "Playback:-"), tabs(tabs));
        assertEquals(Arrays.asList("Replay: developer Q&A:-"), rows(list(tabs, 1)));
    }
}
