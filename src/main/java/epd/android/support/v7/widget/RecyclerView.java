package epd.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The support RecyclerView under the platform's own package; Adapter, ViewHolder and the rest are inherited. */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
