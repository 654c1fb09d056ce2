/*
 * Hosts the recharge screen: it inflates a container layout, restyles the host activity's title
 * bar and places a RechargeWebFr child fragment inside it. In onActivityCreated, initView casts
 * the host to FragmentContainerActivity, sets the title, colour and icons, then wires the back
 * icon to reload the web fragment and the close icon to finish the activity, logging a tracking
 * event on each click, and finally commits the child fragment.
 */
package epd.module.Recharge;

import android.os.Bundle;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;

import epd.config.PlatformContext;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.utils.language.LanguageUtil;
import epd.utils.tracke.TrackingUtils;

/**
 * 储值的主界面（包含fragment）
 */
public class RechargeContainFr extends BaseContainFragment {
    private FragmentContainerActivity mActivity;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_recharge_contain");
    }

    @Override
    protected void onActivityCreated(View contentView, Bundle savedInstanceState) {
        //初始化ui
        initView(contentView);

    }

    private void initView(View contentView) {

        // The cast throws ClassCastException unless the fragment is hosted by
        // FragmentContainerActivity; the title, icon and listener calls below all rely on it.
        mActivity = (FragmentContainerActivity) getActivity();
        //初始化标题、颜色和按钮图片
        mActivity.setTitleAndColor(LanguageUtil.getString(mActivity, "recharge"), EfunResourceUtil.findColorIdByName(mActivity, "epd_blue_34aae2"));
        mActivity.setCloseImage(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_recharge_btn_close"));
        mActivity.setBackImage(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_recharge_home"));

        // One instance is shared by the back-icon listener and the transaction at the end, so
        // reLoad acts on the fragment that is actually shown.
        final RechargeWebFr rechargeWebFr = new RechargeWebFr();

        //主页按钮：重新加载储值页
        mActivity.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeWebFr.reLoad();
                TrackingUtils.track("储值", "【储值主页】点击数", PlatformContext.getInstance().getGameCode());
            }
        });

        //关闭
        mActivity.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingUtils.track("储值", "【储值关闭】点击数", PlatformContext.getInstance().getGameCode());
                mActivity.finish();

            }
        });

        // commit schedules the replace rather than running it at once, so the child fragment
        // appears after initView returns; the container id is found by name at run time.
        getChildFragmentManager().beginTransaction().replace(EfunResourceUtil.findViewIdByName(mActivity, "fl_recharge_contain"), rechargeWebFr).commit();

    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
