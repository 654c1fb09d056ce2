/*
 * Loads one paged list of news items from the platform server and shows it in a RecyclerView with
 * pull-to-refresh and load-more at the end of the list. loadData starts the first request once the
 * fragment is prepared and visible. loadDataFromServer builds the GET parameters, and its callback
 * parses the JSON with Gson, replaces or extends resultBeens and updates the paging fields.
 * refreshData then creates the adapter on the first data or notifies it, and sets the footer from
 * isHasMore. Pull-to-refresh asks for page 1 again, and scrolling to the end asks for the page
 * after mCurrentPage.
 */
package epd.module.Community.summary.activity;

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
import java.util.List;

public class CommuSumActivityFr extends BaseContainFragment
{
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView = null;
    CommuSumAdapter adapter;
    ImageView ivNoData;
    private FragmentContainerActivity mActivity;
    /**
     * Both paging values come from the last successful response, not from the page that was
     * requested.
     */
    private int totalPage;
    private int mCurrentPage;
    private static final int FIRST_PAGE = 1;
    private int pageSize = 10;
    /**
     * Starts true and is recomputed after each response; load-more requests go out only while it
     * is true.
     */
    private boolean isHasMore = true;
    /**
     * This same list is handed to CommuSumAdapter and changed in place, which is why
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<CommuSumActvityBean.ResultBean> resultBeens = new ArrayList<>();
    CustomSwipeRefreshLayout mRefreshLayout;
    Paint paint = new Paint();
    /**
     * Stays true until a response reaches refreshData, so the automatic load in loadData runs
     * again on later visits only if no answer has been shown yet.
     */
    boolean isFirstTime = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /**
         * 去重防止重复加载数据
         */
        isFirstTime = true;
        resultBeens.clear();
        /**
         * 设置线条的宽度和颜色
         */
        paint.setStrokeWidth(1);
        paint.setColor(getActivity().getResources().getColor(EfunResourceUtil.findColorIdByName(getActivity(), "epd_gray_E9E9E9")));

    }

    @Override
    protected int LayoutId()
    {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_sum_act");
    }

    @Override
    protected void onActivityCreated(View view, Bundle bundle)
    {
        mActivity = (FragmentContainerActivity) getActivity();
        recyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "recyclerView"));
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ivNoData = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_commu_sum_no_data"));
        mRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "layout_swipe_refresh"));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).paint(paint).build());
        // On a first view the adapter is still null, so the list stays empty until refreshData
        // builds it; on a later view the kept adapter is set again.
        recyclerView.setAdapter(adapter);
        mRefreshLayout.setHeaderView(createHeaderView());
    }

    @Override
    protected void loadData()
    {
        // Both base-class flags must be set before anything is loaded.
        if (isPrepared && isVisible)
        {
            super.loadData();
            if (isFirstTime)
                loadDataFromServer(FIRST_PAGE, pageSize, false);

        }
    }

    private void loadDataFromServer(final int currentPage, final int pageSize, final boolean isLoadMore)
    {
        // Load-more skips the top spinner; the adapter's footer shows progress instead.
        if (!isLoadMore)
            showLoading();
        PlatformContext platformContext = PlatformContext.getInstance();
        HashMap<String, String> sumInfoMap = new HashMap<>();
        sumInfoMap.put("platform", platformContext.getArea());
        sumInfoMap.put("currentPage", "" + currentPage);
        sumInfoMap.put("pageSize", "" + pageSize);
        sumInfoMap.put("newsType", "4");
        sumInfoMap.put("gameCode", platformContext.getGameCode());
        sumInfoMap.put("version", platformContext.getVERSION());
        sumInfoMap.put("language", platformContext.getLanguage());
        sumInfoMap.put("packageVersion", platformContext.getPackageVersion());
        sumInfoMap.put("uid", platformContext.getUid());
        EpdRequestBean bean = new EpdRequestBean.Builder()
                .params(sumInfoMap)
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "gameinfo_getNewsPage.shtml")
                .callback(new EpdRequestCallback()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        stopLoading();
                        PlatformLogUtil.logI("请求成功==Result:" + result);
                        Gson gson = new Gson();
                        // A null result leaves the list and the paging fields unchanged; the
                        // spinner has already been stopped above.
                        CommuSumActvityBean commuSumBean = gson.fromJson(result, CommuSumActvityBean.class);
                        if (null != commuSumBean)
                        {
                            totalPage = commuSumBean.getTotalPage();
                            mCurrentPage = commuSumBean.getPageIndex();
                            // A first-page load replaces the rows, while load-more appends to
                            // them.
                            if (!isLoadMore)
                                resultBeens.clear();
                            List<CommuSumActvityBean.ResultBean> results = commuSumBean.getResult();
                            for (CommuSumActvityBean.ResultBean bean : results)
                            {
                                resultBeens.add(bean);
                            }

                            // For example, pageIndex 2 of totalPage 3 keeps isHasMore true, and
                            // the next scroll asks for page 3. When pageIndex 3 comes back,
                            // isHasMore turns false and the footer shows NO_DATA.
                            if (mCurrentPage < totalPage)
                                isHasMore = true;
                            else
                                isHasMore = false;
                            refreshData();
                        }
                    }

                    @Override
                    public void onError()
                    {
                        PlatformLogUtil.logI("请求失败");
                        // Nothing else changes on error, so isFirstTime stays true and the next
                        // loadData tries again, and mCurrentPage is kept, so a later load-more
                        // asks for the same page.
                        stopLoading();
                    }
                })
                .build();
        EpdRequestClient.newCall(bean, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    protected void setOnClickEvent()
    {
        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull always requests page 1 and, since it is not a load-more, replaces the
                // current rows.
                loadDataFromServer(FIRST_PAGE, pageSize, false);
            }

            @Override
            public void onPullDistance(int distance)
            {

            }

            @Override
            public void onPullEnable(boolean enable)
            {

            }
        });
        recyclerView.setOnScrollListener(new EndLessOnScrollListener(layoutManager)
        {
            @Override
            public void onLoadMore()
            {
                PlatformLogUtil.logI("加载更多数据:" + isHasMore);
                // The page after the last one received is requested and then appended.
                if (isHasMore)
                    loadDataFromServer(mCurrentPage + 1, pageSize, true);
            }
        });
    }

    @Override
    protected String getModuleId()
    {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    public void showLoading()
    {
        // Posting runs the change on the view's UI thread after work already queued there, so
        // these methods can be called from the request callback.
        mRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void stopLoading()
    {
        mRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void refreshData()
    {
        // Skips all view updates once the fragment is being removed or has lost its activity.
        if (!isRemoving() && getActivity() != null)
        {
            isFirstTime = false;

            if (resultBeens.size() != 0)
            {
                ivNoData.setVisibility(View.GONE);
                // The adapter is made on the first non-empty result and bound to the list at that
                // point; later results only notify it.
                if (adapter == null)
                {
                    adapter = new CommuSumAdapter(getActivity(), resultBeens, recyclerView);
                    recyclerView.setAdapter(adapter);
                } else
                {
                    adapter.notifyDataSetChanged();
                }
                if (isHasMore)
                {
                    adapter.setFooterStatus(CommuSumAdapter.LOADING);
                } else
                {
                    adapter.setFooterStatus(CommuSumAdapter.NO_DATA);
                }
            } else
            {
                // An empty result shows the placeholder, and the list is told its rows are gone.
                ivNoData.setVisibility(View.VISIBLE);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @return
     * @description 创建头布局
     */
    private View createHeaderView()
    {
        // The header is inflated with no parent and shows an animated loading GIF during the pull
        // gesture.
        View header = LayoutInflater.from(mActivity).inflate(EfunResourceUtil.findLayoutIdByName(mActivity, "epd_recyclerview_header"), null);
        ImageView ivLoading = (ImageView) header.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);
        return header;
    }
}
