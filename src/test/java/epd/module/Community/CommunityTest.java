/*
 * Drives the community module under Robolectric against the server that StandInServer runs: the
 * home page's banners and entry grid, the news tabs with paged lists, pull to refresh, article
 * opening and the clearing of red dots on the device and on the server. setUp starts the server
 * and the game and opens the module through PlatformTesting.module; tearDown resets the platform
 * and stops the server. The helpers wait on view state rather than fixed delays: home waits for
 * the banner dots, webUrl for a loaded WebView URL, and list for the shown tab to stop refreshing
 * and show rows or the no-data picture. Tab pages are found by the fragment tag that the pager's
 * adapter assigns, so only pages the pager has created can be read.
 */
package epd.module.Community;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CommunityRoutes;
import standin.PlatformRoutes;
import standin.StandInServer;

import epd.PlatformTesting;
import epd.android.support.v7.widget.RecyclerView;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.Community.summary.CommuSumContainFr;
import epd.module.FragmentContainerActivity;
import epd.widget.CustomViewPager;

import static epd.PlatformTesting.view;
import static epd.PlatformTesting.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private static final String BASE = StandInServer.BASE;
    private static final String UID = "9001";

    private Activity game;
    private FragmentContainerActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        game = PlatformTesting.started(UID);
        // Opens the community module in the container activity that these tests drive.
        activity = PlatformTesting.module("Module_Community");
    }

    @After
    public void tearDown() {
        PlatformTesting.reset(game);
        StandInServer.stop();
    }

    private String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    private Fragment screen() {
        return PlatformTesting.screen(activity);
    }

    private CommunityContainFr home() throws Exception {
        // The home counts as ready once its fragment is shown and its banner dots are built.
        waitFor(() -> screen() instanceof CommunityContainFr && ((ViewGroup) view(screen().getView(), "ll_view_pager_point")).getChildCount() > 0);
        return (CommunityContainFr) screen();
    }

    private void back() throws Exception {
        // Goes back through the title bar's back button, then lets the pop and any reloads settle.
        activity.getIvBack().performClick();
        PlatformTesting.settle();
    }

    /** Taps the home grid's entry of this name. */
    private void tapModule(String name) throws Exception {
        // Matches entries by their BaseModuleInfo name, so the tests don't depend on grid order;
        // an absent name fails the test.
        GridView grid = home().mModuleGird;
        for (int i = 0; i < grid.getCount(); i++) {
            if (((BaseModuleInfo) grid.getItemAtPosition(i)).getName().equals(name)) {
                // performItemClick with a null view runs the grid's item listener for position i.
                grid.performItemClick(null, i, i);
                PlatformTesting.settle();
                return;
            }
        }
        throw new AssertionError("no module " + name);
    }

    private String webUrl() throws Exception {
        // Waits for a CommonWebFr whose WebView has loaded something, then returns that URL.
        waitFor(() -> screen() instanceof CommonWebFr && view(screen().getView(), "js_web") != null
                && shadowOf((android.webkit.WebView) view(screen().getView(), "js_web")).getLastLoadedUrl() != null);
        return shadowOf((android.webkit.WebView) view(screen().getView(), "js_web")).getLastLoadedUrl();
    }

    /** The news tabs, opened from the home grid, with the shown tab's list loaded. */
    private CommuSumContainFr newsTabs() throws Exception {
        tapModule("News");
        waitFor(() -> screen() instanceof CommuSumContainFr);
        return (CommuSumContainFr) screen();
    }

    private CustomViewPager pager(CommuSumContainFr tabs) {
        return (CustomViewPager) view(tabs.getView(), "mViewPager");
    }

    /** The list of the tab shown, once its first answer arrived. */
    private RecyclerView list(CommuSumContainFr tabs) throws Exception {
        CustomViewPager pager = pager(tabs);
        waitFor(() -> {
            View page = tabPage(tabs, pager.getCurrentItem());
            // A tab counts as loaded once its refresh spinner is off and it shows either rows or
            // the no-data picture, which are the two end states of a first load.
            return page != null && !((SwipeRefreshLayout) view(page, "layout_swipe_refresh")).isRefreshing()
                    && (((RecyclerView) view(page, "recyclerView")).getChildCount() > 0
                    || view(page, "iv_commu_sum_no_data").getVisibility() == View.VISIBLE);
        });
        return (RecyclerView) view(tabPage(tabs, pager.getCurrentItem()), "recyclerView");
    }

    private View tabPage(CommuSumContainFr tabs, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; a page not
        // yet created gives null.
        Fragment tab = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager(tabs).getId() + ":" + position);
        return tab == null ? null : tab.getView();
    }

    private void showTab(CommuSumContainFr tabs, int position) throws Exception {
        ((ViewGroup) ((ViewGroup) view(tabs.getView(), "tab_commu_summary")).getChildAt(0)).getChildAt(position).performClick();
        PlatformTesting.settle();
    }

    private List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Stops one short of the item count because the last item is the footer; with 11 items
        // this gives 10 titles. Each row is created and bound directly, so rows off screen are
        // read too.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            titles.add(text(row.itemView, "txt_title"));
        }
        return titles;
    }

    /** The list's last row, as the adapter binds it now. */
    private View footer(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        // A freshly bound holder shows the footer text for the adapter's current state even when
        // the footer isn't laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(last));
        list.getAdapter().bindViewHolder(row, last);
        return row.itemView;
    }

    /** A row on screen, by its title. */
    private View row(RecyclerView list, String title) {
        // Only attached children are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), "txt_title"))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private void scrollToEnd(RecyclerView list) throws Exception {
        // Scrolling far past the end reaches the last row, which is what asks for the next page.
        list.scrollBy(0, 100000);
        PlatformTesting.settle();
    }

    /** Pulls the list down from its top, as the refresh layout lets a user do. */
    private void pullToRefresh(View page) throws Exception {
        ((RecyclerView) view(page, "recyclerView")).scrollToPosition(0);
        PlatformTesting.settle();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(page, "layout_swipe_refresh");
        // Calls the listener that the layout holds in its private mListener field, the one a pull
        // gesture fires, without simulating touches.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
        listener.onRefresh();
    }

    @Test
    public void theHomeShowsTheBannersWithTheirDotsAndTheOpenEntriesWithTheirDots() throws Exception {
        CommunityContainFr home = home();
        assertEquals("Community", text(activity.getWindow().getDecorView(), "tv_title"));
        assertEquals(View.GONE, activity.getIvBack().getVisibility());
        // Three banners each get a dot; moving to banner 2 moves the selection off dot 0.
        assertEquals(3, home.mViewPager.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) view(home.getView(), "ll_view_pager_point");
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        home.mViewPager.setCurrentItem(2);
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(2).isSelected());

        List<String> names = new ArrayList<>();
        List<Integer> redDots = new ArrayList<>();
        for (int i = 0; i < home.mModuleGird.getCount(); i++) {
            View cell = home.mModuleGird.getAdapter().getView(i, null, home.mModuleGird);
            names.add(text(cell, "txt_commu_grid_item"));
            redDots.add(view(cell, "img_commu_red_dot").getVisibility());
        }
        assertEquals(Arrays.asList("Videos", "News", "Forum", "Point mall"), names);
        // Every entry shows its dot except Forum.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), redDots);
    }

    @Test
    public void aBannerOpensItsPageAndTheEntriesOpenTheirModules() throws Exception {
        // Banner 0 opens article 101 in the web screen, and the back button appears.
        home().imageViews.get(0).performClick();
        assertEquals(BASE + "community/article.html?id=101", webUrl());
        assertEquals(View.VISIBLE, activity.getIvBack().getVisibility());
        back();
        // Back home, the banner is whole again.
        assertEquals(3, ((ViewGroup) view(home().getView(), "ll_view_pager_point")).getChildCount());
        assertSame(home().mViewPager, home().imageViews.get(0).getParent());

        tapModule("Forum");
        assertEquals(BASE + "platformweb/page/forum.html", webUrl());
        assertEquals("Forum", text(activity.getWindow().getDecorView(), "tv_title"));
        back();

        tapModule("Point mall");
        assertEquals(BASE + "platformweb/page/mall.html", webUrl());
        // Opening the mall clears key 2-4 locally at once and the server's mall flag shortly
        // after.
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("2-4"));
        waitFor(() -> !PlatformRoutes.redDots(UID).getBoolean("mall"));
        back();
        // A freshly built cell for position 3, Point mall, no longer shows its dot.
        View mall = home().mModuleGird.getAdapter().getView(3, null, home().mModuleGird);
        assertEquals(View.GONE, view(mall, "img_commu_red_dot").getVisibility());

        newsTabs();
    }

    @Test
    public void theNewsTabsShowTheirTitlesAndDotsOverAPagerThatDoesNotSwipe() throws Exception {
        CommuSumContainFr tabs = newsTabs();
        ViewGroup strip = (ViewGroup) ((ViewGroup) view(tabs.getView(), "tab_commu_summary")).getChildAt(0);
        List<String> names = new ArrayList<>();
        List<Integer> dots = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText().toString());
            dots.add(((ViewGroup) strip.getChildAt(i)).getChildAt(1).getVisibility());
        }
        assertEquals(Arrays.asList("Event", "Guide", "Notice", "News"), names);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE), dots);
        long t = android.os.SystemClock.uptimeMillis();
        // A touch down returns false: the pager consumes no touch, so it can't be swiped.
        assertFalse(pager(tabs).onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0)));

        // Tab 0, Event, is shown first, and its list is read before switching to tab 3.
        assertEquals("Summer festival: log in every day", titles(list(tabs)).get(0));
        showTab(tabs, 3);
        assertEquals(3, pager(tabs).getCurrentItem());
        assertEquals(Arrays.asList("Patch 2.4 notes", "New server: Aurora", "Developer diary #7"), titles(list(tabs)));
    }

    @Test
    public void aNewsListLoadsPageByPageUntilTheLastAndAnEmptyOneShowsTheNoDataPicture() throws Exception {
        CommuSumContainFr tabs = newsTabs();
        RecyclerView list = list(tabs);
        // 11 items: 10 rows of the first page plus the footer.
        assertEquals(11, list.getAdapter().getItemCount());
        View first = row(list, "Summer festival: log in every day");
        assertEquals("2024-06-01", text(first, "txt_data"));
        assertEquals(View.VISIBLE, view(first, "img_status").getVisibility());
        assertEquals(View.VISIBLE, view(first, "iv_commu_news_red_dot").getVisibility());
        assertEquals(View.GONE, view(row(list, "Double drops weekend"), "iv_commu_news_red_dot").getVisibility());
        assertEquals("Loading more…", text(footer(list), "tv_recycler_view"));

        scrollToEnd(list);
        // Scrolling to the end asks for page 2, which adds two rows (13 items), and the footer
        // then says there is no more.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("That's all for now", text(footer(list), "tv_recycler_view"));
        scrollToEnd(list);
        View last = row(list, "Winter festival (details soon)");
        // A row without a date shows empty text and can't be clicked.
        assertEquals("", text(last, "txt_data"));
        assertFalse(last.isClickable());

        showTab(tabs, 1);
        list(tabs);
        assertEquals(View.VISIBLE, view(tabPage(tabs, 1), "iv_commu_sum_no_data").getVisibility());
        // Asked pages are recorded as type/page: the Event tab asked type 4 pages 1 and 2, then
        // the Guide tab asked type 2 page 1, which showed no data.
        assertEquals(Arrays.asList("4/1", "4/2", "2/1"), CommunityRoutes.newsPagesAsked());
    }

    @Test
    public void pagingStopsAtTheLastPageAndARefreshStartsAgainFromPageOneOrEmpties() throws Exception {
        CommuSumContainFr tabs = newsTabs();
        RecyclerView list = list(tabs);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        scrollToEnd(list);
        scrollToEnd(list);
        // More scrolls after the last page ask for nothing: the record still holds only pages 1
        // and 2.
        assertEquals(Arrays.asList("4/1", "4/2"), CommunityRoutes.newsPagesAsked());
        // A row tapped as a refresh's rows arrive, before they are laid out, opens nothing.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (list.hasPendingAdapterUpdates() && list.getChildCount() > 0) list.getChildAt(0).performClick();
            }
        });

        pullToRefresh(tabPage(tabs, 0));
        // A refresh reloads from page 1, back to 11 items, and paging then starts over.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Had the tap made during the pending update opened an article, the shown screen would no
        // longer be the tabs.
        assertSame(tabs, screen());
        assertEquals("Loading more…", text(footer(list), "tv_recycler_view"));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(Arrays.asList("4/1", "4/2", "4/1", "4/2"), CommunityRoutes.newsPagesAsked());

        // The editors withdraw every event: the list is told that its rows are gone.
        List<String> told = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add("changed");
            }
        });
        // Once the server drops every type 4 item, a refresh must notify the adapter exactly once
        // through onChanged and leave no rows.
        CommunityRoutes.withdraw("demo", 4);
        pullToRefresh(tabPage(tabs, 0));
        waitFor(() -> view(tabPage(tabs, 0), "iv_commu_sum_no_data").getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("changed"), told);
        PlatformTesting.settle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aBannerFailureAfterTheCommunityClosedShowsNoToast() throws Exception {
        List<Runnable> requests = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so that the requests can run after the
        // activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        // Builds a second activity and takes it through to destroy while its requests are held.
        Robolectric.buildActivity(FragmentContainerActivity.class, activity.getIntent()).setup().pause().stop().destroy();
        // Stopping the server makes the held requests fail.
        StandInServer.stop();
        requests.forEach(Runnable::run);
        PlatformTesting.settle();
        // No toast may come from the closed screen's failed banner request.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void openingAnArticleClearsItsRedDotHereOnTheServerAndOnItsTab() throws Exception {
        CommuSumContainFr tabs = newsTabs();
        row(list(tabs), "Summer festival: log in every day").performClick();
        assertEquals(BASE + "community/article.html?id=101", webUrl());
        // Opening an Event article clears __kNewsEventIdStr__ locally, and the server then drops
        // 101 from its news dots.
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("__kNewsEventIdStr__"));
        waitFor(() -> !PlatformRoutes.redDots(UID).getJSONArray("news").toString().contains("101"));
        back();

        // Back on a fresh view of the tabs: the pager has its tabs again, without the Event dot.
        waitFor(() -> screen() == tabs);
        ViewGroup strip = (ViewGroup) ((ViewGroup) view(tabs.getView(), "tab_commu_summary")).getChildAt(0);
        assertEquals(4, strip.getChildCount());
        assertEquals(View.GONE, ((ViewGroup) strip.getChildAt(0)).getChildAt(1).getVisibility());
        // Only the Event tab lost its dot; the News tab, index 3, keeps its own.
        assertEquals(View.VISIBLE, ((ViewGroup) strip.getChildAt(3)).getChildAt(1).getVisibility());
        assertEquals(View.GONE, view(row(list(tabs), "Summer festival: log in every day"), "iv_commu_news_red_dot").getVisibility());
    }

    @Test
    public void withoutNewsDotsARowStillOpensItsArticle() throws Exception {
        // Restarts the game after removing the server's news dots, so the module loads with none.
        PlatformTesting.reset(game);
        PlatformRoutes.redDots(UID).remove("news");
        game = PlatformTesting.started(UID);
        activity = PlatformTesting.module("Module_Community");
        row(list(newsTabs()), "Summer festival: log in every day").performClick();
        assertEquals(BASE + "community/article.html?id=101", webUrl());
    }

    @Test
    public void eachNewsTypeClearsTheDotOfItsOwnTab() throws Exception {
        PlatformRedDotInfo dots = PlatformRedDotInfo.getInstance();
        String[] keys = {"__kNewsEventIdStr__", "__kNewsNoticeIdStr__", "__kNewsNewsIdStr__"};
        CommuSumContainFr tabs = newsTabs();
        // One row per step and one column per key, in keys order: opening a Notice item on tab 2
        // clears only the notice key, then a News item on tab 3 clears the news key, while the
        // Event key stays 1.
        int[][] expected = {{1, 0, 1}, {1, 0, 0}};
        String[][] opened = {{"2", "Maintenance on Tuesday"}, {"3", "Patch 2.4 notes"}};
        for (int step = 0; step < 2; step++) {
            showTab(tabs, Integer.parseInt(opened[step][0]));
            row(list(tabs), opened[step][1]).performClick();
            webUrl();
            for (int k = 0; k < keys.length; k++) assertEquals(keys[k], expected[step][k], dots.getValue(keys[k]));
            back();
        }
        // Afterwards the server's news dots hold only item 101 of type 4, the Event item never
        // opened.
        waitFor(() -> PlatformRoutes.redDots(UID).getJSONArray("news").toString().equals(new JSONArray("[{\"id\":101,\"pftype\":4}]").toString()));
    }

    @Test
    public void aBannerWithoutAUrlOpensNothingAndShowsThePictureOfTheScreensOrientation() throws Exception {
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        CommunityContainFr home = home();
        home.mViewPager.setCurrentItem(2);
        PlatformTesting.settle();
        ImageView withUrl = home.imageViews.get(1);
        ImageView without = home.imageViews.get(2);
        // Banner 2 has no URL, so it gets no click listener, and tapping it leaves the home shown.
        assertFalse(without.hasOnClickListeners());
        assertTrue(withUrl.hasOnClickListeners());
        without.performClick();
        PlatformTesting.settle();
        assertSame(home, screen());
        // Portrait here: each banner shows its small (2:1) picture, not the big one (4:1).
        for (ImageView banner : Arrays.asList(withUrl, without)) {
            // The main looper is stepped in 16 ms frames with real sleeps, up to 300 tries, until
            // the banner's picture arrives.
            for (int frame = 0; frame < 300 && banner.getDrawable() == null; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                Thread.sleep(20);
            }
            // Width over height near 2, within 0.1, means the small picture was chosen; the big
            // one would give about 4.
            assertEquals(2f, banner.getDrawable().getIntrinsicWidth() / (float) banner.getDrawable().getIntrinsicHeight(), 0.1f);
        }
    }
}
