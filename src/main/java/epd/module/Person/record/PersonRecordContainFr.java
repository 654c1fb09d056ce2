/*
 * Builds the record tabs from the platform config. It walks the config tree to the entry with id
 * "1", then to its child "1-4", and turns each open grandchild into a BaseModuleInfo for a
 * LazyLoadWebFr carrying the entry's URL. The list feeds a BaseModuleFrAdapter in a pager whose
 * swiping is turned off, so only the SlidingTabLayout switches pages.
 */
package epd.module.Person.record;

import android.os.Bundle;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.LazyLoadWebFr;
import epd.module.FragmentContainerActivity;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

/**
 * My records ("1-4"): one tab per open entry of config "1" → "1-4" (points, game gifts, card
 * gifts), each its entry's web page, loaded when its tab shows.
 */
public class PersonRecordContainFr extends BaseContainFragment {

    private CustomViewPager mViewPager;
    private SlidingTabLayout stl;
    /**
     * Package-visible and kept across view rebuilds; its order is the config's order, which is the
     * tab order.
     */
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_record_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        ((FragmentContainerActivity) getActivity()).showTitleView();
        stl = (SlidingTabLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "stl_person_record"));
        mViewPager = (CustomViewPager) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "vp_person_record"));
        mViewPager.setPagingEnabled(false);
        // The field outlives the view; without this clear, a rebuilt view would add every tab a
        // second time.
        moduleBeens.clear();
        for (ConfigInfo.EpdresquetBean moduleBean : PlatformContext.getInstance().getEpdResquet()) {
            if (!"1".equals(moduleBean.getId())) {
                continue;
            }
            for (ConfigInfo.EpdresquetBean.SubListBeanX beanX : moduleBean.getSubList()) {
                if (!"1-4".equals(beanX.getId())) {
                    continue;
                }
                for (ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean bean : beanX.getSubList()) {
                    // Closed entries get no tab; if none is open, the pager has no pages.
                    if (bean.isIsOpen()) {
                        // Every tab uses LazyLoadWebFr; only the name, id and URL differ.
                        BaseModuleInfo recordWebBean = new BaseModuleInfo(bean.getName(), LazyLoadWebFr.class.getName(), bean.getId());
                        recordWebBean.setUrl(bean.getUrl());
                        moduleBeens.add(recordWebBean);
                    }
                }
            }
        }
        mViewPager.setAdapter(new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens));
        // Must follow setAdapter, because SlidingTabLayout reads the tab count and titles from the
        // pager's adapter and rejects a pager without one.
        stl.setViewPager(mViewPager);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
