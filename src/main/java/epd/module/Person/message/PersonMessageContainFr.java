/*
 * Builds a tabbed message screen whose tabs come from the platform request config, and keeps each
 * tab's red dot in step with the stored counts. When the view is created, initView finds the tab
 * strip and pager. initData then fills moduleBeens once, walking only branch "1" → "1-3" → open
 * entries "1-3-1" (a web tab) or "1-3-2" (the comment list tab), and binds a new adapter. The
 * fragment is registered with the default EventBus from onCreate to onDestroy, so RedDotEvents
 * reach it on the main thread and are matched to a tab by module id.
 */
package epd.module.Person.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.flyco.tablayout.SlidingTabLayout;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.PlatformRedDotInfo;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.LazyLoadWebFr;
import epd.module.FragmentContainerActivity;
import epd.module.Person.message.comment.view.PersonMessageCommentFr;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonMessageContainFr extends BaseContainFragment {

    /**
     * Swiping is turned off in initView, so the page changes only when a tab in the strip is
     * tapped.
     */
    private CustomViewPager mViewPager;

    /**
     * Tabs in display order: entry i is tab i in the strip, which the red-dot methods rely on. The
     * list lives on the fragment rather than the view, so it survives a rebuilt view.
     */
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();
    BaseModuleFrAdapter fragmentPagerAdapter;

    private SlidingTabLayout stl;

    @Override
    protected int LayoutId() {
        // The layout is looked up by resource name at runtime, so renaming the layout file breaks
        // this lookup without a compile error.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_msg_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        // initView must run first, because initData binds the pager and the tab strip that
        // initView looks up.
        initView(view);
        initData(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        // Filled only while empty, so a rebuilt view reuses the same tabs instead of appending
        // duplicates.
        if (moduleBeens.isEmpty()) {
            for (ConfigInfo.EpdresquetBean moduleBean : PlatformContext.getInstance().getEpdResquet()) {
                // Null top-level entries are skipped, but the sub-lists below are iterated without
                // null checks.
                if (moduleBean != null) {
                    switch (moduleBean.getId()) {
                        case "1":
                            for (ConfigInfo.EpdresquetBean.SubListBeanX beanX : moduleBean.getSubList()) {
                                switch (beanX.getId()) {
                                    case "1-3":
                                        for (ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean bean : beanX.getSubList()) {
                                            // Closed entries and unknown ids give no tab. For
                                            // example, with "1-3-1" and "1-3-2" both open, the web
                                            // tab is at index 0 and the comment tab at index 1.
                                            if (bean.isIsOpen()) {
                                                switch (bean.getId()) {
                                                    case "1-3-1":
                                                        BaseModuleInfo commuWebBean = new BaseModuleInfo(bean.getName(), LazyLoadWebFr.class.getName(),bean.getId());
                                                        // Only the web tab carries a URL. The comment tab
                                                        // loads its own data.
                                                        commuWebBean.setUrl(bean.getUrl());
                                                        moduleBeens.add(commuWebBean);
                                                        break;
                                                    case "1-3-2"://社区评论
                                                        BaseModuleInfo moduleCommentInfo = new BaseModuleInfo(bean.getName(), PersonMessageCommentFr.class.getName(),bean.getId());
                                                        moduleBeens.add(moduleCommentInfo);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }

                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        }
        // Each new view (also the one rebuilt on the way back from a post) gets the pager.
        fragmentPagerAdapter = new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens);

        mViewPager.setAdapter(fragmentPagerAdapter);
        // The strip takes its tab titles from the pager's adapter, so the adapter has to be set
        // before the strip is attached.
        stl.setViewPager(mViewPager);
        // Runs after the strip has its tabs, because dots are addressed by tab index.
        initTitleRedDot();
    }

    private void initView(View view) {
        ((FragmentContainerActivity) getActivity()).showTitleView();
        stl = view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "stl_person_msg"));
        mViewPager = view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "vp_person_msg"));
        mViewPager.setPagingEnabled(false);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化标签红点
     */
    private void initTitleRedDot() {
        // A count above zero shows a dot, and zero or less hides it. The loop index is also the
        // tab index.
        for (int i = 0; i < moduleBeens.size(); i++) {
            if (PlatformRedDotInfo.getInstance().getValue(moduleBeens.get(i).getModuleId()) > 0) {
                stl.showDot(i);
            } else {
                stl.hideMsg(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedDotInfo(PlatformRedDotInfo.RedDotEvent event) {
        // Keys of other modules (e.g. "3" from a web page's bridge) have no tab here.
        if (getModulePosition(event.getModuleId()) < 0) {
            return;
        }
        // Reads the current stored value rather than anything carried in the event, so the dot
        // always matches the stored count.
        if (PlatformRedDotInfo.getInstance().getValue(event.getModuleId()) > 0) {
            stl.showDot(getModulePosition(event.getModuleId()));
        } else {
            stl.hideMsg(getModulePosition(event.getModuleId()));
        }
    }

    /**
     * Linear search that returns the first tab whose module id equals the given one, or -1 when
     * none does. Every stored module id must be non-null, because equals is called on it.
     */
    private int getModulePosition(String moduleId) {
        for (int i = 0; i < moduleBeens.size(); i++) {
            if (moduleBeens.get(i).getModuleId().equals(moduleId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events arrive for the fragment's whole lifetime,
        // not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
