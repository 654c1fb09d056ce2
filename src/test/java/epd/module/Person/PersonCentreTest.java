/*
 * Robolectric tests of the person centre module against StandInServer: the profile header, the
 * grid of sub-modules with their red dots, the screens each entry opens, the photo upload, the
 * paged comment list, and the records tabs. setUp starts user 8101. A test changes the server's
 * member record or routes first, then calls open(), which opens the module anew and waits until
 * loading has hidden and the grid has children. Views are found by resource name under the decor
 * view, and a change is checked both in the server's per-user data and in the PlatformRedDotInfo
 * or PlatformContext singletons.
 */
package epd.module.Person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import standin.PersonRoutes;
import standin.PlatformRoutes;
import standin.StandInServer;
import standin.WebRoutes;

import epd.PlatformTesting;
import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.FragmentContainerActivity;
import epd.module.Person.message.PersonMessageContainFr;
import epd.module.Person.record.PersonRecordContainFr;
import epd.utils.EEETakePhotoActivity;
import epd.widget.StripProgressBar;

import static epd.PlatformTesting.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

    /**
     * Must match the server's per-user keys used through PlatformRoutes and PersonRoutes.
     */
    private static final String UID = "8101";
    /**
     * Prefix of the web pages the grid entries and tabs load.
     */
    private static final String PAGES = StandInServer.BASE + "platformweb/page/";

    private Activity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        game = PlatformTesting.started(UID);
    }

    @After
    public void tearDown() {
        PlatformTesting.reset(game);
        StandInServer.stop();
    }

    /** The person centre as the float item opens it, once its member answer has been shown. */
    private static FragmentContainerActivity open() throws Exception {
        FragmentContainerActivity activity = PlatformTesting.module("Module_Person");
        // Both conditions are needed: loading hides once the member answer is handled, and the
        // grid fills from the config.
        waitFor(() -> view(activity, "rl_loading").getVisibility() == View.GONE && grid(activity).getChildCount() > 0);
        return activity;
    }

    /**
     * Searching from the decor view also reaches the title bar and any full-screen layer, not only
     * the content.
     */
    private static View view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    private static View view(View root, String id) {
        return PlatformTesting.view(root, id);
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static GridView grid(Activity activity) {
        return (GridView) view(activity, "gv_person");
    }

    private static List<String> gridNames(Activity activity) {
        List<String> names = new ArrayList<>();
        // Counts the adapter's items, not its children, so entries that were never laid out still
        // count.
        for (int i = 0; i < grid(activity).getAdapter().getCount(); i++) {
            names.add(((BaseModuleInfo) grid(activity).getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static boolean gridDot(Activity activity, int position) {
        // Reads a laid-out child by position, so the grid must have drawn that entry.
        return view(grid(activity).getChildAt(position), "img_commu_red_dot").getVisibility() == View.VISIBLE;
    }

    private static void clickGrid(Activity activity, int position) {
        // Idling afterwards runs the fragment transaction, so the new screen is shown when this
        // returns.
        grid(activity).performItemClick(grid(activity).getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static Fragment shown(FragmentContainerActivity activity) {
        return PlatformTesting.screen(activity);
    }

    private static String loaded(View root) {
        // Returns the shadow WebView's last loaded URL, which is null if nothing has been loaded
        // into it.
        return shadowOf((android.webkit.WebView) view(root, "js_web")).getLastLoadedUrl();
    }

    /** The red dot of a tab of the stand-in tab row. */
    private static boolean tabDot(View tabs, int position) {
        // Same tab layout as the video tabs: the strip is the first child, and in each tab child 1
        // is the dot.
        ViewGroup tab = (ViewGroup) ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(position);
        return tab.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static void setLoginType(String loginType) {
        // Changes the session's login type in place; the next open() shows the label for that
        // type.
        ReflectionHelpers.setField(PlatformContext.getInstance(), "loginType", loginType);
    }

    @Test
    public void theCentreShowsTheMembersProfileAndTheGridOfOpenModulesWithTheirDots() throws Exception {
        FragmentContainerActivity activity = open();
        assertEquals(View.GONE, view(activity, "rl_title").getVisibility());
        assertEquals("Player", text(activity, "tv_person_contain_nickname"));
        assertEquals(View.VISIBLE, view(activity, "rl_person_contain_icon").getVisibility());
        // With no icon URL, the photo view hides and the letter badge shows the nickname's first
        // letter, so "Player" gives "P".
        assertEquals(View.GONE, view(activity, "iv_person_contain_icon").getVisibility());
        assertEquals("P", text(activity, "tv_person_contain_icon"));
        assertEquals("Guest", text(activity, "tv_person_contain_account"));
        assertEquals("120", text(activity, "tv_person_contain_reword"));
        assertEquals("Lv.1", text(activity, "tv_person_contain_level"));
        assertEquals(UID, text(activity, "tv_person_contain_uid"));
        StripProgressBar bar = (StripProgressBar) view(activity, "spb");
        assertEquals("40/100", ReflectionHelpers.getField(bar, "text"));
        // Worked example: 40 current over a target of 100 shows "40/100" and a progress of 40.
        assertEquals(40, bar.getProgress());

        assertEquals(Arrays.asList("My tasks", "Account & security", "Messages", "Records"), gridNames(activity));
        // Tasks (pointTask), account (phone not verified), messages (2 + 1) have news; records have none.
        assertTrue(gridDot(activity, 0));
        assertTrue(gridDot(activity, 1));
        assertTrue(gridDot(activity, 2));
        assertFalse(gridDot(activity, 3));

        // Its own close shows without the title bar and leaves.
        ImageView close = activity.getIvClose();
        assertTrue(close.isShown());
        assertEquals(activity.getResources().getIdentifier("epd_person_btn_close", "drawable", activity.getPackageName()),
                shadowOf(close.getDrawable()).getCreatedFromResId());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheMemberAnswerTheCachedProfileAndTheGridStillShow() throws Exception {
        PlatformRoutes.member(UID).put("username", "Renamed");
        // The server's name is changed, but its member-info route is down, so the centre keeps the
        // cached "Player" and still builds all 4 grid entries.
        PlatformRoutes.outage("/member_getMemberInfo.shtml", true);
        FragmentContainerActivity activity = open();
        assertEquals("Player", text(activity, "tv_person_contain_nickname"));
        assertEquals(4, grid(activity).getAdapter().getCount());
    }

    @Test
    public void experienceIsCurrentOverTargetTruncatedAndAZeroTargetIsCurrentPlus100() throws Exception {
        // A target of 0 becomes current plus 100: 250 + 100 = 350, so the text is "250/350" and
        // the progress is 250 × 100 / 350 = 71.4, shown as 71.
        PlatformRoutes.member(UID).put("currentExp", 250).put("levelupExp", 0);
        StripProgressBar bar = (StripProgressBar) view(open(), "spb");
        assertEquals("250/350", ReflectionHelpers.getField(bar, "text"));
        assertEquals(71, bar.getProgress());

        PlatformRoutes.member(UID).put("currentExp", 2).put("levelupExp", 3);
        bar = (StripProgressBar) view(open(), "spb");
        assertEquals("2/3", ReflectionHelpers.getField(bar, "text"));
        // 2 × 100 / 3 = 66.67 is truncated to 66, not rounded to 67.
        assertEquals(66, bar.getProgress());
    }

    @Test
    public void theAvatarIsThePhotoElseTheNicknamesFirstLetter() throws Exception {
        PlatformRoutes.member(UID).put("username", "neo");
        FragmentContainerActivity activity = open();
        // The letter keeps its case, so "neo" gives a lowercase "n".
        assertEquals("n", text(activity, "tv_person_contain_icon"));
        assertEquals("neo", text(activity, "tv_person_contain_nickname"));

        PlatformRoutes.member(UID).put("icon", StandInServer.BASE + "icon/user/mira.png");
        activity = open();
        // Once an icon URL is set, the photo view replaces the letter badge.
        assertEquals(View.VISIBLE, view(activity, "iv_person_contain_icon").getVisibility());
        assertEquals(View.GONE, view(activity, "rl_person_contain_icon").getVisibility());
    }

    @Test
    public void theAccountLabelFollowsTheLoginType() throws Exception {
        PlatformRoutes.member(UID).put("accountName", "neo2024");
        // Only an efun login shows the member's own account name; the other types show fixed
        // labels, and a line login shows an empty label. The login type is each assertion's
        // message.
        String[][] labels = {{"efun", "neo2024"}, {"mac", "Guest"}, {"fb", "Facebook"}, {"google", "Google+"},
                {"twitter", "Twitter"}, {"vk", "VK"}, {"gc", "Game Center"}, {"line", ""}};
        for (String[] label : labels) {
            setLoginType(label[0]);
            // Each round opens the centre anew, so the label is worked out again for the current
            // type.
            assertEquals(label[0], label[1], text(open(), "tv_person_contain_account"));
        }
    }

    @Test
    public void aGridEntryOpensItsScreenUnderItsTitleAndTasksClearTheirDot() throws Exception {
        FragmentContainerActivity activity = open();
        clickGrid(activity, 0);
        assertTrue(shown(activity) instanceof CommonWebFr);
        assertEquals(View.VISIBLE, view(activity, "rl_title").getVisibility());
        assertEquals("My tasks", text(activity, "tv_title"));
        // The tasks entry opens a web screen under a visible title bar, titled with the entry's
        // name.
        assertEquals(PAGES + "tasks.html", loaded(activity.getWindow().getDecorView()));
        // The local tasks count 1-1 drops to 0 at once, while the server's pointTask flag clears
        // later, so that one is polled.
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("1-1"));
        waitFor(() -> !PlatformRoutes.redDots(UID).getBoolean("pointTask"));

        // Back in the centre, the grid is there again without the tasks' dot.
        activity.getIvBack().performClick();
        // Back rebuilds the centre, so the test waits for all 4 grid children and for loading to
        // hide before it reads the dot.
        waitFor(() -> grid(activity).getChildCount() == 4 && view(activity, "rl_loading").getVisibility() == View.GONE);
        assertFalse(gridDot(activity, 0));
        assertEquals(View.GONE, view(activity, "rl_title").getVisibility());

        clickGrid(activity, 2);
        assertTrue(shown(activity) instanceof PersonMessageContainFr);
        assertEquals("Messages", text(activity, "tv_title"));
        activity.getIvBack().performClick();
        waitFor(() -> grid(activity).getChildCount() == 4);
        clickGrid(activity, 3);
        assertTrue(shown(activity) instanceof PersonRecordContainFr);
        assertEquals("Records", text(activity, "tv_title"));
    }

    /** The photo button, the picker's picture, the picture activity's result back to the centre. */
    private static void takePhoto(FragmentContainerActivity activity, boolean lost) throws Exception {
        // A real 48x48 PNG in a temporary file gives the picker result a file that exists.
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        view(activity, "iv_person_contain_take_photo").performClick();
        // The photo button starts EEETakePhotoActivity for a result, and that activity in turn
        // starts its own picker for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EEETakePhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        EEETakePhotoActivity photo = Robolectric.buildActivity(EEETakePhotoActivity.class, started.intent).setup().get();
        // Answers the picker with the file's URI; the photo activity then sets its result, which
        // holds the image path list under "epd_take_photo_images".
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // lost: the picture's file is gone before the centre reads it.
        if (lost) new File(shadowOf(photo).getResultIntent().getStringArrayListExtra("epd_take_photo_images").get(0)).delete();
        // Passes the photo activity's result code and intent back to the centre, as its answer to
        // the request it started.
        shadowOf(activity).receiveResult(started.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
    }

    @Test
    public void aNewPhotoShowsAtOnceIsUploadedAndBecomesTheMembersIcon() throws Exception {
        FragmentContainerActivity activity = open();
        takePhoto(activity, false);
        ImageView icon = (ImageView) view(activity, "iv_person_contain_icon");
        // The new picture shows at once, before the upload finishes, and the letter badge hides.
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
        assertEquals(View.GONE, view(activity, "tv_person_contain_icon").getVisibility());
        // The upload finishes in the background; the server's icon then points under img/pfen/,
        // and the session's member icon follows it.
        waitFor(() -> PlatformRoutes.member(UID).optString("icon").startsWith(StandInServer.BASE + "img/pfen/"));
        String url = PlatformRoutes.member(UID).getString("icon");
        waitFor(() -> url.equals(PlatformContext.getInstance().getMember().getIcon()));
        assertEquals(View.GONE, view(activity, "rl_loading").getVisibility());

        // Reopening keeps the uploaded icon, so the photo view shows and the letter badge stays
        // hidden.
        activity = open();
        assertEquals(url, PlatformContext.getInstance().getMember().getIcon());
        assertEquals(View.VISIBLE, view(activity, "iv_person_contain_icon").getVisibility());
        assertEquals(View.GONE, view(activity, "rl_person_contain_icon").getVisibility());
    }

    @Test
    public void aFailedUploadKeepsTheIcon() throws Exception {
        // Makes the server's upload answers empty, so the upload fails.
        WebRoutes.emptyUploadAnswers(true);
        FragmentContainerActivity activity = open();
        takePhoto(activity, false);
        // Loading shows during the upload and hides afterwards, and both the server's icon and the
        // session's icon stay the empty string.
        assertEquals(View.VISIBLE, view(activity, "rl_loading").getVisibility());
        waitFor(() -> view(activity, "rl_loading").getVisibility() == View.GONE);
        PlatformTesting.settle();
        assertEquals("", PlatformRoutes.member(UID).getString("icon"));
        assertEquals("", PlatformContext.getInstance().getMember().getIcon());

        // A picture whose file is gone decodes to nothing, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        takePhoto(activity, true);
        waitFor(() -> view(activity, "rl_loading").getVisibility() == View.GONE);
    }

    private static RecyclerView comments(View page) {
        return (RecyclerView) view(page, "rv_person_msg_comment");
    }

    /** The comments tab of the messages screen shown, with its first page loaded. */
    private static View showComments(Fragment messages) throws Exception {
        ((android.support.v4.view.ViewPager) view(messages.getView(), "vp_person_msg")).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Assumes the child fragment manager lists the pager's pages in position order, with the
        // comments page at index 1.
        View page = messages.getChildFragmentManager().getFragments().get(1).getView();
        // The first page of the comments list holds 10 rows; the wait also requires refreshing to
        // have stopped.
        waitFor(() -> comments(page).getAdapter() != null && comments(page).getAdapter().getItemCount() == 10
                && !((SwipeRefreshLayout) view(page, "srl_person_msg_comment")).isRefreshing());
        return page;
    }

    @Test
    public void commentsAndLikesShowTheUnreadCountLoadPagesAndTheLastClearsTheTabsDot() throws Exception {
        FragmentContainerActivity activity = open();
        clickGrid(activity, 2);
        Fragment messages = shown(activity);
        View tabs = view(messages.getView(), "stl_person_msg");
        // The first messages tab is a web page, loaded as soon as the screen opens.
        assertEquals(PAGES + "messages.html", loaded(messages.getChildFragmentManager().getFragments().get(0).getView()));
        assertTrue(tabDot(tabs, 0));
        assertTrue(tabDot(tabs, 1));

        View page = showComments(messages);
        // The unread count, 1 here, is shown in the header line of the comments page.
        assertEquals("1 new comments and likes", ((TextView) view(page, "tv_person_msg_comment_unread")).getText().toString());
        assertTrue(tabDot(tabs, 1));
        // Scrolling to the end loads the last page, 2 more rows for 12 in all. Only then do the
        // comments tab's dot, the local count 1-3-2 and the server's commentAndLike count clear,
        // while the first tab keeps its dot.
        comments(page).scrollBy(0, 5000);
        waitFor(() -> comments(page).getAdapter().getItemCount() == 12);
        assertFalse(tabDot(tabs, 1));
        assertTrue(tabDot(tabs, 0));
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("1-3-2"));
        assertEquals(0, PlatformRoutes.redDots(UID).getInt("commentAndLike"));

        // A row opens its post; back, the tabs are there again.
        comments(page).scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        comments(page).getLayoutManager().findViewByPosition(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof CommonWebFr);
        assertEquals(PAGES + "mypost.html?id=1", loaded(activity.getWindow().getDecorView()));
        activity.getIvBack().performClick();
        ShadowLooper.idleMainLooper();
        // After back, the messages container is rebuilt with both of its tabs.
        assertEquals(2, ((android.support.v4.view.ViewPager) view(shown(activity).getView(), "vp_person_msg")).getAdapter().getCount());
    }

    @Test
    public void pagesAreTenFromTheFirstPastTheLastNothingMoreAndPullingStartsOver() throws Exception {
        FragmentContainerActivity activity = open();
        clickGrid(activity, 2);
        View page = showComments(shown(activity));
        RecyclerView list = comments(page);
        // The first row's nickname matches the first message in the server's list.
        assertEquals("Mira", ((TextView) view(list.getLayoutManager().findViewByPosition(0), "tv_person_msg_comment_nickname")).getText().toString());
        // The second page is short, 2 rows where a page holds 10, so it is taken as the last page:
        // scrolling away and back to the end requests nothing more, and the count stays at 12.
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, -200);
        list.scrollBy(0, 5000);
        PlatformTesting.settle();
        assertEquals(12, list.getAdapter().getItemCount());

        // The refresh listener is read from SwipeRefreshLayout's private field, so a pull can be
        // triggered without a gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(view(page, "srl_person_msg_comment"), "mListener");
        pull.onRefresh();
        // A pull starts over from the first page, so the list shrinks back to 10 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // No messages at all: the no-data line instead of the list.
        for (org.json.JSONArray all = PersonRoutes.messages(UID); all.length() > 0; ) all.remove(0);
        pull.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // An empty answer hides the list and shows the no-data line in its place.
        assertEquals(View.VISIBLE, view(page, "tv_person_msg_comment_no_data").getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void recordsAreTheOpenEntriesOfTheirConfigAsWebTabs() throws Exception {
        FragmentContainerActivity activity = open();
        clickGrid(activity, 3);
        PersonRecordContainFr records = (PersonRecordContainFr) shown(activity);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(records.getView(), "vp_person_record");
        // Only the record entries that the config leaves open become tabs, here 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Points", pager.getAdapter().getPageTitle(0));
        assertEquals("Game gifts", pager.getAdapter().getPageTitle(1));
        List<Fragment> tabs = records.getChildFragmentManager().getFragments();
        assertEquals(PAGES + "points.html", loaded(tabs.get(0).getView()));
        // The pager has created the second tab already, but that tab has loaded no page yet; it
        // loads its page only once it becomes the current item.
        assertNull(loaded(tabs.get(1).getView()));
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(PAGES + "gamegifts.html", loaded(tabs.get(1).getView()));
    }
}
