/*
 * Subclasses the support LinearLayoutManager in this package; the context-only constructor gives
 * the default vertical list.
 */
package epd.android.support.v7.widget;

import android.content.Context;

/** The support LinearLayoutManager under the platform's own package. */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
