/*
 * Counts down on CountDownTimer in a mode chosen by the constructor. With a BaseButton it disables
 * the button and appends the remaining seconds to its label, then re-enables it and restores the
 * label and color at the end. With a TextView and callback it shows an auto-login message with the
 * seconds highlighted, then calls the callback. onTick records the remaining milliseconds for
 * getCurLeftTime. Texts come from createString.
 */
package com.talnora.os.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.callback.WelcomeCountDownCallback;
import com.talnora.os.ui.view.base.BaseButton;

/**
 * 倒计时类，用于验证码按钮和自动登录提示
 */

public class TimerCount extends CountDownTimer {
    private TextView countDownTextView;
    private BaseButton mButton;
    private Context mContext;
    private ColorStateList originColor;

    private WelcomeCountDownCallback welcomeCountDownCallback;
    private long curLeftTime;

    /**
     * Sets neither view, so ticks only record curLeftTime and onFinish does nothing.
     */
    public TimerCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TimerCount(long millisInFuture, long countDownInterval, BaseButton btn) {
        super(millisInFuture, countDownInterval);
        mButton = btn;
        mContext = mButton.getContext();
        // Saves the label's original colors, because onTick recolors the label and onFinish must
        // put them back.
        originColor = mButton.getTv().getTextColors();
    }

    public TimerCount(long millisInFuture, long countDownInterval, TextView countDownTextView, WelcomeCountDownCallback welcomeCountDownCallback) {
        super(millisInFuture, countDownInterval);
        this.countDownTextView = countDownTextView;
        mContext = this.countDownTextView.getContext();
        this.welcomeCountDownCallback = welcomeCountDownCallback;
    }

    @Override
    public void onTick(long milliSecond) {
        Log.i("efun", "当前剩余时间：" + milliSecond);
        // Saved before either view branch, so getCurLeftTime works in every mode.
        this.curLeftTime = milliSecond;
        //文本域和按钮的逻辑不一样，只能根据传入的widget类型定义了
        if (countDownTextView != null) {
            // Integer division truncates, so 4999 ms shows as 4.
            long leftTime = milliSecond / 1000;
            // 多语言使用占位符填入剩余秒数
            String msg = createString("autologin_soon");
            // The resource text must carry a format placeholder for a long, such as %d, for the
            // seconds.
            msg = String.format(msg, leftTime);
            SpannableString spannableString = new SpannableString(msg);
            countDownTextView.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_aulogin_soon")));
            // Colors only the last three characters, so the message template must end with the
            // number and up to its trailing text within that span.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_countdown_number"))), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countDownTextView.setText(spannableString);
        } else if (mButton != null) {
            // Disabled on every tick, so the button stays unclickable until onFinish.
            mButton.setEnabled(false);
            String msg = createString("btn_get_vercode");
            String leftTime = String.valueOf(milliSecond / 1000);
            // Produces, for example, the label text followed by "(42)".
            mButton.getTv().setText(msg + "(" + leftTime + ")");
            mButton.getTv().setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_problem")));
        }
    }

    @Override
    public void onFinish() {
        // No constructor sets both views, so exactly one branch can run, or none for the
        // two-argument constructor.
        if (mButton != null) {
            mButton.setEnabled(true);
            mButton.getTv().setText(createString("btn_get_vercode"));
            mButton.getTv().setTextColor(originColor);
        } else if (welcomeCountDownCallback != null) {
            welcomeCountDownCallback.onFinish();
        }
    }

    public long getCurLeftTime() {
        return curLeftTime;
    }


    /**
     * Looks up the resource named by the lower-cased SDK language, "_" and name. For example,
     * language "xx" gives "xx_btn_get_vercode". It returns "" when no language is set.
     */
    public String createString(String name) {
        String language = EfunResConfiguration.getSDKLanguage(mContext);
        language = language.toLowerCase();
        String localText = "";
        if (!TextUtils.isEmpty(language)) {
            language += "_" + name;
            localText = EfunResourceUtil.findStringByName(mContext, language);
        } else {
            EfunLogUtil.logE("sdk has not set the value of language,please check it!");
        }
        return localText;
    }
}
