/*
 * Shows a scrolling text with a title and an OK button. After initView has built the layout, the
 * constructor replaces the title text with titleName, and the caller fills the body through
 * getTvText.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

/** A text to read under the string title (the user agreement, a bound e-mail) and the OK button. */
public class NoticeView extends BaseLinearLayout {

    private TextView title;
    private TextView tvText;
    private BaseButton btnOk;

    public NoticeView(Context context, String titleName) {
        super(context);
        // Relies on initView having already run during super(context), since title is only
        // assigned there. title has no field initializer; one would run after the super call and
        // reset it to null.
        title.setText(getString(titleName));
    }

    @Override
    public void initView() {
        // The constructor overwrites this title text with the string named by titleName.
        title = addTitle("btn_ok");
        ScrollView scroll = new ScrollView(mContext);
        LayoutParams scrollParams = sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f);
        // Zero height with weight 1 lets the scroll area fill whatever space the title and OK
        // button leave, so long text scrolls while the button stays on screen.
        scrollParams.height = 0;
        scrollParams.weight = 1;
        container.addView(scroll, scrollParams);
        tvText = new TextView(mContext);
        tvText.setTextColor(color("ui_text_help"));
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.7f);
        scroll.addView(tvText);
        btnOk = newButton(null, "btn_ok");
        LayoutParams okParams = sized(Constants.ViewSize.BUTTON_LOGIN, mTextSize * 0.5f);
        // A bottom margin of one text size keeps the button off the lower edge of the container.
        okParams.bottomMargin = gap(mTextSize);
        container.addView(btnOk, okParams);
    }

    public TextView getTvText() {
        return tvText;
    }

    public BaseButton getBtnOk() {
        return btnOk;
    }
}
