/*
 * Runs the screen that binds a phone number to the current member and shows the reward for doing
 * so. The user picks an area from a full-screen country list, and the number is checked against
 * that area's pattern before the presenter is asked to send a code and later to verify it. The
 * presenter is created in onCreate and reports back through the View callbacks below, which fill
 * the area lists, show where the code went, hide the entry area once the phone is bound, and show
 * or mark the gift. areaCode and pattern are written by the picker callback and read by both code
 * buttons. rewardId comes from gift data and is sent when claiming.
 */
package epd.module.Person.security.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.CountryListFragment;
import epd.module.Person.bean.CountryBean;
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.phone.PersonSafePhoneContract;
import epd.module.Person.security.phone.bean.PersonSafePerfectInfoGiftBean;
import epd.module.Person.security.phone.presenter.PersonSafePhonePresenter;
import epd.utils.CommonUtil;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;
import epd.widget.PullDownEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机页
 */
public class PersonSafePhoneFr extends BaseContainFragment implements PersonSafePhoneContract.View {

    private LinearLayout llReword;
    private TextView tvRewordDesc, tvNotifyPhone, tvValidateNumber;
    private PullDownEditText mPullDownEditText;
    private EditText etPhoneNumber, etValidateCode;
    private RelativeLayout llHandle, mProgressBar;

    private Button btnAcquireValidateCode, btnValidate, btnGift;
    /**
     * Set in initView. Toasts and resource lookups in the click handlers use it, so it is null
     * until the view has been bound.
     */
    private FragmentContainerActivity mActivity;

    private PersonSafePhoneContract.Presenter mPresenter;
    private Dialog areaDialog;
    /**
     * Non-null only while a resend countdown runs. timingSecond uses it as a guard, so a second
     * press cannot start a second timer.
     */
    private Timer t;
    private ImageView ivLoading;

    /**
     * Both lists start empty, so the area field's empty check works before any area data arrives.
     * setAreaModuleBeen replaces them whole.
     */
    private List<AreaBean.HotBean> hotAreaList = new ArrayList<>();
    private List<AreaBean.AllBean> allAreaList = new ArrayList<>();
    /**
     * Written only together with a non-null pattern in the picker callback. It is passed to both
     * the acquire and the verify calls.
     */
    private String areaCode;
    /**
     * Regex of the chosen area. Null means no chosen code was found in allAreaList, and the code
     * button then refuses to send.
     */
    private String pattern;
    /**
     * Id of the first gift entry from the last showBindPhoneGift. It stays null until gift data
     * with at least one entry arrives.
     */
    private String rewardId;

