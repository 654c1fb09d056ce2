/*
 * Runs the member-account screen: a member whose account is already bound sees that account name,
 * and any other member sees a form to bind an account name and password. Input is checked against
 * fixed regular expressions as the user types and again on submit, and valid input goes to
 * PersonSafeAccountPresenter. The presenter reports back through the view callbacks: area lists,
 * the switch to the code-and-password step, and the switch to the member display. The phone path
 * keeps shared state across taps. The area picker sets countryBean, areaCode and pattern, the Next
 * Step button captures phone, and resend and upgrade then reuse that pair. A single Timer drives a
 * 60-second resend countdown, which is cancelled in onDestroy.
 */
package epd.module.Person.security.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.CountryListFragment;
import epd.module.Person.bean.CountryBean;
import epd.module.Person.security.account.PersonSafeAccountContract;
import epd.module.Person.security.account.presenter.PersonSafeAccountPresenter;
import epd.module.Person.security.info.bean.AreaBean;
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
import java.util.regex.Pattern;

/**
 * 会员账号 Fragment
 */
public class PersonSafeAccountFr extends BaseContainFragment implements PersonSafeAccountContract.View {

    private LinearLayout llBind;
    private LinearLayout llEfunBind;
    private EditText etEfunName;
    private ImageView ivVerifyEfunName;
    private EditText etEfunBindPwd;
    private ImageView ivEfunBindEye;
    private ImageView ivEfunBindVerifyPwd;
    private Button btnEfunBindUpgrade;
    /**
     * True while the account password is masked; each eye tap flips it after switching the
     * transformation method.
     */
    private boolean isEfunPwdHidden = true;

    private LinearLayout llPhoneFill;
    private LinearLayout llPhoneBind;
    private PullDownEditText pdetPhoneArea;
    private EditText etPhoneNumber;
    private Button btnNextStep;
    private TextView tvPhoneBindTips;
    private EditText etVCode;
    private Button btnResend;
    private EditText etPhoneBindPwd;
    private ImageView ivPhoneBindEye;
    private ImageView ivPhoneBindVerifyPwd;
    private Button btnPhoneBindUpgrade;
    /**
     * Same masking flag as isEfunPwdHidden, but for the phone-step password field.
     */
    private boolean isPhonePwdHidden = true;

    private LinearLayout llMember;
    private TextView tvMemberName;

    private RelativeLayout mProgressBar;
    private ImageView ivLoading;

    private FragmentContainerActivity mActivity;

    private Dialog areaDialog;

    /**
     * Code of the country last chosen in the picker; it is joined to phone as "code-phone" for
     * every presenter call on the phone path.
     */
    private String areaCode;
    /**
     * Trimmed number captured on a Next Step tap. Resend, upgrade and the tips line reuse it, so
     * it must be set before those run.
     */
    private String phone;

    /**
     * Non-null only while a resend countdown is running; timingSecond uses it to refuse to start a
     * second timer.
     */
    private Timer t;
    /**
     * Regular expression of the area whose code matches the chosen country; the Next Step check
     * validates the phone number against it.
     */
    private String pattern;

    private PersonSafeAccountPresenter mPresenter;

    private CountryBean countryBean;   //选中国家

    /**
     * Starts empty and is replaced by setAreaModuleBeen; the area picker does nothing while this
     * list or allAreaList is empty.
     */
    private List<AreaBean.HotBean> hotAreaList = new ArrayList<>();
    /**
     * Kept sorted by area name once loaded; the picker shows it, and it is searched to find the
     * phone pattern for a chosen code.
     */
    private List<AreaBean.AllBean> allAreaList = new ArrayList<>();


