/*
 * Builds the tab list once in onCreate from the platform config, then on every new view hands it
 * to a pager adapter wired to the tab strip. The fragment stays registered on the default EventBus
 * from onCreate to onDestroy, so red-dot changes and redirect requests reach it even while its
 * view is gone. Both are delivered on the main thread. Swiping between pages is turned off, so the
 * page changes through setCurrentItem, from a tab tap or from a CsRedirectEvent.
 */
package epd.module.CS;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.constant.ModuleConstants;
import epd.event.util.PlatformEventUtil;
import epd.module.CS.response.CSResponseFr;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.LazyLoadWebFr;
import epd.module.FragmentContainerActivity;
import epd.utils.language.LanguageUtil;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客服主界面: one tab per open entry of config "3" (mini assistant, staff service and VIP as web
 * pages, then the player's questions), the cs red dot on the questions tab, and a switch to the
 * tab a CsRedirectEvent names.
 */
public class CSContainFr extends BaseContainFragment {

    private SlidingTabLayout mTabLayout;
    private CustomViewPager mViewPager;
    /**
     * Filled once per fragment instance and shared with each adapter. Its order is the order of
     * the config sub-list, which sets the tab positions that initTitleRedDot and the redirect rely
     * on.
     */
    private ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();
    private BaseModuleFrAdapter fragmentPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Only the cs entry is read, and a null entry is skipped.
        for (ConfigInfo.EpdresquetBean moduleBean : PlatformContext.getInstance().getEpdResquet()) {
            if (moduleBean == null || !ModuleConstants.BaseModuleId.CS_ID.equals(moduleBean.getId())) {
                continue;
            }
            for (ConfigInfo.EpdresquetBean.SubListBeanX bean : moduleBean.getSubList()) {
                // A closed sub-entry gets no tab.
                if (!bean.isIsOpen()) {
                    continue;
                }
                switch (bean.getId()) {
                    case ModuleConstants.CSModuleId.MINI_SERVICE:
                    case ModuleConstants.CSModuleId.STAFF_SERVICE:
                    case ModuleConstants.CSModuleId.VIP_SERVICE:
                        // The three web tabs share LazyLoadWebFr and are told apart by their id
                        // and url.
                        BaseModuleInfo webInfo = new BaseModuleInfo(bean.getName(), LazyLoadWebFr.class.getName(), bean.getId());
                        webInfo.setUrl(bean.getUrl());
                        moduleBeens.add(webInfo);
                        break;
                    case ModuleConstants.CSModuleId.RESPONSE:
                        moduleBeens.add(new BaseModuleInfo(bean.getName(), CSResponseFr.class.getName(), bean.getId()));
                        break;
                    // An id the switch doesn't know gets no tab.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        // The host must be FragmentContainerActivity, or this cast throws. The back arrow is
        // hidden here and shown again by a question's detail screen.
        FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
        activity.getIvBack().setVisibility(View.GONE);
        activity.setTitleAndColor(LanguageUtil.getString(activity, "cs"), EfunResourceUtil.findColorIdByName(activity, "epd_title_bar_bg"));
        mTabLayout = (SlidingTabLayout) view.findViewById(EfunResourceUtil.findViewIdByName(activity, "tab_cs"));
        mViewPager = (CustomViewPager) view.findViewById(EfunResourceUtil.findViewIdByName(activity, "mViewPager"));
        mViewPager.setPagingEnabled(false);
        // Set on each new view (back from a question's detail), as the tabs' pages live on in the
        // child fragment manager.
        fragmentPagerAdapter = new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        initTitleRedDot();
    }

    /** The cs count ("3", unread staff replies) shows as the dot of the questions tab. */
    private void initTitleRedDot() {
        // The count is read once and used for every tab.
        boolean unread = PlatformRedDotInfo.getInstance().getValue(ModuleConstants.BaseModuleId.CS_ID) > 0;
        for (int i = 0; i < moduleBeens.size(); i++) {
            if (unread && ModuleConstants.CSModuleId.RESPONSE.equals(moduleBeens.get(i).getModuleId())) {
                mTabLayout.showDot(i);
            } else {
                // Every other tab is cleared, and so is the questions tab once the count drops to
                // 0, so a dot that was shown doesn't stay.
                mTabLayout.hideMsg(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedDotInfo(PlatformRedDotInfo.RedDotEvent event) {
        initTitleRedDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCsRedirect(CsRedirectEvent event) {
        // Uses the adapter of the current view, whose getFragmentPositionByModuleId maps the id to
        // that tab's position.
        mViewPager.setCurrentItem(fragmentPagerAdapter.getFragmentPositionByModuleId(event.getModuleId()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the subscription lasts as long as the fragment, not
        // as long as its view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    /** Asks the CS screen to show the tab of this module id (e.g. "3-4", the replies), on EventBus. */
    public static class CsRedirectEvent {

        private final String moduleId;

        public CsRedirectEvent(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleId() {
            return moduleId;
        }
    }
}
