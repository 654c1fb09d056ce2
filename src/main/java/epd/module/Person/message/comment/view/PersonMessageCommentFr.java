/*
 * Shows the replies-and-likes list on top of its presenter. onCreate makes the presenter, initView
 * finds the views and reattaches any adapter, and setOnClickEvent wires pull-to-refresh and
 * end-of-list paging. loadData runs the first load once the tab is prepared and visible. The
 * presenter calls back showLoading, stopLoading, setUnReadSize and setData. setData builds the
 * adapter once around the presenter's list and afterwards only notifies it, so the adapter and the
 * presenter share that one list.
 */
package epd.module.Person.message.comment.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Person.message.comment.PersonMessageCommentContract;
import epd.module.Person.message.comment.adapter.PersonMessageCommentAdapter;
import epd.module.Person.message.comment.bean.PersonMessageCommentBean;
import epd.module.Person.message.comment.presenter.PersonMessageCommentPresenter;
import epd.utils.language.LanguageUtil;
import epd.widget.CustomSwipeRefreshLayout;
import epd.widget.recyclerView.EndLessOnScrollListener;

import java.util.ArrayList;

/**
 * Tab "1-3-2" of the messages: the replies and likes to the user's posts. Each time it shows, and
 * when pulled down, it loads the unread count and the first page; scrolling to the end loads the
 * next page. A row opens its post's web page.
 */
public class PersonMessageCommentFr extends BaseContainFragment implements PersonMessageCommentContract.View {

    /**
     * Created in onCreate, ahead of the view callbacks that use it.
     */
    private PersonMessageCommentContract.Presenter mPresenter;
    /**
     * Null until the first setData; kept across view rebuilds.
     */
    private PersonMessageCommentAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Handed to the EndLessOnScrollListener as well as to the list.
     */
    private LinearLayoutManager layoutManager;
    private CustomSwipeRefreshLayout mRefreshLayout;
    private TextView tvUnread;
    private TextView tvNoData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PersonMessageCommentPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_msg_comment");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "srl_person_msg_comment"));
        recyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "rv_person_msg_comment"));
        tvUnread = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "tv_person_msg_comment_unread"));
        tvNoData = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "tv_person_msg_comment_no_data"));
        tvNoData.setText(LanguageUtil.getString(getActivity(), "person_msg_comment_no_data"));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A view rebuilt on the way back from a post keeps the rows loaded so far.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setOnClickEvent() {
        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Same order as loadData: start first, then the refresh, so a pull reloads the
                // unread count and the first page.
                mPresenter.start();
                mPresenter.refreshCall();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Asks the presenter for the next page when the end of the list comes into view.
                mPresenter.loadMoreCall();
            }
        });
    }

    @Override
    protected void loadData() {
        // Loads only when both base-class flags are set, so a tab that is not prepared or not
        // shown makes no request.
        if (isPrepared && isVisible) {
            super.loadData();
            mPresenter.start();
            mPresenter.refreshCall();
        }
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    public void showLoading() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void stopLoading() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUnReadSize(int unReadSize) {
        // String.format puts the count into the localized template.
        tvUnread.setText(String.format(LanguageUtil.getString(getActivity(), "person_msg_comment_unread"), unReadSize));
        // A count of 0 hides the line rather than showing "0".
        tvUnread.setVisibility(unReadSize > 0 ? View.VISIBLE : View.GONE);
    }

    /** The list, or the no-data line once a load has found nothing to show. */
    @Override
    public void showRecyclerViewOrNot() {
        // Before the first setData there is no adapter, so the list stays shown. For example, an
        // adapter with 0 rows hides the list and shows the no-data text.
        boolean show = adapter == null || adapter.getItemCount() > 0;
        recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        tvNoData.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setData(ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> data) {
        // A reply can arrive after the fragment has left its activity; the adapter needs the
        // activity, so the data is dropped.
        if (getActivity() == null) {
            return;
        }
        if (adapter == null) {
            // The adapter opens a row's post in the container activity.
            adapter = new PersonMessageCommentAdapter(getActivity(), data);
            // Set here as well, since initView attached a null adapter the first time.
            recyclerView.setAdapter(adapter);
        } else {
            // The adapter holds the same list the presenter refilled, so a notify is enough to
            // redraw it.
            adapter.notifyDataSetChanged();
        }
        showRecyclerViewOrNot();
    }
}
