/*
 * Extends SwipeRefreshLayout with an optional header view that sits centred at the top and shows
 * only while refreshing is set through setRefreshing. setHeaderView attaches it, and onMeasure and
 * onLayout size and place it after the parent's own pass. setOnPullRefreshListener adapts the
 * layout's refresh callback to OnPullRefreshListener.
 */
package epd.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/** Pull-to-refresh around one list: pulling down calls the listener's onRefresh(); the header shows while it refreshes. */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private View headerView;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Added after the list, so the list stays the layout's scrolling target; laid out at the top. */
    public void setHeaderView(View headerView) {
        // Only one header at a time: the previous one is removed before the new one is added.
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = headerView;
        // Matches the current state, so a header set during a refresh appears at once.
        headerView.setVisibility(isRefreshing() ? View.VISIBLE : View.GONE);
        addView(headerView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The parent measures only its list and spinner, so without this the header would keep
            // a zero size.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            // Centred horizontally: a 1080 px wide layout and a 400 px header give x = 340.
            int x = (getMeasuredWidth() - headerView.getMeasuredWidth()) / 2;
            headerView.layout(x, 0, x + headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (headerView != null) {
            // Keeps the header's visibility in step with each setRefreshing call.
            headerView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
