/*
 * Robolectric tests of how FragmentContainerActivity opens, stacks and pops module screens, using
 * small probe fragments that record when their data loads. Probe appends its module id to the
 * static LOADED list from loadData, and Tabs places two probes in a pager, so the order of entries
 * in LOADED shows which screens became visible and in what order. LOADED outlives a single test,
 * so the tests that read it clear it first. Views are found by resource name through the
 * activity's own resources.
 */
package epd.module;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import epd.PlatformTesting;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    /** The module ids of the probes that loaded their data, in order. */
    static final List<String> LOADED = new ArrayList<>();

    /** A module screen as the module issues write them. */
    public static class Probe extends BaseContainFragment {
        @Override
        protected int LayoutId() {
            // Borrows an existing layout so the probe needs no resources of its own; Tabs casts
            // the inflated root to ViewGroup to add its pager.
            return getResources().getIdentifier("epd_floating_item", "layout", getActivity().getPackageName());
        }

        @Override
        protected void onActivityCreated(View contentView, Bundle savedInstanceState) {
        }

        @Override
        protected void loadData() {
            LOADED.add(getModuleId());
        }

        @Override
        protected String getModuleId() {
            // The id is read from the fragment's argument bundle, so it is whatever id the opener
            // passed in.
            return PlatformEventUtil.getModuleIdWithBundle(this);
        }
    }

    /** A container with a tab pager, as the module containers hold. */
    public static class Tabs extends Probe {
        ViewPager pager;

        @Override
        protected void onActivityCreated(View contentView, Bundle savedInstanceState) {
            pager = new ViewPager(getActivity());
            // FragmentPagerAdapter needs its container to have an id, and it builds its page tags
            // from that id.
            pager.setId(View.generateViewId());
            ((ViewGroup) contentView).addView(pager, 300, 300);
            // Two probe tabs, with ids 3-1 and 3-2, let the test see which page has loaded.
            pager.setAdapter(new BaseModuleFrAdapter(getChildFragmentManager(), new ArrayList<>(Arrays.asList(
                    new BaseModuleInfo("One", Probe.class.getName(), "3-1"),
                    new BaseModuleInfo("Two", Probe.class.getName(), "3-2")))));
        }
    }

    private static View view(FragmentContainerActivity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void eachModuleOpensItsContainer() {
        for (String module : Arrays.asList("Module_Person", "Module_Community", "Module_CS", "Module_Recharge")) {
            // Each module id must open with exactly one screen in its container; the module name
            // is the failure message.
            assertEquals(module, 1, ((ViewGroup) view(PlatformTesting.module(module), "contain_commu")).getChildCount());
        }
        // The opening must log nothing under the efun tag about a missing or uncreatable screen.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("efun")) {
            assertFalse(item.msg, item.msg.contains("is missing") || item.msg.contains("cannot create"));
        }
    }

    @Test
    public void screensGoUnderTheTitleBackPopsThemAndCloseLeaves() {
        LOADED.clear();
        FragmentContainerActivity activity = PlatformTesting.module("Module_CS");
        activity.replaceFr(new BaseModuleInfo("Assistant", Probe.class.getName(), "3-1"));
        activity.setTitleAndColor("Assistant", activity.getResources().getIdentifier("epd_red_dot", "color", activity.getPackageName()));
        // Idling the main looper runs the pending fragment transaction, and only after that has
        // the probe loaded.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("3-1"), LOADED);
        assertEquals("Assistant", ((TextView) view(activity, "tv_title")).getText().toString());
        assertEquals(1, ((ViewGroup) view(activity, "contain_commu")).getChildCount());

        // A full-screen screen goes into its own layer, above the titled container.
        activity.addFrWithFullScreen(new Probe(), "");
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) view(activity, "epd_full_screen")).getChildCount());

        // The first back pops only the full-screen layer, and the second pops the replaced screen;
        // neither one finishes the activity.
        activity.getIvBack().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) view(activity, "epd_full_screen")).getChildCount());
        activity.getIvBack().performClick();
        ShadowLooper.idleMainLooper();
        // Back at the module's own container.
        assertEquals(1, ((ViewGroup) view(activity, "contain_commu")).getChildCount());
        assertFalse(activity.isFinishing());

        // Close finishes the activity outright, whatever screens are stacked.
        activity.getIvClose().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsLoadWhenShownWithTheModuleIdTheyWereGiven() {
        LOADED.clear();
        FragmentContainerActivity activity = PlatformTesting.module("Module_Community");
        Tabs tabs = new Tabs();
        // The container loads with the id it was given, "2", and then only its current tab, 3-1,
        // loads.
        activity.replaceFr(tabs, "2");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("2", "3-1"), LOADED);
        // The pager may create the neighbouring page early, but 3-2 loads only once it becomes the
        // current item.
        tabs.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("2", "3-1", "3-2"), LOADED);
    }
}
