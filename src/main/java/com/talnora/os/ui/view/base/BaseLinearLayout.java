package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

/**
 * Base of the login screens built in code: a centred panel (container) sized from the screen by
 * Constants.ViewSize.BACKGROUND, which initView fills top to bottom. initView runs from this
 * constructor, so a subclass's views exist as soon as it is built.
 */
public abstract class BaseLinearLayout extends LinearLayout {

    protected Context mContext;
    protected int mScreenWidth;
    protected int mScreenHeight;
    /** 4 % of the screen's shorter side; the unit of margins and text sizes. */
    protected float mTextSize;
    /** 0 landscape, 1 portrait: the Constants.ViewSize column; [index + 2] is the height-to-width ratio. */
    protected int index;
    protected boolean isPortrait;
    protected LinearLayout container;

    public BaseLinearLayout(Context context) {
        super(context);
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        isPortrait = mScreenHeight >= mScreenWidth;
        index = isPortrait ? 1 : 0;
        mTextSize = (isPortrait ? mScreenWidth : mScreenHeight) * 0.04f;

        setGravity(Gravity.CENTER);
        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context,
                isPortrait ? "efun_ui_bg_portrait" : "efun_ui_bg_landscape"));
        int width = (int) (mScreenWidth * Constants.ViewSize.BACKGROUND[index]);
        addView(container, new LayoutParams(width, (int) (width * Constants.ViewSize.BACKGROUND[index + 2])));
        initView();
    }

    public abstract void initView();

    /** The string of the SDK language, see EfunHelper.getString. */
    protected String getString(String name) {
        return EfunHelper.getString(mContext, name);
    }
}
