/*
 * Hosts a sliding tab strip over a pager with four fixed pages, each a child fragment. initView
 * wires the views, then initData builds the tab list once and gives the pager its adapter.
 * moduleBeens keeps the tabs in order, so a tab's index is also its page index and the index used
 * for its red dot. On each resume the red dots are redrawn from the platform's stored count for
 * each module.
 */
package epd.module.Community.summary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.flyco.tablayout.SlidingTabLayout;

import epd.config.bean.PlatformRedDotInfo;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Community.summary.activity.CommuSumActivityFr;
import epd.module.Community.summary.news.CommuSumNewsFr;
import epd.module.Community.summary.notice.CommuSumNoticeFr;
import epd.module.Community.summary.strategy.CommuSumStrategyFr;
import epd.module.FragmentContainerActivity;
import epd.utils.language.LanguageUtil;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

public class CommuSumContainFr extends BaseContainFragment {
    private FragmentContainerActivity mActivity;
    SlidingTabLayout mTabLayout;
    CustomViewPager mViewPager;
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();
    BaseModuleFrAdapter fragmentPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_sum_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle bundle) {
        // initView has to run first, since initData uses the pager and tab layout that it finds.
        initView(view);
        initData(bundle);
    }

    private void initData(Bundle bundle) {
        // Tabs are built once per fragment instance. A second call (a fresh view after a back-stack
        // pop) hands the new pager the same adapter and adds no duplicate tabs.
        if (moduleBeens != null && !moduleBeens.isEmpty()) {
            mViewPager.setAdapter(fragmentPagerAdapter);
            mTabLayout.setViewPager(mViewPager);
            return;
        }

        // Each entry holds the tab title, the class name of its page fragment, and the module id
        // whose red-dot count initTitleRedDot reads.
        BaseModuleInfo moduleActivityInfo = new BaseModuleInfo(LanguageUtil.getString(getActivity(), "community_news_event"), CommuSumActivityFr.class.getName(), "__kNewsEventIdStr__");
        moduleBeens.add(moduleActivityInfo);
        BaseModuleInfo moduleStrategyInfo = new BaseModuleInfo(LanguageUtil.getString(getActivity(), "community_news_guide"), CommuSumStrategyFr.class.getName(), "__kNewsGuideIdStr__");
        moduleBeens.add(moduleStrategyInfo);
        BaseModuleInfo moduleNoticeInfo = new BaseModuleInfo(LanguageUtil.getString(getActivity(), "community_news_notice"), CommuSumNoticeFr.class.getName(), "__kNewsNoticeIdStr__");
        moduleBeens.add(moduleNoticeInfo);
        BaseModuleInfo moduleNewsInfo = new BaseModuleInfo(LanguageUtil.getString(getActivity(), "community_news_news"), CommuSumNewsFr.class.getName(), "__kNewsNewsIdStr__");
        moduleBeens.add(moduleNewsInfo);

        // 加载内容
        fragmentPagerAdapter = new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are read again on every resume, so a change in the stored counts shows the next
        // time this fragment resumes.
        initTitleRedDot();
    }

    private void initView(View view) {
        // The host activity must be a FragmentContainerActivity for this cast to succeed.
        mActivity = (FragmentContainerActivity) getActivity();
        mActivity.setBackImage(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_commu_btn_back"));
        mTabLayout = (SlidingTabLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tab_commu_summary"));
        mViewPager = (CustomViewPager) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "mViewPager"));
        mViewPager.setPagingEnabled(false);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }


    /**
     * 初始化TabLayout红点
     */
    private void initTitleRedDot() {

        for (int i = 0; i < moduleBeens.size(); i++) {

            // Each tab's count is read by its module id. A count of 2 for the second entry shows a
            // dot on tab 1, while 0 or less clears that tab through hideMsg.
            int redDotCount = PlatformRedDotInfo.getInstance().getValue(moduleBeens.get(i).getModuleId());
            if (redDotCount > 0)
                mTabLayout.showDot(i);
            else
                mTabLayout.hideMsg(i);

        }
    }
}
