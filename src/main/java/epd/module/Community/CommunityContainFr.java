/*
 * The community landing screen shows a grid of the open community sub-modules read from platform
 * config and a banner carousel fetched from the server. onCreate builds the module list and both
 * adapters, then starts the banner request. onActivityCreated finds the views, sets up the
 * container activity's title bar and attaches the adapters. The request callback refills the
 * banner lists in place and rebuilds the page dots. A grid tap asks FragmentContainerActivity to
 * show the chosen module and clears the point mall's red dot. onAttach sets isPortrait before
 * onCreate runs, and that flag picks the banner image size.
 */
package epd.module.Community;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.constant.ModuleConstants;
import epd.entrance.RequestManager;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleGridAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.Community.adapter.CommunityBannerAdapter;
import epd.module.Community.summary.CommuSumContainFr;
import epd.module.Community.summary.bean.CommuBannerBean;
import epd.module.Community.video.VideoContainFr;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 社区总模块
 */
public class CommunityContainFr extends BaseContainFragment {
    /**
     * Bound in onActivityCreated. setOnClickEvent checks it for null before adding the click
     * listener.
     */
    GridView mModuleGird;

    //轮播图
    ViewPager mViewPager;
    private LinearLayout llViewPagerPoint;
    /**
     * Both lists are handed by reference to CommunityBannerAdapter. The callback clears and
     * refills them rather than replacing them, so the adapter sees the new banners.
     */
    ArrayList<CommuBannerBean.ResultBean> resultBeens = new ArrayList<>();
    ArrayList<ImageView> imageViews = new ArrayList<>();

    /**
     * Shared with the grid adapter, so a grid position is also an index into this list in the
     * click listener.
     */
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();

    BaseModuleGridAdapter moduleGridAdapter;
    PagerAdapter pagerAdapter;

