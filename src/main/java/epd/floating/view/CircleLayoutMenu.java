/*
 * Wraps an inflated layout whose RectangleLayout child holds the menu items. Construction inflates
 * the body and keeps that child. addItem adds each item view to it behind one click debounce
 * shared by all items. The angle and size setters pass straight through to it.
 */
package epd.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import epd.floating.util.ResourceUtil;

public class CircleLayoutMenu extends RelativeLayout  {


    /**
     * Looked up in init; every other method forwards to it.
     */
    private RectangleLayout mArcLayout;
    /**
     * Time in ms of the last item click; 0 means no click yet, so the first click always passes.
     */
    private long oldTime = 0;

    public CircleLayoutMenu(Context context) {
        super(context);
        init(context);
    }

    public CircleLayoutMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceUtil.getResourcesIdByName(context, "layout", "epd_floating_body"), this);
        mArcLayout = (RectangleLayout) findViewById(ResourceUtil.getResourcesIdByName(getContext(), "id", "epd_floating_item_layout"));
        // Called once with true at construction, before any item is added.
        mArcLayout.switchState(true);

    }

    public void addItem(View item, final View.OnClickListener listener){
        mArcLayout.addView(item);
        // The click listener is replaced with the debounced wrapper; a null listener still
        // debounces but calls nothing.
        item.setOnClickListener(getItemClickListener(listener));
    }

    /**
     * A click within 1000 ms of the recorded time is dropped; every click, dropped or passed,
     * moves that time forward. All items share one timer.
     */
    private View.OnClickListener getItemClickListener(final View.OnClickListener listener) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View viewClicked) {
                // Redraws the item container on every click, dropped or passed.
                mArcLayout.invalidate();
                if (oldTime != 0 && (System.currentTimeMillis() - oldTime) < 1000) {
                    oldTime = System.currentTimeMillis();
                    return;
                }
                oldTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onClick(viewClicked);
                }
            }
        };
    }




    /**
     * Angles are forwarded unchanged; the caller computes them from the item count.
     */
    public void setmFromDegrees(float mFromDegrees) {
        mArcLayout.setmFromDegrees(mFromDegrees);
    }

    public void setmToDegrees(float mToDegrees) {
        mArcLayout.setmToDegrees(mToDegrees);
    }

    public void setChildSize(int childSize){
        mArcLayout.setChildSize(childSize);
    }
}
