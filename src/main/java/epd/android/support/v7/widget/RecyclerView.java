/*
 * Subclasses the support RecyclerView in this package and exposes its three constructors.
 */
package epd.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The support RecyclerView under the platform's own package; Adapter, ViewHolder and the rest are inherited. */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * From a layout: the support class reads its own attributes through its library's R class,
     * which no build here generates, so the list takes only its id from the layout.
     */
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context);
        // Reads android:id from the android namespace; when the id is missing, NO_ID is used, so
        // the view has no id.
        setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", android.view.View.NO_ID));
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        // This constructor passes the attributes on, so the support class reads them itself.
        super(context, attrs, defStyle);
    }
}
