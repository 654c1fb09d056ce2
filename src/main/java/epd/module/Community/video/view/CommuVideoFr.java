/*
 * Loads the list once, the first time the tab is both prepared and visible, and again on each
 * pull; the response replaces resultBeans, the very list the adapter was given, and refreshData
 * notifies the adapter and toggles the no-data picture. Taps come from the holders through
 * listener, which plays the row's url in the shared floating player and clears that video's red
 * dot in PlatformContext's red-dot data. The spinner is the refresh layout's own, turned on and
 * off through posts.
 */
package epd.module.Community.video.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;
import epd.callback.OnRvItemClickListener;
import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.bean.RedDotBean;
import epd.config.constant.CommonConstants;
import epd.entrance.PlatformManager;
import epd.entrance.RequestManager;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Community.adapter.CommunityVideoAdapter;
import epd.module.Community.video.bean.CommuVideoBean;
import epd.module.Community.video.playutils.FloatVideoPlayer;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;
import epd.widget.CustomSwipeRefreshLayout;
import epd.widget.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A video tab (VideoContainFr): the videos of its type (the tab's module id, e.g. "2-1-1") with
 * pull-to-refresh. A tap plays the video in the floating player and clears the video's red dot.
 */
public class CommuVideoFr extends BaseContainFragment {

    RecyclerView recyclerView;
    CommunityVideoAdapter adapter;
    LinearLayoutManager layoutManager;
    /** Handed to the adapter, so rows set here show after a notify. */
    private ArrayList<CommuVideoBean.ResultBean> resultBeans = new ArrayList<>();

    /**
     * Paint for the dividers between rows, stroke width 1 and a grey colour set in onCreate,
     * handed to the divider decoration.
     */
    Paint paint = new Paint();

    ImageView ivNoData;
    CustomSwipeRefreshLayout mRefreshLayout;

    /**
     * Cleared only by refreshData after a response with a result list, so an error or a body
     * without one leaves it true and the next loadData asks again.
     */
    boolean isFirstTime = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created fragment starts over: the flag is set and old rows dropped, so loadData
        // fetches again.
        isFirstTime = true;
        resultBeans.clear();
        paint.setStrokeWidth(1f);
        paint.setColor(getActivity().getResources().getColor(EfunResourceUtil.findColorIdByName(getActivity(), "epd_gray_E9E9E9")));
    }

    @Override
    protected int LayoutId() {
        // The news lists' layout: the pull-to-refresh list and the no-data picture.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_sum_act");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "recyclerView"));
        ivNoData = (ImageView) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_commu_sum_no_data"));
        mRefreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "layout_swipe_refresh"));

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).paint(paint).build());

        // The holders take the listener when they are made: it is set before the list lays out.
        adapter = new CommunityVideoAdapter(getActivity(), resultBeans);
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);

        mRefreshLayout.setHeaderView(createHeaderView());
    }

    @Override
    protected void loadData() {
        // isPrepared and isVisible are inherited; both must hold, so a call before the views exist
        // or while the tab is hidden does nothing.
        if (isPrepared && isVisible) {
            super.loadData();
            // Later visits to the tab reuse the rows already loaded; only a pull refreshes them.
            if (isFirstTime) {
                loadDataFromServer();
            }
        }
    }

    private void loadDataFromServer() {
        // Turned on before the request; both onSuccess and onError turn it off.
        showLoading();
        PlatformContext platformContext = PlatformContext.getInstance();
        HashMap<String, String> videoMap = new HashMap<>();
        videoMap.put("platform", platformContext.getArea());
        // The type sent is the tab's module id, so each video tab asks for its own list.
        videoMap.put("type", getModuleId());
        videoMap.put("gameCode", platformContext.getGameCode());
        videoMap.put("language", platformContext.getLanguage());
        videoMap.put("version", platformContext.getVERSION());
        videoMap.put("packageVersion", platformContext.getPackageVersion());
        videoMap.put("uid", platformContext.getUid());

        // The host is the preferred platform url from PlatformContext, with the media list path
        // appended.
        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .params(videoMap)
                .url(platformContext.getPlatUrlMaps().get(CommonConstants.CdnUrl.PLATFORM_PREFERRED_URL) + CommonConstants.RequestShtml.MEDIA_LISTMEDIA)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Stopped first, so the spinner ends even when the body parses to nothing
                        // usable.
                        stopLoading();
                        PlatformLogUtil.logI("请求成功==Result:" + result);
                        CommuVideoBean videoBean = new Gson().fromJson(result, CommuVideoBean.class);
                        // A null bean or a missing result keeps the old rows and leaves
                        // isFirstTime as it is.
                        if (videoBean != null && videoBean.getResult() != null) {
                            // Cleared and refilled in place, not replaced, because the adapter
                            // holds this same list.
                            resultBeans.clear();
                            resultBeans.addAll(videoBean.getResult());
                            refreshData();
                        }
                    }

                    @Override
                    public void onError() {
                        PlatformLogUtil.logI("请求失败");
                        stopLoading();
                    }
                })
                .build();
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    protected void setOnClickEvent() {
        // Each pull fetches again, whatever isFirstTime says; pull distance and enable changes are
        // ignored.
        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromServer();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }

    /** A tap (the holder hides the row's dot): play the video, and the video is seen. */
    private OnRvItemClickListener listener = new OnRvItemClickListener() {
        @Override
        public void onClick(View v, int position) {
            // A tap during a layout or on a removed row gives NO_POSITION, and -1 as an index into
            // resultBeans would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position indexes resultBeans directly, since the adapter was given that same
            // list.
            CommuVideoBean.ResultBean video = resultBeans.get(position);
            PlatformContext platformContext = PlatformContext.getInstance();
            // One player is kept in PlatformContext and made on the first tap, so later taps reuse
            // it and a new url replaces the playing one.
            if (platformContext.getFloatVideoPlayer() == null) {
                platformContext.setFloatVideoPlayer(new FloatVideoPlayer());
            }
            // Played over the game's activity from PlatformManager rather than this screen's, so
            // the window hangs on the game's window.
            platformContext.getFloatVideoPlayer().play(PlatformManager.getInstance().getActivity(), video.getUrl());

            RedDotBean redDotBean = platformContext.getRedDotBean();
            // Only videos listed in the red-dot data are reported; e.g. row id "12" matches a dot
            // whose id is 12 through String.valueOf.
            if (redDotBean != null && redDotBean.getVideo() != null) {
                List<RedDotBean.VideoBean> redList = redDotBean.getVideo();
                for (RedDotBean.VideoBean videoBean : redList) {
                    if (String.valueOf(videoBean.getId()).equals(video.getId())) {
                        RequestManager.dismissPlatformRedDot("video", videoBean.getId());
                        // The video dots are counted by type, the tab's id.
                        PlatformRedDotInfo.getInstance().updateValue(videoBean.getType());
                        // Gone from the list, a later bind keeps the row's dot hidden.
                        redList.remove(videoBean);
                        // The break right after the remove ends the for-each before it steps on
                        // through a list changed under it.
                        break;
                    }
                }
            }
        }
    };

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    /**
     * post runs the change on the UI thread, so these can be called from the request callbacks
     * whatever thread those use.
     */
    public void showLoading() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void stopLoading() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void refreshData() {
        // A response can arrive after the screen is gone; then no view is touched.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        isFirstTime = false;
        ivNoData.setVisibility(resultBeans.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    //创建下拉刷新的HeaderView
    private View createHeaderView() {
        // The pull header: a layout whose iv_loading plays the loading drawable as a gif through
        // Glide.
        View itemHeader = LayoutInflater.from(getActivity()).inflate(EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_recyclerview_header"), null);
        ImageView ivLoading = (ImageView) itemHeader.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_loading"));
        Glide.with(getActivity()).load(CommonUtil.getEfunOrQfunDrawableId(getActivity(), "loading")).asGif().into(ivLoading);
        return itemHeader;
    }
}
