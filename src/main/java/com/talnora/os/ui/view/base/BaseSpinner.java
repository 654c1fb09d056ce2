/*
 * Lays out a clickable row with the chosen country code filling the left and a fixed-size triangle
 * at the right. Sizes follow the orientation and the screen's shorter side. Callers write the
 * picked code into getEtCountryCode and read it back from there.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

/**
 * The country-code field of the phone screens: the code (getEtCountryCode, empty until one is picked
 * from the country list) and a triangle that marks it as a list. Its screen gives it the spinner
 * background of its look.
 */
public class BaseSpinner extends LinearLayout {

    private final TextView etCountryCode;

    public BaseSpinner(Context context) {
        super(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 1 is portrait (square included) and 0 is landscape; this picks the column of
        // INVERTED_TRIANGLE read below.
        int index = metrics.heightPixels >= metrics.widthPixels ? 1 : 0;
        float textSize = Math.min(metrics.widthPixels, metrics.heightPixels) * 0.04f;
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        etCountryCode = new TextView(context);
        // The hint shows only while the text is empty, that is, before a code is picked.
        etCountryCode.setHint(EfunHelper.getString(context, "choice_area"));
        etCountryCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f);
        etCountryCode.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_edittext_text_color")));
        etCountryCode.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hint_text_color")));
        etCountryCode.setPadding((int) (textSize * 0.5), 0, 0, 0);
        // Weight 1 with zero width gives the code all the room that the triangle and its margin
        // leave.
        addView(etCountryCode, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView triangle = new ImageView(context);
        triangle.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inverted_triangle"));
        int side = (int) (metrics.widthPixels * Constants.ViewSize.INVERTED_TRIANGLE[index]);
        // [index + 2] is the triangle's height-to-width ratio, so its height follows its width.
        LayoutParams triangleParams = new LayoutParams(side, (int) (side * Constants.ViewSize.INVERTED_TRIANGLE[index + 2]));
        triangleParams.rightMargin = (int) (textSize * 0.5);
        addView(triangle, triangleParams);
    }

    public TextView getEtCountryCode() {
        return etCountryCode;
    }
}
