/*
 * Scales a text view to 90 % while it is pressed and back to full size on release.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.widget.TextView;

/** A text button that shrinks a little while it is pressed. */
public class ZoomTextView extends TextView {

    public ZoomTextView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // By default the scale pivots on the view's centre, so the text shrinks in place.
        setScaleX(pressed ? 0.9f : 1f);
        setScaleY(pressed ? 0.9f : 1f);
    }
}
