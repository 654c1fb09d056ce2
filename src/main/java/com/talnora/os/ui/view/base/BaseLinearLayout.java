/*
 * Measures the screen once, picks the portrait or landscape column, and derives every size from
 * that column and from mTextSize. Each helper appends its view to container, so the order of the
 * calls in initView is the order on screen, top to bottom. Sizes come from Constants.ViewSize
 * arrays: [index] is a fraction of the screen width and [index + 2] is a height-to-width ratio.
 * Because initView runs inside this constructor, fields that a subclass assigns in its own
 * initializers or constructor still hold their defaults while it runs.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

/**
 * Base of the login screens built in code: a centred panel (container) sized from the screen by
 * Constants.ViewSize.BACKGROUND, which initView fills top to bottom. initView runs from this
 * constructor, so a subclass's views exist as soon as it is built (a look that depends on a
 * subclass's constructor arguments is set after super()). The helpers below build the parts the
 * login screens share: title, lines of text, inputs, code rows, buttons, links and the problem button.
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
        // A square screen counts as portrait.
        isPortrait = mScreenHeight >= mScreenWidth;
        index = isPortrait ? 1 : 0;
        // This is the shorter side, so 1080x1920 and 1920x1080 both give 43.2.
        mTextSize = (isPortrait ? mScreenWidth : mScreenHeight) * 0.04f;

        setGravity(Gravity.CENTER);
        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context,
                isPortrait ? "efun_ui_bg_portrait" : "efun_ui_bg_landscape"));
        // The panel's height follows its width, not the screen height; a 0.8 fraction on a 1080 px
        // wide screen makes it 864 px wide.
        int width = (int) (mScreenWidth * Constants.ViewSize.BACKGROUND[index]);
        addView(container, new LayoutParams(width, (int) (width * Constants.ViewSize.BACKGROUND[index + 2])));
        // This call comes last, so mContext, the sizes and container are all set when the subclass
        // fills the panel.
        initView();
    }

    public abstract void initView();

    /** The string of the SDK language, see EfunHelper.getString. */
    protected String getString(String name) {
        return EfunHelper.getString(mContext, name);
    }

    /** The look of a screen by its sign (Constants.WidgetSign): "phone" 1, "help" 7, else "efun". */
    protected static String look(int sign) {
        // Phone login gets "phone" and the help centre gets "help". Every other sign, unknown ones
        // included, falls back to "efun".
        return sign == Constants.WidgetSign.PHONE_LOGIN ? "phone" : sign == Constants.WidgetSign.HELP_CENTER ? "help" : "efun";
    }

    /** Layout params sized by a Constants.ViewSize array (width fraction at index, height ratio at index + 2), the gap above them topMargin. */
    protected LayoutParams sized(double[] size, float topMargin) {
        // With a fraction of 0.8 and a ratio of 0.15 on a 1080 px wide screen, this gives 864 by
        // 129 px.
        int width = (int) (mScreenWidth * size[index]);
        LayoutParams params = new LayoutParams(width, (int) (width * size[index + 2]));
        params.topMargin = gap(topMargin);
        return params;
    }

    /** A gap between the panel's rows: half as high in landscape, where the panel is too low for the portrait gaps. */
    protected int gap(float margin) {
        // gap(43.2) is 43 in portrait and 21 in landscape; the cast drops the fraction.
        return (int) (isPortrait ? margin : margin / 2);
    }

    protected int color(String name) {
        return getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, name));
    }

    /** Adds the screen's title, the string name, at the top of the panel. */
    protected TextView addTitle(String name) {
        TextView title = new TextView(mContext);
        title.setText(getString(name));
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title's gap is a full mTextSize, which gap halves in landscape.
        params.topMargin = gap(mTextSize);
        container.addView(title, params);
        return title;
    }

    /** Adds a centred line of text an input wide, in the colour name, its text size times mTextSize. */
    protected TextView addLine(String colour, float size, float topMargin) {
        TextView line = new TextView(mContext);
        line.setGravity(Gravity.CENTER);
        line.setTextColor(color(colour));
        line.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * size);
        LayoutParams params = sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, topMargin);
        // The input's width is kept, but the height follows the text, so long lines wrap instead
        // of being cut at an input's height.
        params.height = LayoutParams.WRAP_CONTENT;
        container.addView(line, params);
        return line;
    }

    /** Adds a row an input wide: the code input, which takes what the get-code button beside it leaves. */
    protected void addCodeRow(EditText input, BaseButton button) {
        LinearLayout row = new LinearLayout(mContext);
        // The row's gap is half of mTextSize before gap halves it again in landscape.
        container.addView(row, sized(Constants.ViewSize.EDITTEXT_PHONE_PASSWORD, mTextSize * 0.5f));
        // With zero width and weight 1, the input gets whatever the button and its left margin
        // leave of the row.
        row.addView(input, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        LayoutParams buttonParams = sized(Constants.ViewSize.BUTTON_VERCODE, 0);
        // The button keeps its BUTTON_VERCODE width but takes the row's height, so both parts line
        // up.
        buttonParams.height = LayoutParams.MATCH_PARENT;
        buttonParams.leftMargin = (int) (mTextSize * 0.3);
        row.addView(button, buttonParams);
    }

    /** A one-line input on the drawable bg (null: set later) with the string hint; a password input hides its text. */
    protected EditText newInput(String bg, String hint, boolean password) {
        EditText input = new EditText(mContext);
        input.setSingleLine();
        if (bg != null) {
            input.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, bg));
        }
        input.setHint(getString(hint));
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.8f);
        input.setTextColor(color("ui_edittext_text_color"));
        input.setHintTextColor(color("ui_hint_text_color"));
        input.setPadding((int) (mTextSize * 0.5), 0, (int) (mTextSize * 0.5), 0);
        // Without this, the EditText keeps its default input type and shows plain text.
        if (password) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return input;
    }

    /** A text button of the string name on the drawable bg (null: the button background). */
    protected BaseButton newButton(String bg, String name) {
        // textOnly hides the icon; the default button background stays unless bg replaces it.
        BaseButton button = new BaseButton(mContext, true, false);
        if (bg != null) {
            button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, bg));
        }
        button.getTv().setText(getString(name));
        return button;
    }

    /** A text link of the string name, in the colour of the member screens' links. */
    protected BaseButton newLink(String name) {
        // noBackground leaves the view without a background, so only the coloured text shows.
        BaseButton link = new BaseButton(mContext, true, true);
        link.getTv().setText(getString(name));
        link.getTv().setTextColor(color("ui_text_efun_login"));
        return link;
    }

    /** Adds the "btn_problems" button (question mark and text) at the bottom of the panel, as the index has it. */
    protected BaseButton addProblemButton() {
        // Unlike in newButton, the icon stays visible here to show the question mark.
        BaseButton problem = new BaseButton(mContext, false, false);
        problem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
        problem.getTv().setText(getString("btn_problems"));
        // The gap above it is one mTextSize, halved in landscape.
        container.addView(problem, sized(Constants.ViewSize.BUTTON_PROBLEM, mTextSize));
        return problem;
    }
}