    /**
     * Builds the presenter before any views exist; it is handed this fragment as its view, so
     * callbacks can reach the fields bound later in initView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PersonSafeAccountPresenter(getActivity(), this);
    }

    /**
     * Resolves the layout by resource name at runtime, not through a generated R constant.
     */
    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_account");
    }


    /**
     * Binds views once the activity exists; listeners are wired separately in setOnClickEvent.
     */
    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    /**
     * Takes the module id from the fragment's arguments through PlatformEventUtil.
     */
    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    /**
     * Looks up each view by resource name, fills hints and labels from LanguageUtil strings, and
     * then picks the first visible section from the current member's bind state.
     */
    @Override
    public void initView(View view) {

        // Requires the host to be a FragmentContainerActivity, because the picker later opens
        // through addFrWithFullScreen; any other host fails this cast.
        mActivity = (FragmentContainerActivity) getActivity();

        // 绑定账号布局
        llBind = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_bind"));

        // efun游戏账号绑定布局相关
        llEfunBind = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_efun"));
        etEfunName = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_efun_name"));
        ivVerifyEfunName = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_efun_name"));
        etEfunBindPwd = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_efun_pwd"));
        ivEfunBindEye = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_efun_eye"));
        ivEfunBindVerifyPwd = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_efun_pwd"));
        btnEfunBindUpgrade = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_account_efun_upgrade"));

        // 手机号填写相关
        llPhoneFill = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_phone_fill"));
        pdetPhoneArea = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_account_phone_fill_area"));
        etPhoneNumber = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_phone_fill_number"));
        btnNextStep = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_account_phone_fill_next"));

        // 手机号绑定相关
        llPhoneBind = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_phone_bind"));
        tvPhoneBindTips = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_phone_bind_vcode"));
        etVCode = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_phone_bind_vcode"));
        btnResend = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_account_phone_bind_resend"));
        etPhoneBindPwd = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_phone_bind_pwd"));
        ivPhoneBindEye = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_phone_bind_eye"));
        ivPhoneBindVerifyPwd = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_phone_bind_pwd"));
        btnPhoneBindUpgrade = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_account_phone_bind_upgrade"));

        // 已有会员信息展示
        llMember = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_member"));
        tvMemberName = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_member"));

        //其他
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));

        etVCode.setHint(LanguageUtil.getString(mActivity, "person_account_phone_enter_vcode"));
        btnResend.setText(LanguageUtil.getString(mActivity, "person_account_resend"));
        btnNextStep.setText(LanguageUtil.getString(mActivity, "person_safe_account_next"));
        btnPhoneBindUpgrade.setText(LanguageUtil.getString(mActivity, "person_safe_account_upgrade"));
        btnEfunBindUpgrade.setText(LanguageUtil.getString(mActivity, "person_safe_account_upgrade"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_phone_password_desc"))).setText(LanguageUtil.getString(mActivity, "password"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_password_desc"))).setText(LanguageUtil.getString(mActivity, "password"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_phone_desc"))).setText(LanguageUtil.getString(mActivity, "person_safe_account_phone_number"));
        etPhoneBindPwd.setHint(LanguageUtil.getString(mActivity, "pwd_length"));
        etEfunBindPwd.setHint(LanguageUtil.getString(mActivity, "pwd_length"));
        pdetPhoneArea.setHint(LanguageUtil.getString(mActivity, "person_safe_account_area"));
        etPhoneNumber.setHint(LanguageUtil.getString(mActivity, "person_safe_account_input_phone"));
        etEfunName.setHint(LanguageUtil.getString(mActivity, "person_safe_account_username_length"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_username_desc"))).setText(LanguageUtil.getString(mActivity, "person_safe_account_username"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_tips"))).setText(LanguageUtil.getString(mActivity, "person_safe_account_has_been_member"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_your_username_desc"))).setText(LanguageUtil.getString(mActivity, "person_safe_account_your_username"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_upgrade_alert"))).setText(LanguageUtil.getString(mActivity, "person_safe_account_upgrade_alert"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_upgrade_desc"))).setText(LanguageUtil.getString(mActivity, "person_safe_account_upgrade_desc"));

        // An unbound member gets the bind block with only the account-name form showing and both
        // phone sections hidden; a bound member gets only the stored account name.
        if (!PlatformContext.getInstance().getMember().isBindEfunAccount()) {

            llBind.setVisibility(View.VISIBLE);
            llMember.setVisibility(View.GONE);
            llEfunBind.setVisibility(View.VISIBLE);
            llPhoneFill.setVisibility(View.GONE);
            llPhoneBind.setVisibility(View.GONE);

        } else {
            llBind.setVisibility(View.GONE);
            llMember.setVisibility(View.VISIBLE);
            tvMemberName.setText(PlatformContext.getInstance().getMember().getAccountName());
        }

    }

    /**
     * Runs only when the base-class flags isPrepared and isVisible are both true. Otherwise it
     * returns before super.loadData and the presenter start.
     */
    @Override
    protected void loadData() {
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData();

        mPresenter.start();
        // Area lists are fetched only when the member block is hidden and the phone-fill section
        // is showing, since only that section uses the picker.
        if (llMember.getVisibility() == View.GONE && llPhoneFill.getVisibility() == View.VISIBLE) {
            mPresenter.loadAreas();
        }

    }

    /**
     * Wires every input listener and button handler; the fields they use must already be bound by
     * initView.
     */
    @Override
    protected void setOnClickEvent() {
        super.setOnClickEvent();

        //EFUN 账号绑定相关
        etEfunName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String reg;

                // An empty field hides the check icon instead of marking it wrong.
                if (s.length() == 0) {

                    ivVerifyEfunName.setVisibility(View.GONE);

                } else {

                    ivVerifyEfunName.setVisibility(View.VISIBLE);
                    // Pattern.matches must match the whole input: one letter, then 5 to 17 letters
                    // or digits, 6 to 18 characters in all. "a12345" passes, while "1abcde" fails
                    // because it starts with a digit.
                    reg = "[a-zA-Z]([a-zA-Z0-9]){5,17}";

                    if (Pattern.matches(reg, s)) {
                        ivVerifyEfunName.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_yes"));
                    } else {
                        ivVerifyEfunName.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_no"));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        etEfunBindPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String reg;

                if (s.length() == 0) {

                    ivEfunBindVerifyPwd.setVisibility(View.GONE);

                } else {

                    ivEfunBindVerifyPwd.setVisibility(View.VISIBLE);
                    // Whole input must be 6 to 16 non-whitespace characters: "abcdef" passes, "abc
                    // 123" fails on the space, and a 17-character string fails on length.
                    reg = "[^\\s]{6,16}";

                    if (Pattern.matches(reg, s)) {
                        ivEfunBindVerifyPwd.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_yes"));
                    } else {
                        ivEfunBindVerifyPwd.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_no"));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivEfunBindEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When masked, HideReturnsTransformationMethod shows the plain text and the eye is
                // marked selected; otherwise the password mask and unselected state return.
                if (isEfunPwdHidden) {
                    ivEfunBindEye.setSelected(true);
                    etEfunBindPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivEfunBindEye.setSelected(false);
                    etEfunBindPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                isEfunPwdHidden = !isEfunPwdHidden;
                // Redraws the field so the new transformation shows at once.
                etEfunBindPwd.postInvalidate();

                // Puts the caret at the end of the text after the transformation swap, so typing
                // continues after the last character.
                CharSequence text = etEfunBindPwd.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }

            }
        });

        btnEfunBindUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are trimmed before checking, so spaces around the name or password
                // are ignored on submit, though the live icons checked the untrimmed text.
                String account = etEfunName.getText().toString().trim();
                String pwd = etEfunBindPwd.getText().toString().trim();

                String accountReg = "[a-zA-Z]([a-zA-Z0-9]){5,17}";      // 6-18个字符，字母开头，允许字母数字组合
                String pwdReg = "[^\\s]{6,16}";                         // 6-16个字符，不允许出现空格

                // Checks run in order (empty name, name format, empty password, password format),
                // and the first failure shows its toast and stops. Only input that passes all four
                // reaches checkLoginName.
                if (TextUtils.isEmpty(account)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_input_member"));
                } else if (!Pattern.matches(accountReg, account)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_username_length"));
                } else if (TextUtils.isEmpty(pwd)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_input_pwd"));
                } else if (!Pattern.matches(pwdReg, pwd)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "pwd_length"));
                } else {
                    mPresenter.checkLoginName(account, pwd);
                }

            }
        });


        // Live check for the phone-step password, with the same 6 to 16 non-whitespace rule as the
        // account password.
        etPhoneBindPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String reg;

                if (s.length() == 0) {

                    ivPhoneBindVerifyPwd.setVisibility(View.GONE);

                } else {

                    ivPhoneBindVerifyPwd.setVisibility(View.VISIBLE);
                    reg = "[^\\s]{6,16}";

                    if (Pattern.matches(reg, s)) {
                        ivPhoneBindVerifyPwd.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_yes"));
                    } else {
                        ivPhoneBindVerifyPwd.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_no"));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same mask toggle as the account eye, using isPhonePwdHidden and the phone password
        // field.
        ivPhoneBindEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPhonePwdHidden) {
                    ivPhoneBindEye.setSelected(true);
                    etPhoneBindPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivPhoneBindEye.setSelected(false);
                    etPhoneBindPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                isPhonePwdHidden = !isPhonePwdHidden;
                etPhoneBindPwd.postInvalidate();

                CharSequence text = etPhoneBindPwd.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }

            }

        });

        // Opens a full-screen country list fed with the loaded hot and all area lists; the choice
        // comes back through the callback.
        pdetPhoneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps until both area lists have loaded and the fragment is still
                // attached.
                if (allAreaList.isEmpty() || hotAreaList.isEmpty() || getActivity() == null) {
                    return;
                }

                // Hides the soft keyboard from whichever view has focus before the full-screen
                // list covers the screen.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    if (inputMethodManager.isActive()) {
                        if (getActivity().getCurrentFocus() != null) {
                            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }

                CountryListFragment countryListFragment = new CountryListFragment();
                countryListFragment.setAllCountryList(allAreaList);
                countryListFragment.setHotCountryList(hotAreaList);
                countryListFragment.setCallback(new CountryListFragment.Callback() {
                    @Override
                    public void onFinish(CountryBean countryBean) {

                        // A null result leaves the previous choice, areaCode and pattern
                        // unchanged.
                        if (countryBean != null) {
                            // Shows the name, a space, a plus sign and the code; a code of "852"
                            // shows "<name> +852".
                            pdetPhoneArea.setNormalText(countryBean.getCountryName() + " +" + countryBean.getCode());
                            PersonSafeAccountFr.this.countryBean = countryBean;
                            areaCode = countryBean.getCode();

                            // The loop does not stop at the first hit, so if several areas share
                            // the code the last one's pattern wins. If none match, pattern keeps
                            // its earlier value.
                            for (AreaBean.AllBean area : allAreaList) {
                                if (area.getAreaCode().equals(countryBean.getCode())) {
                                    pattern = area.getPattern();
                                }
                            }
                        }

                    }
                });
                ((FragmentContainerActivity) getActivity()).addFrWithFullScreen(countryListFragment, "");

            }
        });

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until a country has been chosen in the picker.
                if (countryBean != null) {

                    String area = pdetPhoneArea.getNormalText();
                    phone = etPhoneNumber.getText().toString().trim();

                    if (EfunStringUtil.isEmpty(area)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_choose_area"));
                    } else if (EfunStringUtil.isEmpty(phone)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_input_phone"));
                    } else if (!Pattern.matches(pattern, phone)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_input_right_phone"));
                    } else {
                        // The presenter gets code and number joined by a hyphen: areaCode "852"
                        // and phone "12345678" give "852-12345678".
                        mPresenter.loadVCode(areaCode + "-" + phone);
                    }

                }

            }
        });

        // Sends the same code-number pair captured at the last Next Step; the countdown keeps this
        // button unclickable until it ends.
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadVCode(areaCode + "-" + phone);
            }
        });

        btnPhoneBindUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same 6 to 16 non-whitespace rule as the account-name path.
                String pwdReg = "[^\\s]{6,16}";

                String pwd = etPhoneBindPwd.getText().toString().trim();
                String vcode = etVCode.getText().toString().trim();

                // Order of checks: code present, password present, password format; the first
                // failure shows a toast and the bind request is not sent.
                if (TextUtils.isEmpty(vcode)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_phone_enter_vcode"));
                } else if (TextUtils.isEmpty(pwd)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_input_pwd"));
                } else if (!Pattern.matches(pwdReg, pwd)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "pwd_length"));
                } else {
                    // Passes an empty string as the first argument, followed by the password, the
                    // hyphen-joined code and number, and the entered verification code.
                    mPresenter.bindAccount("", pwd, areaCode + "-" + phone, vcode);
                }

            }
        });

    }

    /**
     * Skipped while the fragment is being removed or detached; otherwise it shows the overlay and
     * loads the animated loading image into ivLoading through Glide.
     */
    @Override
    public void showLoading() {

        if (isRemoving() || getActivity() == null)
            return;

        mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);

    }

    @Override
    public void stopLoading() {

        // Uses the same removal and detachment guard as showLoading.
        if (isRemoving() || getActivity() == null)
            return;

        mProgressBar.setVisibility(View.GONE);
        // Loads an empty string into ivLoading in place of the animated image once the overlay is
        // hidden.
        Glide.with(mActivity).load("").into(ivLoading);

    }

    /**
     * Null parts of the response keep the previous lists, so an empty or partial reply leaves the
     * picker as it was.
     */
    @Override
    public void setAreaModuleBeen(AreaBean areaBean) {
        if (areaBean != null) {
            if (areaBean.getHot() != null)
                hotAreaList = areaBean.getHot();

            if (areaBean.getAll() != null) {
                List<AreaBean.AllBean> allList = areaBean.getAll();
                // Sorts the returned list in place by area name with String.compareTo, which is
                // case-sensitive: "Zeta" sorts before "alpha".
                Collections.sort(allList, new Comparator<AreaBean.AllBean>() {
                    @Override
                    public int compare(AreaBean.AllBean o1, AreaBean.AllBean o2) {
                        return o1.getAreaName().compareTo(o2.getAreaName());
                    }
                });
                allAreaList = allList;
            }
        }

    }

    /**
     * Moves from number entry to the code-and-password step and starts the resend countdown;
     * skipped when the fragment is being removed or detached.
     */
    @Override
    public void switchToPhoneBindSegment() {

        if (isRemoving() || getActivity() == null)
            return;

        llPhoneFill.setVisibility(View.GONE);
        llPhoneBind.setVisibility(View.VISIBLE);
        timingSecond(btnResend);

        // Joins the localized lead text with "+", the code, a space and the number, as in "...
        // +852 12345678".
        String tips = LanguageUtil.getString(mActivity, "person_account_phone_vcode_send_to") + "+" + areaCode + " " + phone;
        tvPhoneBindTips.setText(tips);

    }

    /**
     * Hides the whole bind block and shows the member block with the given name, the same end
     * state initView gives a bound member.
     */
    @Override
    public void switchToMemberSegment(String accountName) {
        llBind.setVisibility(View.GONE);
        llMember.setVisibility(View.VISIBLE);
        tvMemberName.setText(accountName);
    }

    /**
     * 重发验证码倒计时
     */
    private void timingSecond(final Button button) {

        // While t is non-null a countdown is already running, so a second call leaves it alone and
        // no parallel timer starts.
        if (t == null) {
            PlatformLogUtil.logI("timingSecond");
            t = new Timer();
            final String timingString = LanguageUtil.getString(mActivity, "person_account_resend");

            TimerTask tt = new TimerTask() {
                // Each countdown gets its own counter starting at 60, and ticks count it down.
                int timeCount = 60;

                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread. UI work is posted to the main
                    // thread, and ticks are skipped while the fragment is detached or being
                    // removed, until onDestroy cancels the Timer.
                    if (isRemoving() || getActivity() == null)
                        return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Shows the current count before decreasing it, so the label runs from
                            // "(60)" down to "(1)". The 60th tick brings the count to 0 and
                            // restores the button.
                            if (button != null)
                                button.setText(timingString + "(" + timeCount + ")");
                            timeCount--;
                            // At zero the button becomes clickable and selected again with its
                            // normal label and shape. t is cancelled and cleared so the next call
                            // can start a new countdown.
                            if (timeCount == 0) {
                                button.setClickable(true);
                                button.setSelected(true);
                                button.setText(timingString);
                                button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
                                t.cancel();
                                t = null;
                            }

                        }
                    });
                }
            };
            // The first tick fires after 1 ms and the rest every 1000 ms, so the button comes back
            // about 59 seconds after the countdown starts.
            t.schedule(tt, 1, 1000);

            // Disables the button right away on the calling thread, before the first tick updates
            // the label.
            if (button != null) {
                button.setClickable(false);
                button.setSelected(false);
                button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_unenable_shape"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running ends with the screen, so its Timer thread does not outlive
        // it. t is not cleared here: a last tick already posted may still run and cancel it.
        if (t != null) {
            t.cancel();
        }
    }

    /**
     * Passes results straight to the base class and adds no handling of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
