/*
 * Builds a horizontal, clickable row that holds an optional square icon and a white label. Both
 * are sized from 4 % of the screen's shorter side. Callers set the image and the text through the
 * getters after construction.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * A button of an icon (getIv) and a text (getTv) side by side, on the button background.
 * textOnly leaves the icon out; noBackground makes it a plain text link.
 */
public class BaseButton extends LinearLayout {

    private final ImageView iv;
    private final TextView tv;

    public BaseButton(Context context, boolean textOnly, boolean noBackground) {
        super(context);
        // On a 720x1280 screen the shorter side gives 28.8, which makes a 28 px icon, an 8 px gap
        // and 23.04 px text.
        float textSize = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 0.04f;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (!noBackground) {
            setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_btn_bg"));
        }
        iv = new ImageView(context);
        LayoutParams ivParams = new LayoutParams((int) textSize, (int) textSize);
        ivParams.rightMargin = (int) (textSize * 0.3);
        addView(iv, ivParams);
        // GONE takes the icon and its right margin out of the layout, so a text-only button
        // centres its label alone.
        iv.setVisibility(textOnly ? GONE : VISIBLE);
        tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f);
        addView(tv);
    }

    public ImageView getIv() {
        return iv;
    }

    public TextView getTv() {
        return tv;
    }
}
