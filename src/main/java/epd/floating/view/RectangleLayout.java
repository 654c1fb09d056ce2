/*
 * onMeasure sizes the square from the largest child and radius(), and onLayout puts each child's
 * centre on that radius. Every setter calls requestLayout, so a change of arc, child size or state
 * takes effect on the next pass.
 */
package epd.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out on a circle inside its square, from mFromDegrees to mToDegrees (0 = to
 * the right, clockwise, -90 = at the top), evenly spaced. Collapsed, all children sit at the
 * centre. Each child is measured to childSize when that is set, else to its own size.
 */
public class RectangleLayout extends ViewGroup {

    private float mFromDegrees = -90;
    private float mToDegrees = 270;
    private int mChildSize;
    /**
     * switchState(false) only sets the radius in onLayout to 0. The measured size stays the same,
     * so the layout keeps its square while collapsed.
     */
    private boolean mExpanded = true;

    public RectangleLayout(Context context) {
        super(context);
    }

    public RectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void switchState(boolean expanded) {
        mExpanded = expanded;
        requestLayout();
    }

    public void setmFromDegrees(float fromDegrees) {
        mFromDegrees = fromDegrees;
        requestLayout();
    }

    public void setmToDegrees(float toDegrees) {
        mToDegrees = toDegrees;
        requestLayout();
    }

    public void setChildSize(int childSize) {
        mChildSize = childSize;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec forces every child to mChildSize in both directions; UNSPECIFIED lets
        // each child take the size it wants.
        int childSpec = mChildSize > 0 ? MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int largest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childSpec, childSpec);
            largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // The side is a diameter plus one child, so a child centred on the rim still fits. For
        // example, 9 children of 100 px over -90..270 give radius 131 and side 362 plus the
        // horizontal padding; resolveSize then lets the parent's spec cap or fix it.
        int side = 2 * radius(largest) + largest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    /** Large enough that neighbours on the circle don't overlap, and at least one child size. */
    private int radius(int childSize) {
        int count = getChildCount();
        if (count < 2) {
            return childSize;
        }
        // The angle between neighbours, unsigned, with count - 1 gaps spread over the arc.
        double step = Math.toRadians(Math.abs(mToDegrees - mFromDegrees) / (count - 1));
        // Neighbours sit a chord of 2r·sin(step/2) apart, and setting the chord to childSize gives
        // r. Steps over 180° are capped so the sine doesn't fall again, and a zero arc falls back
        // to childSize. For example, 3 children over 0..90 give a 45° step and 100/(2·sin 22.5°) =
        // 130.7, rounded up to 131.
        double needed = step <= 0 ? childSize : childSize / (2 * Math.sin(Math.min(step, Math.PI) / 2));
        return (int) Math.max(childSize, Math.ceil(needed));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int largest = 0;
        for (int i = 0; i < count; i++) {
            largest = Math.max(largest, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
        }
        int centerX = (r - l) / 2;
        int centerY = (b - t) / 2;
        int radius = mExpanded ? radius(largest) : 0;
        // Signed here, unlike the abs in radius(), so when to is below from the children run the
        // other way round.
        float step = count > 1 ? (mToDegrees - mFromDegrees) / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = Math.toRadians(mFromDegrees + step * i);
            // Screen y grows downward, so positive angles turn clockwise. With radius 131 and
            // angle 45°, the centre lands 93 px right of the middle and 93 px below it.
            int x = centerX + (int) Math.round(radius * Math.cos(angle));
            int y = centerY + (int) Math.round(radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Centres each child on its point at its measured size.
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}
