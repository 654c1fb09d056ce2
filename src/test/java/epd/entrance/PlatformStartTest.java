/*
 * Checks what PlatformManager's startPlatform, pauseAndStop, resume, destory and openCsFunction do
 * to the floating logo, the shared PlatformContext and the play-time reports. Every test starts
 * StandInServer and a fresh game activity; tearDown resets the platform before stopping the
 * server. Each test uses its own uid, so the reports PlatformRoutes files by uid stay apart.
 * Outages set through PlatformRoutes take down one route, to show the start chain ending at that
 * step. A report reads as the previous uid, its minutes played, 0, and the uid that started next,
 * e.g. "1008_3_0-1009".
 */
package epd.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.PlatformRoutes;
import standin.StandInServer;

import epd.PlatformTesting;
import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.floating.bean.FloatItemBean;
import epd.floating.view.FloatingArea;
import epd.module.FragmentContainerActivity;

import static epd.PlatformTesting.logo;
import static epd.PlatformTesting.params;
import static epd.PlatformTesting.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformStartTest {

    private Activity game;
    /**
     * Both are singletons, so these fields reach the same objects the platform uses.
     */
    private final PlatformManager platform = PlatformManager.getInstance();
    private final PlatformContext context = PlatformContext.getInstance();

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

    /**
     * Returns the logo once it is among the game's windows, failing after 10 s.
     */
    private FloatingArea start(HashMap<String, Object> params) throws Exception {
        platform.startPlatform(game, params);
        waitFor(() -> logo(game) != null);
        return logo(game);
    }

    @Test
    public void startShowsTheLogoAtTheGivenHeightWithItsRedDot() throws Exception {
        FloatingArea logo = start(params("1001"));
        assertEquals(View.VISIBLE, logo.getVisibility());
        int height = game.getResources().getDisplayMetrics().heightPixels;
        // y is the screen height times iconLocationScal, truncated to int, e.g. 0.25 of 800 px
        // gives 200.
        assertEquals((int) (height * 0.25f), ((WindowManager.LayoutParams) logo.getLayoutParams()).y);
        assertEquals(View.VISIBLE, logo.getRedDot().getVisibility());
        assertEquals("1001", context.getMember().getUid());
        assertEquals(3, context.getEpdResquet().size());
        assertTrue(PlatformRedDotInfo.getInstance().getValue("root") > 0);
        // The server's "live" button is not one this SDK knows: it is dropped.
        List<String> types = new ArrayList<>();
        for (FloatItemBean item : context.getFloatItemInfos()) types.add(item.getItemType());
        assertEquals(Arrays.asList("person", "community", "cs", "platformStore", "fhide"), types);
    }

    @Test
    public void onTheRightTheWholeLogoIsOnScreen() throws Exception {
        HashMap<String, Object> params = params("1013");
        params.put("isRight", true);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) start(params).getLayoutParams();
        // On the right, x is the screen width minus the logo's width, so the logo's right side
        // meets the screen edge.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels - at.width, at.x);
        // A later "isRight" false does not move it back: the side stays for the next tests otherwise.
        context.setFloatBtnPxWidth(0);
    }

    @Test
    public void withoutUidOrAreaNothingStarts() throws Exception {
        HashMap<String, Object> noUid = params("1002");
        noUid.remove("uid");
        // Each start lacks one param, first the uid key and then a non-empty area; settle gives
        // any posted work time to show itself.
        platform.startPlatform(game, noUid);
        HashMap<String, Object> noArea = params("1002");
        noArea.put("area", "");
        platform.startPlatform(game, noArea);
        PlatformTesting.settle();
        assertNull(logo(game));
        assertNull(context.getMember());
        // No report for this uid shows the chain stopped before play time was reported.
        assertTrue(PlatformRoutes.playTimeReports("1002").isEmpty());
    }

    @Test
    public void theSameParamsSkipTheChainAndBringTheLogoBack() throws Exception {
        FloatingArea logo = start(params("1003"));
        Member member = context.getMember();
        platform.pauseAndStop(game);
        assertEquals(View.GONE, logo.getVisibility());
        // A second start with equal params makes the logo visible at once, with no wait, keeps the
        // same Member object and adds no second report.
        platform.startPlatform(game, params("1003"));
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertSame(member, context.getMember());
        assertEquals(1, PlatformRoutes.playTimeReports("1003").size());
    }

    @Test
    public void theSameParamsAfterOpeningCustomerServiceStillBuildTheLogo() throws Exception {
        // openCsFunction sets up the member without building a logo, and a start with the same
        // params afterwards must still build one.
        platform.openCsFunction(game, params("1004"));
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertNull(logo(game));
        assertNotNull(start(params("1004")));
    }

    @Test
    public void aFloatSwitchThatIsOffEndsTheChain() throws Exception {
        HashMap<String, Object> params = params("1005");
        // With gameCode demo2 the chain ends at the float switch: the play-time report still
        // arrives, but no logo and no config info follow.
        params.put("gameCode", "demo2");
        platform.startPlatform(game, params);
        waitFor(() -> !PlatformRoutes.playTimeReports("1005").isEmpty());
        PlatformTesting.settle();
        assertNull(logo(game));
        assertNull(context.getConfigInfo());
    }

    @Test
    public void withoutTheModuleConfigNoLogoShows() throws Exception {
        // With the module config route down, float items still arrive, yet no logo is built and
        // the request list stays empty.
        PlatformRoutes.outage("/switchConfig.json", true);
        platform.startPlatform(game, params("1006"));
        waitFor(() -> !context.getFloatItemInfos().isEmpty());
        PlatformTesting.settle();
        assertNull(logo(game));
        assertTrue(context.getEpdResquet().isEmpty());
    }

    @Test
    public void withoutRedDotsTheLogoShowsWithoutItsDot() throws Exception {
        // Red dots are optional: without them the logo still shows, with its dot gone and no
        // red-dot bean kept.
        PlatformRoutes.outage("/v3/redPoint/showRedPoints", true);
        FloatingArea logo = start(params("1007"));
        assertEquals(View.GONE, logo.getRedDot().getVisibility());
        assertNull(context.getRedDotBean());
    }

    @Test
    public void pauseResumeAndDestroy() throws Exception {
        FloatingArea logo = start(params("1008"));
        platform.pauseAndStop(game);
        assertEquals(View.GONE, logo.getVisibility());
        platform.resume(game);
        assertEquals(View.VISIBLE, logo.getVisibility());

        // Three recorded minutes before destory become the report sent when the next uid starts.
        PlatformTesting.playedFor(game, 3);
        platform.destory(game);
        assertNull(logo(game));
        assertNull(context.getMember());
        assertNull(context.getConfigInfo());
        assertNull(context.getRedDotBean());
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("root"));

        start(params("1009"));
        // The report is filed under the uid that started next: 1008 played 3 minutes and it is
        // reported when 1009 starts.
        assertEquals(Arrays.asList("1008_3_0-1009"), PlatformRoutes.playTimeReports("1009"));
    }

    @Test
    public void timePausedBeforeDestroyIsNotPlayTime() throws Exception {
        start(params("1010"));
        PlatformTesting.playedFor(game, 2);
        platform.pauseAndStop(game);
        // Paused for ten minutes: the count stopped then.
        long tenMinutesAgo = System.currentTimeMillis() - 600000;
        // Start and end are both moved to the same instant ten minutes back; the report must still
        // say 2, the minutes before the pause, not the ten since.
        game.getSharedPreferences("platform.db", 0).edit().putLong("FIRST_TIME", tenMinutesAgo).putLong("END_TIME", tenMinutesAgo).commit();
        platform.destory(game);
        platform.resume(game);
        start(params("1011"));
        assertEquals(Arrays.asList("1010_2_0-1011"), PlatformRoutes.playTimeReports("1011"));
    }

    @Test
    public void openCustomerServiceDirectly() throws Exception {
        platform.openCsFunction(game, params("1012"));
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Customer service opens FragmentContainerActivity with Module_CS in its bundle, and the
        // member and three requests are set up as by a full start.
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        Bundle data = intent.getBundleExtra("Intent_Bundle_Data");
        assertEquals("Module_CS", data.getString("Intent_Module"));
        assertEquals("1012", context.getMember().getUid());
        assertEquals(3, context.getEpdResquet().size());
    }
}
