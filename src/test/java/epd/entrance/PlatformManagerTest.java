package epd.entrance;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import epd.PlatformTesting;
import epd.config.PlatformContext;
import epd.floating.view.FloatingArea;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {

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

    @Test
    public void startShowsTheLogo() throws Exception {
        PlatformManager.getInstance().startPlatform(game, PlatformTesting.params("1001"));
        PlatformTesting.waitFor(() -> PlatformTesting.logo(game) != null);
        FloatingArea logo = PlatformTesting.logo(game);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals("1001", PlatformContext.getInstance().getMember().getUid());
        System.out.println("params y=" + ((android.view.WindowManager.LayoutParams) logo.getLayoutParams()).y + " h=" + game.getResources().getDisplayMetrics().heightPixels);
        System.out.println("reddot=" + logo.getRedDot().getVisibility());
    }
}
