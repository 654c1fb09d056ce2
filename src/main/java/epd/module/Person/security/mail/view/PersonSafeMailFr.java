/*
 * Runs the screen where a member binds an email address to the account or changes the bound one,
 * with a presenter doing the requests. Three areas take turns being visible: rlHandle for entering
 * an address and code, rlChange for confirming the old address with a code, and llFinish for
 * showing the bound address. The click listeners check the input and call the presenter. The
 * Contract.View methods below switch between the areas, show the loading overlay and update the
 * notices. currentBindedType decides whether a verification carries the old address, and the
 * timers t1 and t2 run the resend countdowns for the two code buttons.
 */
package epd.module.Person.security.mail.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.security.mail.PersonSafeMailContract;
import epd.module.Person.security.mail.presenter.PersonSafeMailPresenter;
import epd.utils.CommonUtil;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PersonSafeMailFr extends BaseContainFragment implements PersonSafeMailContract.View {

    //未绑过邮箱
    public static final int FIRST_BINDED = 0;
    //已经绑过邮箱
    public static final int RE_BINDED = 1;

    //绑定邮箱类型：0-未绑过邮箱，1-已经绑过邮箱
    private int currentBindedType = FIRST_BINDED;

    /**
     * Set in initView and used for resource and string lookups; the cast there requires the host
     * activity to be a FragmentContainerActivity.
     */
    private FragmentContainerActivity mActivity;

    private TextView tvRewordDesc;//奖励描述
    private RelativeLayout rlHandle;//首次绑定验证区域
    private TextView tvNotifyMail;//验证码发送邮箱提醒
    private EditText etMail;//输入的邮件号码
    private Button btnAcquireVCode;//验证码获取按钮
    private EditText etVCode;//输入的验证码
    private Button btnValidate;//验证按钮

    private RelativeLayout rlChange;//更换邮箱验证区域
    private TextView tvNotifyMailChange;//当前邮件号码
    private Button btnAcquireVCodeChange;//验证码获取按钮
    private EditText etVCodeChange;//当前验证码
    private Button btnValidateChange;//验证按钮

    private LinearLayout llFinish;//绑定成功视图ID
    private TextView tvValidateNumber;//已验证邮箱号码

    private Button btnChangeMail;//更改邮箱

    private RelativeLayout mProgressBar;//加载框
    private ImageView ivLoading;//加载图片

    /**
     * Created in onCreate, so it exists before any view callback or click can reach it.
     */
    private PersonSafeMailContract.Presenter mPresenter;

    //用户信息
    private Member mMember;

    /**
     * Countdown for the first-bind code button; non-null while a countdown is running, so that a
     * second start request is ignored.
     */
    private Timer t1;
    /**
     * Countdown for the change-area resend button, kept apart from t1 so the two areas count
     * independently.
     */
    private Timer t2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment as its view, which is why the view methods must
        // tolerate being called when the fragment is already going away.
        mPresenter = new PersonSafeMailPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        // The layout id is looked up by resource name at runtime rather than through a generated
        // constant.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_mail");
    }


    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        // The member is read before initView because initView picks the starting area from it;
        // with no member, the default first-bind layout stays as inflated.
        mMember = PlatformContext.getInstance().getMember();
        initView(view);
    }

    @Override
    public void initView(View view) {
        mActivity = (FragmentContainerActivity) getActivity();
        tvRewordDesc = (TextView) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "tv_person_safe_mail_reword"));
        rlHandle = (RelativeLayout) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "rl_person_safe_mail_validate"));
        tvNotifyMail = (TextView) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "tv_person_safe_mail_notify"));
        etMail = (EditText) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "et_person_safe_mail_validate"));
        btnAcquireVCode = (Button) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "btn_person_safe_mail_acquire_vcode"));
        etVCode = (EditText) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "et_person_safe_mail_vcode"));
        btnValidate = (Button) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "btn_person_safe_mail_validate"));

        rlChange = (RelativeLayout) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "rl_person_safe_mail_change"));
        tvNotifyMailChange = (TextView) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "tv_person_safe_mail_notify_change"));
        btnAcquireVCodeChange = (Button) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "btn_person_safe_mail_acquire_vcode_change"));
        etVCodeChange = (EditText) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "et_person_safe_mail_validate_change"));
        btnValidateChange = (Button) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "btn_person_safe_mail_validate_change"));

        llFinish = (LinearLayout) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "ll_validate_finish"));
        tvValidateNumber = (TextView) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "tv_person_safe_mail_number"));
        btnChangeMail = (Button) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "btn_person_safe_mail_change"));
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "iv_loading"));

        //初始化界面文案
        btnAcquireVCode.setText(LanguageUtil.getString(mActivity, "person_account_phone_get_vcode"));
        btnAcquireVCodeChange.setText(LanguageUtil.getString(mActivity, "person_account_resend"));
        btnValidateChange.setText(LanguageUtil.getString(mActivity, "person_account_email_next_step"));
        ((TextView) view.findViewById(EfunResourceUtil.
                findViewIdByName(mActivity, "tv_person_safe_mail_tips")))
                .setText(LanguageUtil.getString(mActivity, "person_account_email_desc"));
        tvRewordDesc.setText(LanguageUtil.getString(mActivity, "person_account_email_points"));
        etMail.setHint(LanguageUtil.getString(mActivity, "person_account_email_enter_address"));
        etVCode.setHint(LanguageUtil.getString(mActivity, "person_account_email_enter_vcode"));
        etVCodeChange.setHint(LanguageUtil.getString(mActivity, "person_account_email_enter_vcode"));
        btnValidate.setText(LanguageUtil.getString(mActivity, "person_account_phone_verify"));
        // Example: a member whose email is bound gets RE_BINDED and the completion area showing
        // that address. An unbound member with a stored address gets it prefilled and locked in
        // etMail. A null member leaves the defaults.
        if (mMember != null) {
            if (mMember.memberIsBindEmail()) {
                currentBindedType = RE_BINDED;
                //已经绑定过
                tvRewordDesc.setText(LanguageUtil.getString(mActivity, "person_has_get_reward"));
                showBindCompletionSegment(mMember.getEmail());
            } else {
                if (!TextUtils.isEmpty(mMember.getEmail())) {
                    //未绑定，显示上次输入的邮箱
                    etMail.setText(mMember.getEmail());
                    etMail.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // Both flags must be set, so a call made before the view is prepared or while the page is
        // hidden does not start the presenter.
        if (isPrepared && isVisible) {
            super.loadData();
            mPresenter.start();
        }
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    /**
     * 设置点击事件
     */
    @Override
    protected void setOnClickEvent() {
        // Listeners for all five buttons are set here. Each one reads the field values at click
        // time rather than caching them.
        btnAcquireVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail;
                // A member with a stored address that is not yet bound had it prefilled and locked
                // in etMail. That address is used as is, and the format checks are skipped.
                // Without a member, the typed address is checked.
                if (mMember != null && !mMember.memberIsBindEmail() && !TextUtils.isEmpty(mMember.getEmail())) {
                    //之前填写过没有验证的邮箱地址，不需要用户输入，直接拿
                    mail = mMember.getEmail();
                } else {
                    mail = etMail.getText().toString();
                    if (TextUtils.isEmpty(mail)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_input_email"));
                        return;
                    }
                    if (!CommonUtil.isEmail(mail)) {
                        EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "person_input_valid_email"));
                        return;
                    }
                }
                // FIRST_BINDED matches the branch of showReceiveMail that fills tvNotifyMail. The
                // countdown starts as soon as the request is made, whatever its result.
                mPresenter.acquireValidateCode(mail, FIRST_BINDED);
                btnAcquireVCodeTimingSecond();
            }
        });
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here, not the email format; a prefilled, disabled
                // etMail is still read through its text.
                String mail = etMail.getText().toString();
                String vCode = etVCode.getText().toString();
                if (TextUtils.isEmpty(mail)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_input_email"));
                } else if (TextUtils.isEmpty(vCode)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_phone_enter_vcode"));
                } else {
                    // On a first bind the old address is passed as an empty string. After any
                    // bind, the address stored in PlatformContext's current member is sent as the
                    // old one, not the mMember captured at start.
                    if (currentBindedType == FIRST_BINDED) {
                        //首次绑定
                        mPresenter.sendValidateCode("", mail, vCode);
                    } else {
                        //已经绑定过，发送绑定参数
                        mPresenter.sendValidateCode(PlatformContext.getInstance().getMember().getEmail(), mail, vCode);
                    }
                }
            }
        });
        btnChangeMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a code for the bound address, with RE_BINDED routing the notice to
                // tvNotifyMailChange. This relies on mMember being non-null.
                mPresenter.acquireValidateCode(mMember.getEmail(), RE_BINDED);
                btnAcquireVCodeChangeTimingSecond();
            }
        });
        btnAcquireVCodeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend repeats the change request. The countdown helper does nothing while t2 is
                // set, and the button is unclickable during that time anyway.
                mPresenter.acquireValidateCode(mMember.getEmail(), RE_BINDED);
                btnAcquireVCodeChangeTimingSecond();
            }
        });
        btnValidateChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vCode = etVCodeChange.getText().toString();
                if (TextUtils.isEmpty(vCode)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_phone_enter_vcode"));
                } else {
                    // Only the code is passed; no address is read from this area.
                    mPresenter.validateOldMail(vCode);
                }
            }
        });
    }

    /**
     * Starts a 60-step countdown on btnAcquireVCode and disables the button until it ends. Ticks
     * run on a Timer thread and are posted to the UI thread before the views are touched.
     */
    private void btnAcquireVCodeTimingSecond() {
        if (t1 == null) {
            PlatformLogUtil.logI("timingSecond");
            t1 = new Timer();
            // The label is resolved once on the calling thread and reused by every tick.
            final String timingString = LanguageUtil.getString(mActivity, "person_account_resend");
            TimerTask timerTask = new TimerTask() {
                // Each task keeps its own counter, so a countdown started after a reset begins
                // again from 60.
                int timeCount = 60;

                @Override
                public void run() {
                    // The Timer thread may fire while the fragment is being removed or detached,
                    // until onDestroy cancels it. Returning here keeps it from touching
                    // getActivity() once that is null.
                    if (isRemoving() || getActivity() == null)
                        return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btnAcquireVCode != null) {
                                btnAcquireVCode.setText(timingString + "(" + timeCount + ")");
                            }
                            // The count is shown before it is decremented. Example: the labels
                            // read 60, 59, and so on down to 1. On the tick that brings it to 0,
                            // the button is restored, which is about 59 seconds after the first
                            // tick.
                            if (--timeCount == 0) {
                                btnAcquireVCode.setClickable(true);
                                btnAcquireVCode.setSelected(true);
                                btnAcquireVCode.setText(timingString);
                                btnAcquireVCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
                                // Clearing t1 after cancelling is what lets the next tap start a
                                // fresh countdown.
                                t1.cancel();
                                t1 = null;
                            }
                        }
                    });
                }
            };
            // The first tick comes after 1 ms, so the count appears almost at once, and later
            // ticks come every 1000 ms.
            t1.schedule(timerTask, 1, 1000);
            // The button is disabled right away on this thread, before the first tick, so quick
            // repeated taps cannot fire another request.
            if (btnAcquireVCode != null) {
                btnAcquireVCode.setClickable(false);
                btnAcquireVCode.setSelected(false);
                btnAcquireVCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity,
                        "epd_person_btn_unenable_shape"));
            }
        }
    }


    /**
     * Same countdown as btnAcquireVCodeTimingSecond, but for btnAcquireVCodeChange and tracked by
     * t2.
     */
    private void btnAcquireVCodeChangeTimingSecond() {
        if (t2 == null) {
            PlatformLogUtil.logI("timingSecond");
            t2 = new Timer();
            final String timingString = LanguageUtil.getString(mActivity, "person_account_resend");
            TimerTask timerTask = new TimerTask() {
                int timeCount = 60;

                @Override
                public void run() {
                    // Same guard as in the first countdown, for a tick that fires while the
                    // fragment is being removed or detached.
                    if (isRemoving() || getActivity() == null)
                        return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btnAcquireVCodeChange != null) {
                                btnAcquireVCodeChange.setText(timingString + "(" + timeCount + ")");
                            }
                            // Example: 60 is shown first and 1 last; reaching 0 restores the
                            // button and clears t2 so resend can start again.
                            if (--timeCount == 0) {
                                btnAcquireVCodeChange.setClickable(true);
                                btnAcquireVCodeChange.setSelected(true);
                                btnAcquireVCodeChange.setText(timingString);
                                btnAcquireVCodeChange.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
                                t2.cancel();
                                t2 = null;
                            }
                        }
                    });
                }
            };
            t2.schedule(timerTask, 1, 1000);
            if (btnAcquireVCodeChange != null) {
                btnAcquireVCodeChange.setClickable(false);
                btnAcquireVCodeChange.setSelected(false);
                btnAcquireVCodeChange.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity,
                        "epd_person_btn_unenable_shape"));
            }
        }
    }

    @Override
    public void showLoading() {
        // Returns before the views are touched when the callback arrives after the fragment is
        // removed or detached.
        if (isRemoving() || getActivity() == null)
            return;

        mProgressBar.setVisibility(View.VISIBLE);
        // The loading drawable is found by name and played as an animated GIF in ivLoading.
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);
    }

    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null)
            return;

        mProgressBar.setVisibility(View.GONE);
        // Loading an empty model into the same view replaces the running GIF, so the animation
        // does not keep running behind the hidden overlay.
        Glide.with(mActivity).load("").into(ivLoading);
    }

    @Override
    public void showReceiveMail(String mail, int bindType) {
        if (isRemoving() || getActivity() == null)
            return;

        if (bindType == FIRST_BINDED) {
            tvNotifyMail.setText(LanguageUtil.getString(mActivity, "person_account_phone_vcode_send_to") + mail);
            tvNotifyMail.setVisibility(View.VISIBLE);
        } else if (bindType == RE_BINDED) {
            tvNotifyMailChange.setText(LanguageUtil.getString(mActivity, "person_account_phone_vcode_send_to") + mail);
            tvNotifyMailChange.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBindSegment() {
        // Only the toast is guarded by the activity check; the view changes below run in any case.
        if (getActivity() != null && !getActivity().isFinishing())
            EfunToast.showS(getActivity(), LanguageUtil.getString(getActivity(), "person_safe_email_validate_success"));

        // After the old address is verified, the first-bind area is shown again so a new address
        // can be entered. btnValidate then carries the change label.
        rlHandle.setVisibility(View.VISIBLE);
        rlChange.setVisibility(View.GONE);
        llFinish.setVisibility(View.GONE);

        btnValidate.setText(LanguageUtil.getString(mActivity, "person_account_email_change"));
        tvNotifyMail.setVisibility(View.GONE);
        btnAcquireVCode.setText(LanguageUtil.getString(mActivity, "person_account_phone_get_vcode"));
        // Stops a change-area countdown that is still running and makes its button usable again,
        // since that area is now hidden.
        if (t2 != null) {
            t2.cancel();
            t2 = null;
            btnAcquireVCodeChange.setClickable(true);
            btnAcquireVCodeChange.setSelected(true);
            btnAcquireVCodeChange.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
        }
    }

    /**
     * 绑定成功视图
     *
     * @param privateNumber 验证信息
     */
    @Override
    public void showBindCompletionSegment(String privateNumber) {
        if (isRemoving() || getActivity() == null)
            return;

        //设置绑定成功类型
        currentBindedType = RE_BINDED;

        rlHandle.setVisibility(View.GONE);
        rlChange.setVisibility(View.GONE);
        llFinish.setVisibility(View.VISIBLE);

        btnChangeMail.setText(LanguageUtil.getString(mActivity, "person_account_email_change"));
        tvValidateNumber.setText(LanguageUtil.getString(mActivity,
                "person_account_email_verified_email") + privateNumber);
        // Re-enables the field that initView may have locked, so a later change can take a new
        // address.
        etMail.setEnabled(true);

        // Ends a first-bind countdown still in progress and restores the button, so it starts
        // clean if the area is shown again.
        if (t1 != null) {
            t1.cancel();
            t1 = null;
            btnAcquireVCode.setClickable(true);
            btnAcquireVCode.setSelected(true);
            btnAcquireVCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
        }
    }

    @Override
    public void showReBindSegment() {
        // Shows only the change area. Unlike most callbacks here, it has no removal guard.
        llFinish.setVisibility(View.GONE);
        rlHandle.setVisibility(View.GONE);
        rlChange.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHandlerArea(String privateNumber) {
        if (isRemoving() || getActivity() == null)
            return;

        // Hides the entry area and shows the change button and verified address. It does not touch
        // llFinish or rlChange, so their visibility stays as it was.
        rlHandle.setVisibility(View.GONE);
        btnChangeMail.setVisibility(View.VISIBLE);
        btnChangeMail.setText(LanguageUtil.getString(mActivity, "person_account_email_change"));
        tvValidateNumber.setVisibility(View.VISIBLE);
        tvValidateNumber.setText(LanguageUtil.getString(mActivity,
                "person_account_email_verified_email") + privateNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Countdowns still running end with the screen, so their Timer threads do not outlive
        // it. t1 and t2 are not cleared here: a last tick already posted may still run and
        // cancel its Timer.
        if (t1 != null) {
            t1.cancel();
        }
        if (t2 != null) {
            t2.cancel();
        }
    }

    @Override
    public void clearEditText() {
        // Clears every input in both areas, including a prefilled etMail.
        etMail.setText("");
        etVCode.setText("");
        etVCodeChange.setText("");
    }
}
