/*
 * Scales an image view to 90 % while it is pressed and back to full size on release.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.widget.ImageView;

/** An image button that shrinks a little while it is pressed. */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The scale pivots on the view's centre by default.
        setScaleX(pressed ? 0.9f : 1f);
        setScaleY(pressed ? 0.9f : 1f);
    }
}
