/*
 * The Builder supplies a Paint, defaulting to a new Paint. getItemOffsets reserves a bottom gap
 * under every item, and onDraw draws a line across that gap between the list's left and right
 * padding.
 */
package epd.widget.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import epd.android.support.v7.widget.RecyclerView;

/** Draws a horizontal line with the builder's paint below each item of a vertical list. */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint = builder.paint;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, android.support.v7.widget.RecyclerView.State state) {
        // The gap is the stroke width truncated, and at least 1 px: the default stroke width 0
        // gives 1, and a stroke of 2.5 gives 2.
        outRect.set(0, 0, 0, (int) Math.max(1, paint.getStrokeWidth()));
    }

    @Override
    public void onDraw(Canvas c, android.support.v7.widget.RecyclerView parent, android.support.v7.widget.RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line's centre is half the thickness below the item: a stroke of 4 gives bottom +
            // 2, filling the 4 px gap.
            float y = child.getBottom() + Math.max(1, paint.getStrokeWidth()) / 2;
            c.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, paint);
        }
    }

    public static class Builder {
        private Paint paint = new Paint();

        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
