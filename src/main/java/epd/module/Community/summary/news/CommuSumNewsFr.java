/*
 * Loads community news one page at a time from the platform's news endpoint and shows it through
 * CommuSumAdapter. Pulling to refresh reloads page 1, and scrolling to the end asks for the next
 * page. Both go through loadDataFromServer, whose success callback replaces or extends the shared
 * resultBeens list and records whether more pages remain. It then calls refreshData, which creates
 * or notifies the adapter and sets its footer. The first page is requested the first time loadData
 * finds the fragment prepared and visible. isFirstTime is cleared only once data arrives, so a
 * failed first load is retried on a later loadData call.
 */
package epd.module.Community.summary.news;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.google.gson.Gson;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Community.summary.adapter.CommuSumAdapter;
import epd.module.Community.summary.bean.CommuSumActvityBean;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;
import epd.widget.CustomSwipeRefreshLayout;
import epd.widget.recyclerView.EndLessOnScrollListener;
import epd.widget.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class CommuSumNewsFr extends BaseContainFragment {

    RecyclerView recyclerView = null;
    CommuSumAdapter adapter;
    private static final int FIRST_PAGE = 1;
    /**
     * Taken from the server's pageIndex, not from the page that was requested.
     */
    private int mCurrentPage;

    LinearLayoutManager layoutManager;

    private int pageSize = 10;//每页加载的条数
    /**
     * Gates onLoadMore; recomputed on every successful response.
     */
    private boolean isHasMore = true;//是否有更多
    private int totalPage;
    private ArrayList<CommuSumActvityBean.ResultBean> resultBeens = new ArrayList<>();

    Paint paint = new Paint();

    ImageView ivNoData;
    CustomSwipeRefreshLayout mRefreshLayout;

    private FragmentContainerActivity mActivity;

    /**
     * Cleared by refreshData after a successful response, so loadData does not request page 1
     * again.
     */
    boolean isFirstTime = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFirstTime = true;
        // The same list object is later handed to the adapter, so it is emptied in place rather
        // than replaced.
        resultBeens.clear();
        // Paint for the one-pixel grey dividers added in onActivityCreated.
        paint.setStrokeWidth(1f);
        paint.setColor(getActivity().getResources().getColor(EfunResourceUtil.findColorIdByName(getActivity(), "epd_gray_E9E9E9")));

    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_sum_act");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
        mActivity = (FragmentContainerActivity) getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "recyclerView"));
        // Nested scrolling is turned off for the list.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ivNoData=(ImageView)rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),"iv_commu_sum_no_data"));

        mRefreshLayout=(CustomSwipeRefreshLayout)rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),"layout_swipe_refresh"));

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).paint(paint).build());

        // On first creation the adapter is still null and the list stays empty until refreshData
        // builds it; if the view is rebuilt later, the existing adapter is attached again.
        recyclerView.setAdapter(adapter);

        mRefreshLayout.setHeaderView(createHeaderView());

    }

    @Override
    protected void loadData() {
        // Both flags come from BaseContainFragment; the request is made only while both hold and
        // isFirstTime is still set.
        if (isPrepared && isVisible) {
            super.loadData();
            if (isFirstTime) {
                loadDataFromServer(FIRST_PAGE, pageSize, false);
            }
         }

    }

    /**
     * isLoadMore decides whether the response is appended (true) or replaces the list (false);
     * only a replacing load shows the refresh spinner.
     */
    private void loadDataFromServer(int currentPage, int pageSize, final boolean isLoadMore) {
        if (!isLoadMore) {
            //非加载更多时显示刷新动画
            showLoading();
        }

        PlatformContext platformContext = PlatformContext.getInstance();
        HashMap<String, String> sumInfoMap = new HashMap<>();
        sumInfoMap.put("platform", platformContext.getArea());
        sumInfoMap.put("currentPage", "" + currentPage);
        sumInfoMap.put("pageSize", "" + pageSize);
        sumInfoMap.put("newsType", getNewsType() + "");
        sumInfoMap.put("gameCode", platformContext.getGameCode());
        sumInfoMap.put("language", platformContext.getLanguage());
        sumInfoMap.put("version", platformContext.getVERSION());
        sumInfoMap.put("packageVersion", platformContext.getPackageVersion());
        sumInfoMap.put("uid", platformContext.getUid());


        // The address is the preferred platform base URL from the platform URL map followed by the
        // news page path.
        EpdRequestBean requestBean=new EpdRequestBean.Builder()
                .params(sumInfoMap)
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "gameinfo_getNewsPage.shtml")
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The spinner stops before parsing, so it also stops when the response
                        // parses to null.
                        stopLoading();
                        PlatformLogUtil.logI("请求成功==Result:" + result);
                        Gson gson = new Gson();
                        CommuSumActvityBean commuSumBean = gson.fromJson(result, CommuSumActvityBean.class);
                        if (commuSumBean != null) {
                            totalPage = commuSumBean.getTotalPage();
                            mCurrentPage = commuSumBean.getPageIndex();
                            if (!isLoadMore) {
                                //不是加载更多，那么整个list先清空
                                resultBeens.clear();
                            }
                            for (CommuSumActvityBean.ResultBean resultBean : commuSumBean.getResult()) {
                                resultBeens.add(resultBean);
						    }
                            // For example, pageIndex 2 of totalPage 3 leaves more to load;
                            // pageIndex 3 of 3 ends paging.
                            if (mCurrentPage < totalPage) {
                                isHasMore = true;
                            } else {
                                //已经完全加载数据
                                isHasMore = false;
                            }
                            refreshData();

                        }
                    }

                    @Override
                    public void onError() {
                        PlatformLogUtil.logI("请求失败");
                        // On failure the list and paging state stay as they were.
                        stopLoading();
                    }
                })
                .build();


        // newsType is 1 for this list; the guide and notice tabs give their own.
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();


    }

    @Override
    protected void setOnClickEvent() {

        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks for page 1 and replaces the list once the response arrives.
                loadDataFromServer(FIRST_PAGE, pageSize,false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        recyclerView.setOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                PlatformLogUtil.logI("加载更多数据:"+isHasMore);

                // For example, after page 2 of 3 this requests page 3 and appends it.
                if(isHasMore){
                    //还有更多数据时加载下一页
                    loadDataFromServer(mCurrentPage + 1, pageSize,true);
                }
            }
        });
    }

    /** The news type this tab lists: 1 news (guide 2 and notice 0 in the tabs built on this one). */
    protected int getNewsType() {
        return 1;
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    public void showLoading() {
        // Posted so the change runs on the UI thread after the layout is attached, even when
        // called from a network callback.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                mRefreshLayout.setRefreshing(true);
            }
        });
    }


    public void stopLoading() {
        // Posted like showLoading, so it runs on the UI thread.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });

    }
    public void refreshData() {
        // Skips updating views while the fragment is being removed or is detached from its
        // activity.
        if (isRemoving()||getActivity() == null) {
            return;
        }
        isFirstTime = false;
        // An empty first page on refresh shows the no-data image, and the adapter is told that the
        // shared list is now empty.
        if (resultBeens.size() != 0) {
            //有数据时没有无数据图
            ivNoData.setVisibility(View.GONE);
            if (adapter == null) {
                // The adapter receives resultBeens itself, so later changes to the list reach it
                // through notify calls only.
                adapter = new CommuSumAdapter(getActivity(), resultBeens, recyclerView);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (isHasMore) {
                // setFooterStatus notifies the whole adapter again, so rows are rebound twice on
                // this path.
                adapter.setFooterStatus(CommuSumAdapter.LOADING);
            } else {
                adapter.setFooterStatus(CommuSumAdapter.NO_DATA);
            }
        } else {
            //没有数据时显示无数据图
            ivNoData.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    //创建下拉刷新的HeaderView
    private View createHeaderView() {
        // Uses mActivity, so it works only after onActivityCreated has assigned it, as it does
        // before calling this.
        View itemHeader = LayoutInflater.from(mActivity).inflate(EfunResourceUtil.findLayoutIdByName(mActivity, "epd_recyclerview_header"), null);
        ImageView ivLoading = (ImageView) itemHeader.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity,"loading")).asGif().into(ivLoading);
        return itemHeader;
    }
}
