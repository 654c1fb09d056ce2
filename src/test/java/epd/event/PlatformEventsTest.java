/*
 * Checks that platform events and tracking hits reach the routes PlatformRoutes records, on a
 * platform started for uid 3001 before each test. tearDown resets the platform and then stops
 * StandInServer.
 */
package epd.event;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.PlatformRoutes;
import standin.StandInServer;

import epd.PlatformTesting;
import epd.entrance.PlatformManager;
import epd.event.bean.ValidateAccountEventEntity;
import epd.event.util.PlatformEventUtil;
import epd.utils.tracke.TrackingUtils;

import static epd.PlatformTesting.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformEventsTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        game = PlatformTesting.started("3001");
    }

    @After
    public void tearDown() {
        PlatformTesting.reset(game);
        StandInServer.stop();
    }

    @Test
    public void aPlatformEventReachesTheEventService() throws Exception {
        ValidateAccountEventEntity entity = new ValidateAccountEventEntity();
        // fillBaseEventInfo fills the entity from the started platform, which is where the userId,
        // sign, serverId and gameCode checked below come from.
        PlatformEventUtil.fillBaseEventInfo(game, entity);
        entity.setAccount("86-5550100");
        PlatformEventUtil.uploadPlatformEvent(game, "confirmMobileSuc", entity);
        waitFor(() -> !PlatformRoutes.events().isEmpty());
        Map<String, String> received = PlatformRoutes.events().get(0);
        assertEquals("confirmMobileSuc", received.get("eventName"));
        JSONObject event = new JSONObject(received.get("event"));
        assertEquals("3001", event.getString("userId"));
        assertEquals("sign-3001", event.getString("sign"));
        assertEquals("s1", event.getString("serverId"));
        JSONObject data = event.getJSONObject("data");
        assertEquals("86-5550100", data.getString("account"));
        assertEquals("demo", data.getString("gameCode"));
        // The area param "en" arrives as areaId 1.
        assertEquals("1", data.getString("areaId"));
    }

    @Test
    public void trackingEndsWithThePlatform() throws Exception {
        TrackingUtils.track("客服", "【客服】总点击", "demo");
        waitFor(() -> PlatformRoutes.trackingHits().size() == 1);
        // The first hit after the start carries sc "start".
        assertEquals("start", PlatformRoutes.trackingHits().get(0).get("sc"));
        PlatformManager.getInstance().destory(game);
        // After destory, a second track call must not send a hit: settle gives it time and the
        // count must stay at one.
        TrackingUtils.track("客服", "【客服】总点击", "demo");
        PlatformTesting.settle();
        assertEquals(1, PlatformRoutes.trackingHits().size());
    }
}
