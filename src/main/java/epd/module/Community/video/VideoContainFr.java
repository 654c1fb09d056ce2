/*
 * Shows the community video pages as tabs over a pager of CommuVideoFr pages. onCreate reads the
 * platform config, makes one BaseModuleInfo per open video entry, and builds the pager adapter
 * from that list. onActivityCreated then binds the layout's tab strip and pager to that adapter,
 * so it depends on onCreate having run first. Each onResume redraws the per-tab red dots from
 * PlatformRedDotInfo counts, matching tabs to list entries by index.
 */
package epd.module.Community.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.flyco.tablayout.SlidingTabLayout;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.constant.ModuleConstants;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Community.video.view.CommuVideoFr;
import epd.module.FragmentContainerActivity;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

public class VideoContainFr extends BaseContainFragment {


    BaseModuleFrAdapter fragmentPagerAdapter;
    SlidingTabLayout mTabLayout;
    CustomViewPager mViewPager;
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FragmentContainerActivity) getActivity()).setBackImage(EfunResourceUtil.findDrawableIdByName(getActivity(), "epd_commu_btn_back"));
        // Clearing first keeps the tab list from doubling if onCreate runs again on this instance.
        moduleBeens.clear();

        // Collect the open video tabs configured under module "2" / sub-module "2-1"
        for (ConfigInfo.EpdresquetBean moduleBean : PlatformContext.getInstance().getEpdResquet()) {
            // Only the community entry is walked; other top-level ids match no case and are
            // skipped.
            switch (moduleBean.getId()) {
                case ModuleConstants.BaseModuleId.COMMUNITY_ID://社区
                    for (ConfigInfo.EpdresquetBean.SubListBeanX beanX : moduleBean.getSubList()) {
                        switch (beanX.getId()) {
                            case ModuleConstants.CommunityModuleId.VIDEO_MODULE_ID:
                                for (ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean bean : beanX.getSubList()) {
                                    // Closed entries get no tab, so tab index i always lines up
                                    // with moduleBeens index i.
                                    if (bean.isIsOpen()) {
                                        BaseModuleInfo moduleInfo = new BaseModuleInfo(bean.getName(), CommuVideoFr.class.getName(), bean.getId());
                                        moduleInfo.setId(bean.getId());
                                        moduleBeens.add(moduleInfo);
                                    }
                                }
                                break;
                        }
                    }
                    break;
            }
        }

        // The child fragment manager nests the page fragments inside this fragment rather than the
        // activity.
        fragmentPagerAdapter = new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens);
    }

    @Override
    protected int LayoutId() {

        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_video");
    }

    @Override
    protected void onActivityCreated(@Nullable View view, Bundle bundle) {
        mTabLayout = (SlidingTabLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "tab_commu_video"));
        mViewPager = (CustomViewPager) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "mViewPager"));
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // The adapter must be set before this call, since the tab strip reads its titles from the
        // pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void setOnClickEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so dots follow counts that changed while the page was hidden.
        initTitleRedDot();
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }


    private void initTitleRedDot() {
        for (int i = 0; i < moduleBeens.size(); i++) {
            // A count above zero shows a dot and anything else hides it; counts [3, 0] give a dot
            // on tab 0 and none on tab 1.
            if (PlatformRedDotInfo.getInstance().getValue(moduleBeens.get(i).getModuleId()) > 0) {
                mTabLayout.showDot(i);
            } else {
                mTabLayout.hideMsg(i);
            }
        }
    }
}
