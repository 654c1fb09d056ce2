/*
 * Needs the same LinearLayoutManager as the RecyclerView it listens to, since positions and counts
 * are read from it.
 */
package epd.widget.recyclerView;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;

/** Calls onLoadMore() when a downward scroll brings the last item into view. */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls (dy <= 0) never load. Each downward scroll event while the last item is
        // visible calls onLoadMore again, so implementations must ignore calls while a load is
        // running.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