    /**
     * 是否竖屏 {@link Configuration#ORIENTATION_PORTRAIT}
     */
    private boolean isPortrait = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //社区栏
        moduleBeens.clear();
        for (ConfigInfo.EpdresquetBean moduleBean : PlatformContext.getInstance().getEpdResquet()) {
            // Only the sub-list of the COMMUNITY_ID config entry is used, and sub-modules whose
            // isIsOpen is false are left out of the grid.
            if (ModuleConstants.BaseModuleId.COMMUNITY_ID.equals(moduleBean.getId())) {
                for (ConfigInfo.EpdresquetBean.SubListBeanX subListBean : moduleBean.getSubList()) {

                    if (subListBean.isIsOpen()) {
                        // 游戏视频/攻略/其他网页模块
                        switch (subListBean.getId()) {
                            // Video and summary ids get their own container fragments. Every other
                            // id falls through to CommonWebFr.
                            case ModuleConstants.CommunityModuleId.VIDEO_MODULE_ID:
                                BaseModuleInfo commuVideoBean = new BaseModuleInfo(subListBean.getName(), VideoContainFr.class.getName(), subListBean.getId());
                                commuVideoBean.setIcon(subListBean.getIcon());
                                moduleBeens.add(commuVideoBean);
                                break;
                            case ModuleConstants.CommunityModuleId.SUMMARY_MODULE_ID:
                                BaseModuleInfo commuSummaryBean = new BaseModuleInfo(subListBean.getName(), CommuSumContainFr.class.getName(), subListBean.getId());
                                commuSummaryBean.setIcon(subListBean.getIcon());
                                moduleBeens.add(commuSummaryBean);
                                break;
                            default:
                                BaseModuleInfo commuWebBean = new BaseModuleInfo(subListBean.getName(), CommonWebFr.class.getName(), subListBean.getId());
                                commuWebBean.setIcon(subListBean.getIcon());
                                // Only the web case carries a URL, which the web fragment needs to
                                // know what to load.
                                commuWebBean.setUrl(subListBean.getUrl());
                                moduleBeens.add(commuWebBean);
                                break;
                        }
                    }
                }
            }
        }
        moduleGridAdapter = new BaseModuleGridAdapter(moduleBeens, getActivity());
        pagerAdapter = new CommunityBannerAdapter(getActivity(), imageViews, resultBeens);
        // The banner request starts before the view exists. The success path uses mViewPager and
        // llViewPagerPoint, which are assigned only in onActivityCreated. onActivityCreated also
        // rebuilds the dots when imageViews is already filled.
        loadData(new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Stops when the fragment is being removed or is detached, because the code below
                // needs getActivity() for views and Glide.
                if (isRemoving() || getActivity() == null) {
                    return;
                }
                PlatformLogUtil.logI("Result:" + result);
                Gson gson = new Gson();
                CommuBannerBean commuBannerBean = gson.fromJson(result, CommuBannerBean.class);
                // Only code "1000" counts as success. Any other code leaves the banner unchanged
                // and shows no message.
                if (EfunStringUtil.isNotEmpty(commuBannerBean.getCode()) && "1000".equals(commuBannerBean.getCode())) {
                    imageViews.clear();
                    resultBeens.clear();
                    resultBeens.addAll(commuBannerBean.getResult());

                    // An empty result gets three local placeholder images. resultBeens stays
                    // empty, so the adapter then holds 3 views and 0 beans.
                    if(resultBeens.size() == 0){
                        for (int i =0;i<3;i++) {
                            ImageView imageView = new ImageView(getActivity());
                            imageView.setImageResource(CommonUtil.getEfunOrQfunDrawableId(getActivity(),"commu_banner"));
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageViews.add(imageView);
                        }
                    } else {
                    for (CommuBannerBean.ResultBean bean : resultBeens) {
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        // Portrait uses the small picture and any other orientation uses the big
                        // one.
                        Glide.with(getActivity()).load(isPortrait ? bean.getSmallpic() : bean.getBigpic()).into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageViews.add(imageView);
                    }
                }
                    // One dot is created per image view, for example 3 dots for the placeholder
                    // case.
                    initViewPagerPoint();
                    if (null != pagerAdapter) {
                        // Setting the adapter again as well as notifying makes the pager rebuild
                        // its pages from the refilled lists.
                        mViewPager.setAdapter(pagerAdapter);
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError() {
                if (isRemoving() || getActivity() == null) {
                    return;
                }
                // A failed request only shows a toast. Any banner already shown stays as it was.
                EfunToast.showL(getActivity(), "timeOut");

            }
        });
    }


    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        ((FragmentContainerActivity) getActivity()).getIvBack().setVisibility(View.GONE);
        ((FragmentContainerActivity) getActivity()).setCloseImage(EfunResourceUtil.findDrawableIdByName(getActivity(), "epd_commu_btn_close"));
        ((FragmentContainerActivity) getActivity()).setTitleAndColor(LanguageUtil.getString(getActivity(), "community"), EfunResourceUtil.findColorIdByName(getActivity(), "epd_green_3bb273"));
        mModuleGird = (GridView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "commun_girdview"));
        mViewPager = (ViewPager) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "mViewPager"));
        llViewPagerPoint = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "ll_view_pager_point"));
        // A fresh view after a back-stack pop gets the banner's page dots again.
        if (!imageViews.isEmpty()) initViewPagerPoint();
        // pagerAdapter and moduleGridAdapter are created in onCreate, so each new view is attached
        // to the same adapters and data.
        mViewPager.setAdapter(pagerAdapter);
        mModuleGird.setAdapter(moduleGridAdapter);
    }

    private void loadData(EpdRequestCallback epdRequestCallback) {
        // The banner request sends the game code, the fixed module "sdkBanner" and the platform
        // area as parameters. Its URL is the platform's "efunPlatformPreferredUrl" base with
        // "uppic_getPic.shtml" appended, and it is sent as a GET.
        HashMap<String, String> sumInfoMap = new HashMap<>();
        sumInfoMap.put("gameCode", PlatformContext.getInstance().getGameCode());
        sumInfoMap.put("module", "sdkBanner");
        sumInfoMap.put("platform", PlatformContext.getInstance().getArea());

        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .params(sumInfoMap)
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "uppic_getPic.shtml")
                .callback(epdRequestCallback)
                .build();

        EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * 设置各模块入口监听
     */
    @Override
    protected void setOnClickEvent() {
        if (mModuleGird != null) {
            mModuleGird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((FragmentContainerActivity) getActivity()).replaceFr(moduleBeens.get(position));
                    ((FragmentContainerActivity) getActivity()).setTitleAndColor(moduleBeens.get(position).getName(), EfunResourceUtil.findColorIdByName(getActivity(), "epd_green_3bb273"));
                    ((FragmentContainerActivity) getActivity()).getIvBack().setVisibility(View.VISIBLE);
                    ((FragmentContainerActivity) getActivity()).setBackImage(EfunResourceUtil.findDrawableIdByName(getActivity(), "epd_commu_btn_back"));
                    // 红点消减
                    String moduleId = moduleBeens.get(position).getModuleId();
                    // Only the point mall module clears a red dot, and only when its count is
                    // positive. The local count is updated and the server is told to dismiss
                    // "mall" by 1.
                    switch (moduleId) {
                        case ModuleConstants.CommunityModuleId.POINT_MALL_MODULE_ID:
                            if (PlatformRedDotInfo.getInstance().getValue(moduleId) > 0) {
                                PlatformRedDotInfo.getInstance().updateValue(moduleId);
                                RequestManager.dismissPlatformRedDot("mall", 1);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects the dot at the new position and deselects all others. This relies on the
                // dot count matching the page count, which initViewPagerPoint keeps.
                for (int i = 0; i < llViewPagerPoint.getChildCount(); i++) {
                    if (i == position) {
                        llViewPagerPoint.getChildAt(position).setSelected(true);
                    } else {
                        llViewPagerPoint.getChildAt(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    public void initViewPagerPoint() {
        // Old dots are removed first, so a refill of, say, 5 banners after 3 placeholders shows 5
        // dots, not 8.
        llViewPagerPoint.removeAllViews();
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView pointImageView = (ImageView) LayoutInflater.from(getActivity()).inflate(
                    EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_commu_contain_point"), llViewPagerPoint, false);
            llViewPagerPoint.addView(pointImageView);
        }
        // Selects the first dot. Both callers only reach this with a non-empty imageViews list:
        // onActivityCreated checks it, and the success path always adds at least one view.
        llViewPagerPoint.getChildAt(0).setSelected(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only ORIENTATION_PORTRAIT counts as portrait. Landscape and an undefined orientation
        // both pick the big banner pictures.
        isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
