/*
 * Robolectric tests of the platform's web pages against StandInServer. Each test starts the server
 * and a game with the platform started for UID. It opens a page in a FragmentContainerActivity and
 * inspects the WebViewWithJS through its ShadowWebView (last loaded url, last evaluated
 * JavaScript, its clients) and through the SeaPlatformNative2JS object registered as
 * "PlatNative2JS". Bridge methods are called from Java as the page's script would call them. Their
 * effects are read back from PlatformRedDotInfo, PlatformContext's member, EventBus events and
 * files served by StandInServer. tearDown undoes the shared static state (animations flag,
 * EventBus, platform, server), so each test starts from the server's seed.
 */
package epd.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.PlatformRoutes;
import standin.StandInServer;
import standin.WebRoutes;

import com.talnora.core.tools.EfunLocalUtil;

import epd.PlatformTesting;
import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.entrance.PlatformManager;
import epd.module.CS.CSContainFr;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.Common.view.LazyLoadWebFr;
import epd.module.FragmentContainerActivity;
import epd.utils.EEETakePhotoActivity;

import static epd.PlatformTesting.view;
import static epd.PlatformTesting.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformWebTest {

    /**
     * Every test page lives here as PAGES + name + ".html", for example PAGES + "mall.html".
     */
    private static final String PAGES = StandInServer.BASE + "platformweb/page/";
    /**
     * The server's answers checked below are derived from this id, as in "sign-8001" and "r-8001".
     */
    private static final String UID = "8001";

    private Activity game;
    /**
     * Filled by onRedirect only while this test object is registered on EventBus.
     */
    private final List<CSContainFr.CsRedirectEvent> redirects = new ArrayList<>();

    /** Two web tabs of the messages screen, as PersonMessageContainFr holds them. */
    public static class Tabs extends BaseContainFragment {
        /**
         * Kept so the lazy-tab test can switch pages directly.
         */
        ViewPager pager;

        @Override
        protected int LayoutId() {
            // An existing layout looked up by name, used only as the root the pager is added to.
            return getResources().getIdentifier("epd_fr_recharge_contain", "layout", getActivity().getPackageName());
        }

        @Override
        protected void onActivityCreated(View contentView, Bundle savedInstanceState) {
            pager = new ViewPager(getActivity());
            // A ViewPager built in code has no id, and the tab fragments are placed into their
            // container by id and tagged with it.
            pager.setId(View.generateViewId());
            ((ViewGroup) contentView).addView(pager, 300, 300);
            ArrayList<BaseModuleInfo> tabs = new ArrayList<>();
            // Each pair is {module id, page name}: tab 0 is messages (1-3-1) and tab 1 is points
            // (1-4-1).
            for (String[] tab : new String[][]{{"1-3-1", "messages"}, {"1-4-1", "points"}}) {
                // Arguments are the page name, the LazyLoadWebFr class name and the module id,
                // with the url set just after.
                BaseModuleInfo info = new BaseModuleInfo(tab[1], LazyLoadWebFr.class.getName(), tab[0]);
                info.setUrl(PAGES + tab[1] + ".html");
                tabs.add(info);
            }
            pager.setAdapter(new BaseModuleFrAdapter(getChildFragmentManager(), tabs));
        }

        @Override
        protected String getModuleId() {
            // Matches the id the lazy-tab test passes to replaceFr.
            return "1-3";
        }
    }

    @Subscribe
    public void onRedirect(CSContainFr.CsRedirectEvent event) {
        // Only CsRedirectEvent posts reach this, and only after the redirect test registers.
        redirects.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // The server is started before the game, so the platform start for UID runs against it.
        StandInServer.start();
        game = PlatformTesting.started(UID);
    }

    @After
    public void tearDown() {
        // The animations flag is static, and one test turns it on, so it is reset here for the
        // tests that follow.
        ShadowView.setUseRealViewAnimations(false);
        // Only the redirect test registers, and the guard keeps the others from unregistering an
        // object that was never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        PlatformTesting.reset(game);
        StandInServer.stop();
    }

    private static FragmentContainerActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    /** A web module page as the community grid opens it: CommonWebFr by class name with its url. */
    private static FragmentContainerActivity webPage(String page, String moduleId) {
        // The community module hosts the page, and its fragment is then replaced by a CommonWebFr
        // for the given url.
        FragmentContainerActivity activity = PlatformTesting.module("Module_Community");
        BaseModuleInfo info = new BaseModuleInfo(page, CommonWebFr.class.getName(), moduleId);
        info.setUrl(PAGES + page + ".html");
        activity.replaceFr(info);
        // Runs the posted fragment transaction so the web view exists before it is looked up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static WebViewWithJS web(Activity activity) {
        return web(activity.getWindow().getDecorView());
    }

    private static WebViewWithJS web(View root) {
        return (WebViewWithJS) view(root, "js_web");
    }

    private static ShadowWebView shadow(WebViewWithJS web) {
        // The cast picks the shadowOf overload that returns a ShadowWebView.
        return shadowOf((android.webkit.WebView) web);
    }

    private static SeaPlatformNative2JS bridge(WebViewWithJS web) {
        // Gives the object the page code added under "PlatNative2JS", or null if none was added.
        return (SeaPlatformNative2JS) shadow(web).getJavascriptInterface("PlatNative2JS");
    }

    private static String fetch(String url) throws Exception {
        // ShadowWebView records urls without fetching them, so the page's content is read straight
        // from the server.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** A picture file as the device's gallery would hold it. */
    private static File picture(int width, int height) throws Exception {
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        // A black PNG of exactly width by height pixels, removed when the JVM exits.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The page asks for a picture, the picker gives this file: the picture activity's result reaches the page's fragment. */
    private static void pickFromPage(FragmentContainerActivity activity, Uri picked) {
        // The callback name "onImage" is what the evaluated JavaScript later starts with.
        bridge(web(activity)).getSdkImage("{\"key\":\"question\",\"callback\":\"onImage\"}");
        // Robolectric records started activities but does not run them or pass results between
        // them. So the picture activity is built from the recorded intent, given the picker's
        // result, and its own result is handed back to the page's activity.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EEETakePhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        EEETakePhotoActivity photo = Robolectric.buildActivity(EEETakePhotoActivity.class, started.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowOf(photo).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Having a picked image, the picture activity finishes itself with its result set.
        assertTrue(photo.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
    }

    @Test
    public void aWebModulePageLoadsItsUrlWithTheBridgeAndTheProgressBar() throws Exception {
        FragmentContainerActivity activity = webPage("mall", "2-4");
        WebViewWithJS web = web(activity);
        // The shadow holds the last loadUrl argument, so this checks the url that CommonWebFr
        // loaded.
        assertEquals(PAGES + "mall.html", shadow(web).getLastLoadedUrl());
        assertTrue(fetch(PAGES + "mall.html").contains("Point mall"));
        assertEquals(View.VISIBLE, view(activity.getWindow().getDecorView(), "rl_title").getVisibility());
        assertNotNull(bridge(web));
        // The loader stays hidden until a picture upload starts, as the upload tests show.
        assertEquals(View.GONE, view(activity.getWindow().getDecorView(), "iv_loading").getVisibility());

        // The clients are called by hand, as the WebView would call them when a page starts,
        // progresses and finishes.
        shadow(web).getWebViewClient().onPageStarted(web, PAGES + "mall.html", null);
        assertEquals(View.VISIBLE, web.getProgressBar().getVisibility());
        shadow(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, web.getProgressBar().getProgress());
        shadow(web).getWebViewClient().onPageFinished(web, PAGES + "mall.html");
        assertEquals(View.GONE, web.getProgressBar().getVisibility());
        // Back from Facebook's popup, the page itself comes back.
        shadow(web).getWebViewClient().onPageFinished(web, "https://m.facebook.com/plugins/close_popup.php?x=1");
        // The close_popup url makes the client load the page's own url again, so it is the last
        // one loaded.
        assertEquals(PAGES + "mall.html", shadow(web).getLastLoadedUrl());
    }

    @Test
    public void aLazyWebTabLoadsOnceItShows() throws Exception {
        FragmentContainerActivity activity = PlatformTesting.module("Module_Person");
        Tabs tabs = new Tabs();
        // The person module activity is only a host, and Tabs replaces its fragment under module
        // id 1-3.
        activity.replaceFr(tabs, "1-3");
        ShadowLooper.idleMainLooper();
        List<WebViewWithJS> webs = new ArrayList<>();
        // ViewPager keeps one page on either side, so both tab fragments exist although only tab 0
        // shows.
        for (android.support.v4.app.Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            webs.add(web(tab.getView()));
        }
        assertEquals(2, webs.size());
        assertEquals(PAGES + "messages.html", shadow(webs.get(0)).getLastLoadedUrl());
        // Tab 1 exists but has loaded nothing while it is hidden.
        assertNull(shadow(webs.get(1)).getLastLoadedUrl());
        tabs.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(PAGES + "points.html", shadow(webs.get(1)).getLastLoadedUrl());
        // The bridge is attached only once the lazy tab loads.
        assertNotNull(bridge(webs.get(1)));
    }

    @Test
    public void thePageReachesTheSdkThroughTheBridge() throws Exception {
        SeaPlatformNative2JS bridge = bridge(web(webPage("staff", "3-2")));
        PlatformRedDotInfo dots = PlatformRedDotInfo.getInstance();
        // Counts are read first and checked relative to them, so the seed's numbers do not matter.
        // A "cs" dismissal lowers dot "3" by one, and a "message" dismissal lowers "1-3-1" by one.
        int cs = dots.getValue("3");
        int messages = dots.getValue("1-3-1");
        bridge.dismissNewMessage("{\"id\":\"1\",\"module\":\"cs\"}");
        bridge.dismissNewMessage("{\"id\":\"1\",\"module\":\"message\"}");
        assertEquals(cs - 1, dots.getValue("3"));
        assertEquals(messages - 1, dots.getValue("1-3-1"));

        EventBus.getDefault().register(this);
        // "home" posts no redirect and "csReply" posts one, so exactly one event arrives, carrying
        // module id 3-4.
        bridge.convertSdkPage("{\"pageName\":\"home\"}");
        bridge.convertSdkPage("{\"pageName\":\"csReply\"}");
        assertEquals(1, redirects.size());
        assertEquals("3-4", redirects.get(0).getModuleId());

        // A phone marked as authorised, together with the personal info, clears both the
        // phone-verify dot and the personal-info dot, as the last two asserts check.
        bridge.setSDKMsg("{\"memberInfo\":{\"memberLevelInfo\":{\"goldValue\":300,\"memberLevel\":2}},"
                + "\"userInfo\":{\"username\":\"Neo\",\"icon\":\"http://127.0.0.1:18080/icon/neo.png\","
                + "\"phoneInfo\":{\"phone\":\"13800000000\",\"isAuthPhone\":true}}}");
        Member member = PlatformContext.getInstance().getMember();
        assertEquals(300, member.getGoldValue());
        assertEquals(2, member.getMemberLevel());
        assertEquals("Neo", member.getUsername());
        assertEquals("13800000000", member.getPhone());
        assertTrue(member.memberIsAuthPhone());
        assertEquals(0, dots.getValue("__kPhoneVerifyIdStr__"));
        assertEquals(0, dots.getValue("__kPersonalInfoIdStr__"));
    }

    @Test
    public void getInfoByKeyAnswersEachKeyAsJson() throws Exception {
        SeaPlatformNative2JS bridge = bridge(web(webPage("vip", "3-3")));
        JSONObject gameInfo = new JSONObject(bridge.getSdkInfo("gameInfo"));
        // These are the values the server gives UID 8001: sign-8001, role r-8001, server s1, game
        // demo, login type mac.
        assertEquals("sign-" + UID, gameInfo.getString("sign"));
        assertEquals(UID, gameInfo.getString("userid"));
        assertEquals("demo", gameInfo.getString("gameCode"));
        assertEquals("s1", gameInfo.getString("serverCode"));
        assertEquals("r-" + UID, gameInfo.getString("roleId"));
        assertEquals("efun", gameInfo.getString("channel"));
        assertEquals("mac", gameInfo.getString("loginType"));

        JSONObject platform = new JSONObject(bridge.getSdkInfo("platformInfo"));
        assertEquals(UID, platform.getString("userid"));
        assertEquals("sign-" + UID, platform.getString("sign"));
        assertEquals("en", platform.getString("platform"));
        assertEquals("en_US", platform.getString("language"));
        assertEquals("android", platform.getString("version"));
        assertEquals("app", platform.getString("fromType"));

        JSONObject device = new JSONObject(bridge.getSdkInfo("deviceInfo"));
        assertEquals(Build.MODEL, device.getString("deviceType"));
        assertEquals(EfunLocalUtil.getLocalMacAddress(game), device.getString("mac"));
        assertTrue(device.has("systemVersion"));

        // "all": each part as its own JSON text.
        JSONObject all = new JSONObject(bridge.getSdkInfo("all"));
        // Under "all", each part is a JSON string rather than an object, so it is parsed a second
        // time.
        assertEquals(UID, new JSONObject(all.getString("gameInfo")).getString("userid"));
        assertEquals(UID, new JSONObject(all.getString("platformInfo")).getString("userid"));
        assertEquals(Build.MODEL, new JSONObject(all.getString("deviceInfo")).getString("deviceType"));
        // A key the bridge does not know gives an empty string, not JSON.
        assertEquals("", bridge.getSdkInfo("weather"));

        // With no member (the game has destroyed the platform), the member's parts are left out.
        PlatformManager.getInstance().destory(game);
        // After destory, platformInfo lacks the member's userid but still carries fromType.
        assertFalse(new JSONObject(bridge.getSdkInfo("platformInfo")).has("userid"));
        assertEquals("app", new JSONObject(new JSONObject(bridge.getSdkInfo("all")).getString("platformInfo")).getString("fromType"));
    }

    @Test
    public void setSdkMsgChangesOnlyWhatItIsGiven() throws Exception {
        SeaPlatformNative2JS bridge = bridge(web(webPage("tasks", "1-1")));
        Member member = PlatformContext.getInstance().getMember();
        PlatformRedDotInfo dots = PlatformRedDotInfo.getInstance();
        int level = member.getMemberLevel();
        // Only goldValue is given, so the level keeps its earlier value, and the three dots keep
        // the 1 the seeded user starts with.
        bridge.setSDKMsg("{\"memberInfo\":{\"memberLevelInfo\":{\"goldValue\":500}}}");
        assertEquals(500, member.getGoldValue());
        assertEquals(level, member.getMemberLevel());
        assertEquals(1, dots.getValue("__kPersonalInfoIdStr__"));
        assertEquals(1, dots.getValue("__kPhoneVerifyIdStr__"));
        assertEquals(1, dots.getValue("__kMemberIdStr__"));

        // An account still unbound leaves its dot; a field of the personal info clears that one.
        bridge.setSDKMsg("{\"userInfo\":{\"bindEfunAccount\":false,\"sex\":\"1\"}}");
        // bindEfunAccount false keeps the member dot at 1, sex alone clears the personal-info dot,
        // and isAuthPhone stays "0" because it was not given.
        assertEquals(1, dots.getValue("__kMemberIdStr__"));
        assertEquals(0, dots.getValue("__kPersonalInfoIdStr__"));
        assertEquals("0", member.getIsAuthPhone());

        // Text that is not JSON changes nothing and does not throw out of the bridge.
        bridge.setSDKMsg("not json");
        assertEquals(500, member.getGoldValue());
    }

    @Test
    public void aPictureFromThePageIsUploadedAndItsUrlHandedBack() throws Exception {
        FragmentContainerActivity activity = webPage("staff", "3-2");
        WebViewWithJS web = web(activity);
        pickFromPage(activity, Uri.fromFile(picture(40, 30)));
        // The loader shows while the upload runs, and it is hidden when the page gets its answer.
        assertEquals(View.VISIBLE, view(activity.getWindow().getDecorView(), "iv_loading").getVisibility());
        waitFor(() -> shadow(web).getLastEvaluatedJavascript() != null);
        assertEquals(View.GONE, view(activity.getWindow().getDecorView(), "iv_loading").getVisibility());

        String js = shadow(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onImage({\"imageUrl\":\"") && js.endsWith("\"})"));
        // The callback's argument is cut out. For example, onImage({"imageUrl":"u"}) minus
        // "onImage(" and the last ")" leaves {"imageUrl":"u"}.
        String url = new JSONObject(js.substring("onImage(".length(), js.length() - 1)).getString("imageUrl");
        assertTrue(url, url.startsWith(StandInServer.BASE + "img/pfen/"));
        // The served picture has the picked 40 by 30 size, so what was uploaded is the picked
        // picture.
        BufferedImage served = ImageIO.read(new URL(url));
        assertEquals(40, served.getWidth());
        assertEquals(30, served.getHeight());
    }

    @Test
    public void onlyAPickedPictureIsItsResult() throws Exception {
        // An OK result counts only with a picked uri: extras alone or a null intent give null.
        assertNull(EEETakePhotoActivity.checkActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("extra_data", "onImage")));
        assertNull(EEETakePhotoActivity.checkActivityResult(1, Activity.RESULT_OK, null));

        // A cancelled picker: the page hears nothing, nothing is sent.
        FragmentContainerActivity activity = webPage("staff", "3-2");
        bridge(web(activity)).getSdkImage("{\"key\":\"question\",\"callback\":\"onImage\"}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        EEETakePhotoActivity photo = Robolectric.buildActivity(EEETakePhotoActivity.class, started.intent).setup().get();
        // The picker is cancelled, and the picture activity passes RESULT_CANCELED on with no
        // data.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
        shadowOf(activity).receiveResult(started.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());

        // Pending work is settled first, so the null below shows that nothing was evaluated rather
        // than that nothing had run yet.
        PlatformTesting.settle();
        assertEquals(View.GONE, view(activity.getWindow().getDecorView(), "iv_loading").getVisibility());
        assertNull(shadow(web(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void anEmptyUploadAnswerStopsTheLoadingAndTellsThePageNothing() throws Exception {
        // Makes the server's upload answers empty, so the upload finishes without an image url.
        WebRoutes.emptyUploadAnswers(true);
        FragmentContainerActivity activity = webPage("staff", "3-2");
        pickFromPage(activity, Uri.fromFile(picture(20, 20)));
        View loading = view(activity.getWindow().getDecorView(), "iv_loading");
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The loader is hidden even though the answer carries no url.
        waitFor(() -> loading.getVisibility() == View.GONE);
        PlatformTesting.settle();
        assertNull(shadow(web(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void theStoreItemOpensTheStorePageOfTheRoleHomeReloadsCloseLeaves() throws Exception {
        // Animations run as on a device: only on views that are drawn, not on the removed popup.
        ShadowView.setUseRealViewAnimations(true);
        // Tapping the floating logo opens its menu in a window of its own.
        PlatformTesting.logo(game).performClick();
        ShadowLooper.idleMainLooper();
        View store = null;
        // Every window of the game is searched for the text "Store". Its parent is the clickable
        // item, and a later window that also has one wins.
        for (View window : PlatformTesting.windows(game)) {
            ArrayList<View> found = new ArrayList<>();
            window.findViewsWithText(found, "Store", View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) store = (View) found.get(0).getParent();
        }
        store.performClick();
        // The store click only records an intent, so the activity is built from it.
        FragmentContainerActivity activity = open(shadowOf(game).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals("Store", ((TextView) view(activity.getWindow().getDecorView(), "tv_title")).getText().toString());

        WebViewWithJS web = web(activity);
        String url = shadow(web).getLastLoadedUrl();
        Uri page = Uri.parse(url);
        // The url without its query must be the pay page, and the query must carry the user, role,
        // server and a 32-character deviceCode.
        assertEquals(StandInServer.BASE + "pay/payForward_toPayByPlatform.shtml", url.substring(0, url.indexOf('?')));
        assertEquals(UID, page.getQueryParameter("userId"));
        assertEquals("r-" + UID, page.getQueryParameter("roleId"));
        assertEquals("s1", page.getQueryParameter("serverCode"));
        assertEquals(32, page.getQueryParameter("deviceCode").length());
        assertTrue(fetch(url).contains("Role r-" + UID + " on server s1 of demo"));
        // The same query plus an item leads to an unpaid order for that item.
        assertTrue(fetch(StandInServer.BASE + "pay/payForward_order.shtml?" + page.getEncodedQuery() + "&item=gems60").contains("gems60, not paid"));

        web.loadUrl(StandInServer.BASE + "pay/elsewhere.html");
        // Back, after leaving the store, loads the store url again instead of stepping back
        // through history.
        activity.getIvBack().performClick();
        assertEquals(url, shadow(web).getLastLoadedUrl());
        // The tap is also reported to the server's tracking as a hit with this el label, sent
        // asynchronously, hence the wait.
        waitFor(() -> PlatformRoutes.trackingHits().stream().anyMatch(hit -> "【储值主页】点击数".equals(hit.get("el"))));
        activity.getIvClose().performClick();
        // Close finishes the activity outright.
        assertTrue(activity.isFinishing());
    }
}