    public PersonSafePhoneFr() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the host activity and this fragment as its view, so the presenter's callbacks
        // come back to the methods below.
        mPresenter = new PersonSafePhonePresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        // The layout id is resolved from its name at runtime through the resource utility, not
        // from a generated R constant.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_phone");
    }

    @Override
    protected void onActivityCreated(@Nullable View view, Bundle bundle) {
        PlatformLogUtil.logI("Locale = " + getActivity().getResources().getConfiguration().locale);
        initView(view);
    }

    @Override
    protected void loadData() {
        // Nothing loads until the view is prepared and the fragment is visible. Both flags are
        // checked together.
        if (isPrepared && isVisible) {
            super.loadData();
            mPresenter.start();
            // Areas are fetched only for a logged-in member whose phone is not yet authorised. For
            // a bound member the lists stay empty, and tapping the area field only shows the
            // no-data toast.
            if (PlatformContext.getInstance().getMember() != null && !PlatformContext.getInstance().getMember().memberIsAuthPhone()) {
                //未绑定的话再执行下一步获取地区列表
                mPresenter.loadAreas();
            }
        }
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    protected void setOnClickEvent() {
        /*
         * 点击选择区域
         * */
        mPullDownEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty lists mean the area data has not arrived or was never requested. A toast
                // is shown instead of opening an empty picker.
                if (allAreaList.isEmpty() && hotAreaList.isEmpty()) {
                    EfunToast.showS(getActivity(), LanguageUtil.getString(mActivity, "no_data"));
                } else {
                    /*
                     * 隐藏软键盘
                     * */
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                        if (imm != null) {
                            // The keyboard is hidden only when a view has focus, because the
                            // window token is taken from that focused view.
                            if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }

                        CountryListFragment countryListFragment = new CountryListFragment();
                        // The picker gets the same list objects this fragment holds, already
                        // sorted by setAreaModuleBeen.
                        countryListFragment.setAllCountryList(allAreaList);
                        countryListFragment.setHotCountryList(hotAreaList);
                        countryListFragment.setCallback(new CountryListFragment.Callback() {
                            @Override
                            public void onFinish(CountryBean countryBean) {
                                // areaCode and pattern are set only when the chosen code is found
                                // in allAreaList. Otherwise pattern stays null, and the code
                                // button asks for an area again.
                                if (countryBean != null) {
                                    // For example, name "X" and code "86" give "X +86".
                                    // getNormalText later returns this text, and that is what the
                                    // code button's area check reads.
                                    mPullDownEditText.setNormalText(countryBean.getCountryName() + " +" + countryBean.getCode());
                                    // Cleared first, so the previous area's pattern cannot survive
                                    // a code that is not in allAreaList. areaCode is not cleared,
                                    // but the null pattern blocks sending.
                                    pattern = null;
                                    // The loop does not stop at a match, so if several entries
                                    // share a code, the last one's pattern and code win.
                                    for (AreaBean.AllBean b : allAreaList) {
                                        if (b.getAreaCode().equals(countryBean.getCode())) {
                                            pattern = b.getPattern();
                                            areaCode = countryBean.getCode();
                                        }
                                    }
                                }
                            }
                        });
                        ((FragmentContainerActivity) getActivity()).addFrWithFullScreen(countryListFragment, "");
                    }
                }
            }
        });

        /*
         * 获取验证码
         * */
        btnAcquireValidateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the text set by the picker callback, or empty when no area has been
                // picked.
                String area = mPullDownEditText.getNormalText();
                String phoneNumber = etPhoneNumber.getText().toString().trim();
                // Checks run in order: area chosen (and found with its pattern), number not
                // empty, then number matching the chosen area's pattern. String.matches must
                // match the whole trimmed input, not a part of it.
                if (EfunStringUtil.isEmpty(area) || pattern == null) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_choose_area"));
                } else if (EfunStringUtil.isEmpty(phoneNumber)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_phone_number"));
                } else if (!phoneNumber.matches(pattern)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_input_right_phone"));
                } else {
                    // The notice view is passed along with the code and the number.
                    mPresenter.acquireValidateCode(areaCode, phoneNumber, tvNotifyPhone);
                    // The countdown starts as soon as the request is issued, whatever the
                    // request's outcome.
                    timingSecond(btnAcquireValidateCode);
                }
            }
        });

        /*
         * 验证
         * */
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String vCode = etValidateCode.getText().toString().trim();
                String phoneNumber = etPhoneNumber.getText().toString().trim();
                // Only the code is checked for emptiness here. The number and areaCode are read as
                // they are at the time of the tap.
                if (EfunStringUtil.isEmpty(vCode)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "person_account_email_enter_vcode"));
                } else {
                    mPresenter.sendValidateCode(areaCode, vCode, phoneNumber);
                }
            }
        });

        /*
         * 领取奖励
         * */
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever id the last gift data supplied.
                mPresenter.getBindPhoneGift(rewardId);
            }
        });
    }

    /**
     * 验证码重发
     *
     * @param button
     */
    private void timingSecond(final Button button) {
        // A running countdown makes further calls do nothing until it resets t to null.
        if (t == null) {
            PlatformLogUtil.logI("timingSecond");
            t = new Timer();
            // The label is looked up once and reused on every tick.
            final String timingString = LanguageUtil.getString(mActivity, "person_account_resend");
            TimerTask task = new TimerTask() {
                // The counter lives in the task, so each new countdown starts again from 60.
                int timeCount = 60;

                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so view changes are posted to the
                    // UI thread. Ticks are skipped while the fragment is removing or detached,
                    // until onDestroy cancels the timer.
                    if (!isRemoving() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (button != null) {
                                    // The first tick shows, for example, "Resend(60)" if the label
                                    // reads "Resend".
                                    button.setText(timingString + "(" + timeCount + ")");
                                }
                                timeCount--;
                                // Trace: the tick that shows 60 leaves the count at 59, and the
                                // tick that shows 1 brings it to 0 and restores the button. The
                                // button stays disabled for about 60 one-second ticks.
                                if (timeCount == 0) {
                                    button.setClickable(true);
                                    button.setSelected(true);
                                    button.setText(timingString);
                                    button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
                                    // The timer is cancelled and set to null so the next valid
                                    // press can start a fresh countdown.
                                    t.cancel();
                                    t = null;
                                }
                            }
                        });
                    }
                }
            };
            // The first tick runs after 1 ms and then every 1000 ms on the Timer's background
            // thread.
            t.schedule(task, 1, 1000);
            if (button != null) {
                // The button is disabled right away on the calling thread, before the first tick
                // posts any text.
                button.setClickable(false);
                button.setSelected(false);
                button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_unenable_shape"));
            }
        }
    }

    @Override
    public void initView(View view) {
        // The cast assumes the host is a FragmentContainerActivity. Any other host makes it throw
        // ClassCastException.
        mActivity = (FragmentContainerActivity) getActivity();
        // Every view id is resolved by its name at runtime with the resource utility.
        llReword = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_phone_reword"));
        tvRewordDesc = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_phone_reword"));
        tvNotifyPhone = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_phone_validate"));
        mPullDownEditText = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_phone_area"));
        llHandle = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_person_safe_phone_handle"));
        etPhoneNumber = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_phone_number"));
        etValidateCode = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_phone_validate"));
        btnAcquireValidateCode = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_phone_send_validate_code"));
        btnValidate = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_phone_validate"));
        btnGift = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_phone_gift"));
        tvValidateNumber = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_phone_number"));
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));

        // Hints and labels come from LanguageUtil at runtime rather than from the layout.
        etPhoneNumber.setHint(LanguageUtil.getString(mActivity, "person_account_phone_number"));
        etValidateCode.setHint(LanguageUtil.getString(mActivity, "person_account_phone_enter_vcode"));
        btnAcquireValidateCode.setText(LanguageUtil.getString(mActivity, "person_account_phone_get_vcode"));
        btnValidate.setText(LanguageUtil.getString(mActivity, "person_account_phone_verify"));
        btnGift.setText(LanguageUtil.getString(mActivity, "person_account_phone_claim_reward"));
        tvNotifyPhone.setText(LanguageUtil.getString(mActivity, "person_account_phone_vcode_send_to"));
        TextView tvTips = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_phone_tips"));
        tvTips.setText(LanguageUtil.getString(mActivity, "person_account_phone_desc"));

        // This is the default reward text until showBindPhoneGift replaces it.
        tvRewordDesc.setText(LanguageUtil.getString(mActivity, "person_account_no_reward"));
        mPullDownEditText.setHint(LanguageUtil.getString(mActivity, "person_safe_account_choose_area"));
    }

    @Override
    public void setAreaModuleBeen(AreaBean areaBean) {
        // A null bean, or a null hot or all part, leaves the matching current list untouched.
        if (areaBean != null) {
            if (areaBean.getHot() != null) {
                hotAreaList = areaBean.getHot();
            }
            if (areaBean.getAll() != null) {
                List<AreaBean.AllBean> tempList = areaBean.getAll();
                //排序
                Collections.sort(tempList, new Comparator<AreaBean.AllBean>() {
                    @Override
                    public int compare(AreaBean.AllBean o1, AreaBean.AllBean o2) {
                        return o1.getAreaName().compareTo(o2.getAreaName());
                    }
                });
                // The field now points to the sorted list, and later pickers receive this order.
                allAreaList = tempList;
            }
        }
    }

    @Override
    public void showReceiveNumber(String phoneNumber) {
        // The presenter may answer after the fragment has started leaving. This guard, repeated in
        // each callback, skips view updates then.
        if (!isRemoving() && getActivity() != null) {
            // The number is appended right after the label with no separator added here.
            tvNotifyPhone.setText(LanguageUtil.getString(mActivity, "person_account_phone_vcode_send_to") + phoneNumber);
            tvNotifyPhone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideHandlerArea(String privateNumber) {
        if (!isRemoving() && getActivity() != null) {
            // Hides the area, number and code inputs and the verify button, then shows the
            // verified number in their place.
            llHandle.setVisibility(View.GONE);
            btnValidate.setVisibility(View.GONE);
            tvValidateNumber.setText(LanguageUtil.getString(mActivity, "person_account_phone_verified_phone_number") + privateNumber);
            tvValidateNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBindPhoneGift(PersonSafePerfectInfoGiftBean giftBean) {
        if (!isRemoving() && getActivity() != null) {
            if (PlatformContext.getInstance().getMember() != null) {
                // A default DataBean is used when the gift data is null or empty, so the checks
                // below always have a bean to read.
                PersonSafePerfectInfoGiftBean.DataBean dataBean = new PersonSafePerfectInfoGiftBean.DataBean();
                if (giftBean.getData() != null && giftBean.getData().size() != 0) {
                    dataBean = giftBean.getData().get(0);
                    // rewardId is updated only when an entry exists. Otherwise it keeps its
                    // earlier value.
                    rewardId = dataBean.getId();
                }
                Member member = PlatformContext.getInstance().getMember();

                // The claimed-gift state takes precedence. Otherwise an empty reward description
                // means no reward is shown.
                if (member.isIsGetBindPhoneGift()) {
                    //已经领取礼品
                    tvRewordDesc.setText(LanguageUtil.getString(mActivity, "person_account_phone_has_claimed_gift"));
                    btnGift.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(dataBean.getAwardDesc())) {
                    tvRewordDesc.setText(LanguageUtil.getString(getActivity(), "person_account_no_reward"));
                    btnGift.setVisibility(View.GONE);
                } else {
                    tvRewordDesc.setText(dataBean.getAwardDesc());
                    // The claim button appears only when a reward exists and the member's
                    // isAuthPhone is "1".
                    btnGift.setVisibility("1".equals(member.getIsAuthPhone()) ? View.VISIBLE : View.GONE);
                }


                // An already bound member skips the entry form and sees the stored phone number
                // instead.
                if ("1".equals(member.getIsAuthPhone())) {
                    hideHandlerArea(member.getPhone());
                }
            }
        }
    }

    @Override
    public void showLoading() {
        if (!isRemoving() && getActivity() != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            // The loading image is played as an animated GIF through Glide's asGif.
            Glide.with(mActivity)
                    .load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading"))
                    .asGif()
                    .into(ivLoading);
        }
    }

    @Override
    public void stopLoading() {
        if (!isRemoving() && getActivity() != null) {
            mProgressBar.setVisibility(View.GONE);
            // Loading an empty string into the image view replaces the running GIF, which stops
            // the animation.
            Glide.with(mActivity)
                    .load("")
                    .into(ivLoading);
        }
    }

    @Override
    public void onGetReward() {
        if (!isRemoving() && getActivity() != null) {
            // A successful claim leaves the same state as the already-claimed branch in
            // showBindPhoneGift.
            tvRewordDesc.setText(LanguageUtil.getString(mActivity, "person_account_phone_has_claimed_gift"));
            btnGift.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running ends with the screen, so its timer thread does not outlive
        // it. t is not cleared here: a last tick already posted may still run and cancel it.
        if (t != null) {
            t.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delegates to the base class only. This fragment adds no result handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
