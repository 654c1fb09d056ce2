/*
 * Stacks a square image that shrinks when pressed over a centred white caption. The image side is
 * a fraction of the screen width, taken from the orientation's column of BUTTON_EFUN_LOGIN.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.os.utils.Constants;

/**
 * A big login button of the index: the method's image (getImg, the click target) with its name
 * (getTv) below.
 */
public class BaseLoginButton extends LinearLayout {

    private final ImageView img;
    private final TextView tv;

    public BaseLoginButton(Context context) {
        super(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        boolean portrait = metrics.heightPixels >= metrics.widthPixels;
        float textSize = Math.min(metrics.widthPixels, metrics.heightPixels) * 0.04f;
        // Unlike the text size, this uses the width rather than the shorter side, so in landscape
        // the fraction applies to the longer side.
        int side = (int) (metrics.widthPixels * Constants.ViewSize.BUTTON_EFUN_LOGIN[portrait ? 1 : 0]);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // ZoomImageView scales to 90 % while pressed, which is this button's feedback.
        img = new ZoomImageView(context);
        addView(img, new LayoutParams(side, side));
        tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.7f);
        tv.setGravity(Gravity.CENTER);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // On a screen whose shorter side is 1080 px, the text unit is 43.2: 30.24 px text with 12
        // px above it.
        tvParams.topMargin = (int) (textSize * 0.3);
        addView(tv, tvParams);
    }

    public ImageView getImg() {
        return img;
    }

    public TextView getTv() {
        return tv;
    }
}
