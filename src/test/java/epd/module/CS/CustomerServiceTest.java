/*
 * Drives the customer-service screens under Robolectric against the server that StandInServer
 * runs, checking the tab container, the My questions list, a question's detail thread, picture
 * upload, follow-up replies and redirects from the web bridge. Every test starts from setUp, which
 * seeds a member, starts the game, lets the game open customer service and builds the activity
 * that the game launched; tearDown restores upload answers, resets the platform and stops the
 * server. The helpers chain: myQuestions taps the third tab and waits for one row, detail taps
 * that row and waits for two thread rows, and addPicture and submit act on the detail screen, so
 * they need detail() to have run first. Views are looked up by their resource names, so a renamed
 * layout id breaks these helpers.
 */
package epd.module.CS;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import standin.PlatformRoutes;
import standin.StandInServer;
import standin.WebRoutes;

import epd.PlatformTesting;
import epd.config.bean.PlatformRedDotInfo;
import epd.entrance.PlatformManager;
import epd.module.CS.response.detail.view.CSResponseDetailFr;
import epd.module.FragmentContainerActivity;
import epd.utils.EEETakePhotoActivity;
import epd.widget.CustomViewPager;
import epd.widget.webview.SeaPlatformNative2JS;

import static epd.PlatformTesting.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /**
     * Member id used to seed routes, start the game and query the thread; thread(1001) reads the
     * question seeded under it.
     */
    private static final String UID = "8101";
    /**
     * Icon URL seeded for the member; the detail test expects the player's row to show an image
     * icon and to hide the text-icon view.
     */
    private static final String PLAYER_ICON = StandInServer.BASE + "platformButtonIcon/android/v3/efun/person.png";

    /**
     * Game activity from PlatformTesting.started; tearDown resets it.
     */
    private Activity game;
    /**
     * Customer-service activity built from the intent that the game started.
     */
    private FragmentContainerActivity cs;

    @Before
    public void setUp() throws Exception {
        // Started first so that the game and the screens can reach it from their first request.
        StandInServer.start();
        // Seeds the member name and icon that the detail's player rows display.
        PlatformRoutes.member(UID).put("username", "Neo").put("icon", PLAYER_ICON);
        game = PlatformTesting.started(UID);
        // The game opens customer service itself.
        PlatformManager.getInstance().openCsFunction(game, PlatformTesting.params(UID));
        // Waits until a started activity is recorded, so that getNextStartedActivity below has an
        // intent to build from.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the recorded intent; setup drives create, start and
        // resume.
        cs = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Runs posted main-thread work so that the first screen and its tabs exist before a test
        // reads them.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // Restores normal upload answers, since aFailedUploadLeavesTheSlotEmpty turns them empty.
        WebRoutes.emptyUploadAnswers(false);
        PlatformTesting.reset(game);
        StandInServer.stop();
    }

    private View view(String name) {
        // Resolves the id from its name at run time; an unknown name gives id 0, and findViewById
        // then returns null.
        return cs.findViewById(cs.getResources().getIdentifier(name, "id", cs.getPackageName()));
    }

    /** The list that a screen puts in this frame. */
    private View list(String frame) {
        // A screen's list is its frame's only shown content, so it is read as child 0; an empty
        // frame gives null.
        return ((ViewGroup) view(frame)).getChildAt(0);
    }

    private static View view(View root, String name) {
        return PlatformTesting.view(root, name);
    }

    private static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    private ViewGroup tab(int position) {
        // The tab strip is the layout's first child and holds one group per tab; the tests read
        // child 0 of a tab as its title and child 1 as its red dot.
        return (ViewGroup) ((ViewGroup) ((SlidingTabLayout) view("tab_cs")).getChildAt(0)).getChildAt(position);
    }

    private Fragment screen() {
        return PlatformTesting.screen(cs);
    }

    /** The rows of a list once it has laid them out. */
    private static ViewGroup rows(View list, int count) throws Exception {
        // Measures and lays the list out at 480 by 2000 on every poll so that rows added later are
        // bound; the wait ends only when the child count equals count exactly.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return ((ViewGroup) list).getChildCount() == count;
        });
        return (ViewGroup) list;
    }

    /** My questions, tapped from the tabs. */
    private ViewGroup myQuestions() throws Exception {
        // Index 2 is the My questions tab, as the tab test asserts.
        tab(2).performClick();
        ShadowLooper.idleMainLooper();
        // The seeded account has one question, so one row is expected.
        return rows(list("fl_cs_response"), 1);
    }

    /** The seeded question's detail, opened from my questions. */
    private ViewGroup detail() throws Exception {
        // The seeded question and its one staff reply make two thread rows.
        myQuestions().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return rows(list("fl_cs_response_detail"), 2);
    }

    private static File picture() throws Exception {
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        // Writes a real 30 by 20 PNG, so the upload test can later check that the stored picture
        // is 20 high.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Add picture: the picker gives a picture, its result reaches the detail (the app's cache cleared between, if asked). */
    private void addPicture(boolean cacheCleared) throws Exception {
        view("btn_cs_response_detail_add_pic").performClick();
        ShadowLooper.idleMainLooper();
        // The detail starts the photo activity for a result; its intent is kept so that the result
        // can be handed back to cs afterwards.
        ShadowActivity.IntentForResult started = shadowOf(cs).getNextStartedActivityForResult();
        EEETakePhotoActivity photo = Robolectric.buildActivity(EEETakePhotoActivity.class, started.intent).setup().get();
        // The photo activity starts its own picker; answering that picker with the temp file's Uri
        // makes EEETakePhotoActivity set its own result.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // With cacheCleared, the photo activity's cache dir is emptied between its result and the
        // detail's receipt, so the detail gets a path whose file is gone.
        for (File file : cacheCleared ? photo.getCacheDir().listFiles() : new File[0]) file.delete();
        // Hands the photo activity's result code and data to the detail, as a return from that
        // activity would.
        shadowOf(cs).receiveResult(started.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        // The upload starts on receipt: the progress bar shows and the add button hides until it
        // ends.
        assertEquals(View.VISIBLE, view("pb_cs_response_detail_upload").getVisibility());
        assertEquals(View.GONE, view("btn_cs_response_detail_add_pic").getVisibility());
        // Waits for the upload to end, whether it succeeded or failed.
        waitFor(() -> view("pb_cs_response_detail_upload").getVisibility() == View.GONE);
    }

    private void submit(String text) throws Exception {
        ((EditText) view("et_cs_response_detail_content")).setText(text);
        view("btn_cs_response_detail_submit").performClick();
        // The loading bar must show on submit; the wait then ends once the request completes.
        assertEquals(View.VISIBLE, view("pb_cs_response_detail_loading").getVisibility());
        waitFor(() -> view("pb_cs_response_detail_loading").getVisibility() == View.GONE);
    }

    private static JSONArray thread(int tgppid) throws Exception {
        // Reads the thread straight from the server, so the tests check what was stored and not
        // only what the screen shows; the entries sit in the "result" array.
        try (InputStream in = new URL(StandInServer.BASE + "cs_getDetailById.shtml?uid=" + UID + "&tgppid=" + tgppid).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("result");
        }
    }

    @Test
    public void theOpenEntriesAreTabsWithTheCsDotOnMyQuestions() throws Exception {
        assertTrue(screen() instanceof CSContainFr);
        assertEquals("Customer service", ((TextView) view("tv_title")).getText().toString());
        assertEquals(View.GONE, view("iv_back").getVisibility());
        // VIP (3-3) is closed in the config.
        assertEquals(3, ((ViewGroup) ((SlidingTabLayout) view("tab_cs")).getChildAt(0)).getChildCount());
        assertEquals("Assistant", ((TextView) tab(0).getChildAt(0)).getText().toString());
        assertEquals("Staff service", ((TextView) tab(1).getChildAt(0)).getText().toString());
        assertEquals("My questions", ((TextView) tab(2).getChildAt(0)).getText().toString());
        // The first tab is a web page, and its WebView's last loaded URL must be the assistant
        // page on the server.
        ShadowWebView web = shadowOf((android.webkit.WebView) view("js_web"));
        assertEquals(StandInServer.BASE + "platformweb/page/assistant.html", web.getLastLoadedUrl());
        // Red-dot key "3" is 1 here; the My questions tab shows its dot, and the assistant tab's
        // dot stays hidden.
        assertEquals(1, PlatformRedDotInfo.getInstance().getValue("3"));
        assertEquals(View.GONE, tab(0).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, tab(2).getChildAt(1).getVisibility());
    }

    @Test
    public void myQuestionsListsTitleTimeAndStateAndATapOpensTheDetailAndReadsTheDot() throws Exception {
        View row = myQuestions().getChildAt(0);
        assertEquals("My gems are gone after the update", text(row, "tv_cs_response_title"));
        assertEquals("2024-05-02 09:15", text(row, "tv_cs_response_time"));
        assertEquals("Replied", text(row, "tv_cs_response_state"));
        assertEquals(View.VISIBLE, view(row, "iv_cs_response_red_dot").getVisibility());

        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen() instanceof CSResponseDetailFr);
        // The detail fragment receives the question id as its tgppid argument.
        assertEquals(1001, screen().getArguments().getInt("tgppid"));
        assertEquals(View.VISIBLE, view("iv_back").getVisibility());
        // Opening the question clears the local dot at once; the server's cs count is checked only
        // after the thread has loaded.
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("3"));
        rows(list("fl_cs_response_detail"), 2);
        assertEquals(0, PlatformRoutes.redDots(UID).getInt("cs"));

        // Back: the tabs again, the questions tab still shown, the question read.
        view("iv_back").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen() instanceof CSContainFr);
        // Back returns to the container with the pager still on index 2, the My questions tab.
        assertEquals(2, ((CustomViewPager) view("mViewPager")).getCurrentItem());
        assertEquals(View.GONE, tab(2).getChildAt(1).getVisibility());
        View read = rows(list("fl_cs_response"), 1).getChildAt(0);
        // The row's dot clears after the list reloads, so the test waits for it.
        waitFor(() -> view(read, "iv_cs_response_red_dot").getVisibility() == View.GONE);
    }

    @Test
    public void theDetailShowsThePlayersRowsAsTheMemberAndTheStaffsAsTheirs() throws Exception {
        ViewGroup thread = detail();
        // Row 0 is the player's own message, shown with the seeded member name and icon.
        View player = thread.getChildAt(0);
        assertEquals("Neo", text(player, "tv_cs_response_detail_name_player"));
        assertEquals("2024-05-02 09:15", text(player, "tv_cs_response_detail_time_player"));
        assertTrue(text(player, "tv_cs_response_detail_content_player").startsWith("I had 300 gems"));
        assertEquals(View.VISIBLE, view(player, "iv_cs_response_detail_player_icon").getVisibility());
        assertEquals(View.GONE, view(player, "rl_cs_response_detail_player_text_icon").getVisibility());
        assertEquals(1, ((ViewGroup) view(player, "ly_response_detail_item_player")).getChildCount());

        View staff = thread.getChildAt(1);
        assertEquals("Ada", text(staff, "tv_cs_response_detail_name_reply"));
        // A staff row shows a text initial as well as the icon, and its picture area stays hidden.
        assertEquals("A", text(staff, "tv_cs_response_detail_reply_text_icon"));
        assertEquals(View.VISIBLE, view(staff, "iv_cs_response_detail_reply_icon").getVisibility());
        assertTrue(text(staff, "tv_cs_response_detail_content_reply").startsWith("We found your purchase"));
        assertEquals(View.GONE, view(staff, "ly_response_detail_item_reply").getVisibility());
    }

    @Test
    public void aReplyWithPicturesFillsTheSlotsThenReloadsTheThreadAndClears() throws Exception {
        detail();
        // Three passes fill slots 0, 1 and 2 in order; each upload must finish before the next
        // add.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, view("btn_cs_response_detail_add_pic").getVisibility());
            addPicture(false);
            ImageView slot = (ImageView) view("iv_cs_response_detail_pic_" + i);
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertNotNull(slot.getDrawable());
        }
        // Every slot holds a picture: no more can be added.
        assertEquals(View.GONE, view("btn_cs_response_detail_add_pic").getVisibility());

        submit("Thanks, the gems are back.");
        // Sending reloads the thread, which now has a third row: the new reply with its three
        // pictures.
        View reply = rows(list("fl_cs_response_detail"), 3).getChildAt(2);
        assertEquals("Thanks, the gems are back.", text(reply, "tv_cs_response_detail_content_player"));
        assertEquals(3, ((ViewGroup) view(reply, "ly_response_detail_item_player")).getChildCount());
        // The stored reply lists its picture URLs comma-separated; the first decodes to the 30 by
        // 20 picture written by picture().
        String[] urls = thread(1001).getJSONObject(2).getString("img").split(",");
        assertEquals(3, urls.length);
        assertEquals(20, ImageIO.read(new URL(urls[0])).getHeight());

        // After a successful send the input and all slots reset, and adding pictures is possible
        // again.
        assertEquals("", ((EditText) view("et_cs_response_detail_content")).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, view("iv_cs_response_detail_pic_" + i).getVisibility());
        }
        assertEquals(View.VISIBLE, view("btn_cs_response_detail_add_pic").getVisibility());
    }

    @Test
    public void aFailedUploadLeavesTheSlotEmpty() throws Exception {
        detail();
        // The server answers uploads with nothing, so the picture never reaches slot 0 and the add
        // button returns.
        WebRoutes.emptyUploadAnswers(true);
        addPicture(false);
        assertEquals(View.GONE, view("iv_cs_response_detail_pic_0").getVisibility());
        assertEquals(View.VISIBLE, view("btn_cs_response_detail_add_pic").getVisibility());
        // A picture gone from the cache before its upload decodes to none, as on a device: nothing is sent.
        WebRoutes.emptyUploadAnswers(false);
        // Robolectric normally decodes any bytes to a bitmap; turning that off makes the missing
        // file decode to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        addPicture(true);
        assertEquals(View.GONE, view("iv_cs_response_detail_pic_0").getVisibility());
        assertEquals(View.VISIBLE, view("btn_cs_response_detail_add_pic").getVisibility());
    }

    @Test
    public void aRefusedReplyKeepsTheThreadTheInputAndThePictures() throws Exception {
        detail();
        addPicture(false);
        // The server takes no follow-up without its text.
        submit("  ");
        // Lets any reply request and reload finish before the test checks that nothing changed.
        PlatformTesting.settle();
        assertEquals(2, rows(list("fl_cs_response_detail"), 2).getChildCount());
        // The server still holds only the two original entries.
        assertEquals(2, thread(1001).length());
        assertEquals("  ", ((EditText) view("et_cs_response_detail_content")).getText().toString());
        assertEquals(View.VISIBLE, view("iv_cs_response_detail_pic_0").getVisibility());
    }

    @Test
    public void aRedirectShowsTheTabItNamesAndAClosedOneTheFirst() throws Exception {
        // The Staff service tab, index 1, must be shown so that its web page and bridge exist.
        tab(1).performClick();
        ShadowLooper.idleMainLooper();
        // The bridge object registered as PlatNative2JS on the WebView of the container's child
        // fragment at index 1.
        SeaPlatformNative2JS bridge = (SeaPlatformNative2JS) shadowOf((android.webkit.WebView) view(((CSContainFr) screen()).getChildFragmentManager().getFragments().get(1).getView(), "js_web"))
                .getJavascriptInterface("PlatNative2JS");
        // The staff page sends the player to the replies.
        bridge.convertSdkPage("{\"pageName\":\"csReply\"}");
        ShadowLooper.idleMainLooper();
        CustomViewPager pager = (CustomViewPager) view("mViewPager");
        assertEquals(2, pager.getCurrentItem());
        assertEquals("My gems are gone after the update", text(rows(list("fl_cs_response"), 1).getChildAt(0), "tv_cs_response_title"));

        // A redirect naming a closed entry falls back to the first tab, index 0.
        EventBus.getDefault().post(new CSContainFr.CsRedirectEvent("3-3"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
    }
}
