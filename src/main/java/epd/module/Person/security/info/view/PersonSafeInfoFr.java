/*
 * Shows a member's profile (nickname, sex, birth date, area, profession, favourite game types,
 * address) and lets the user edit and submit it, along with a reward gift that can be claimed.
 * onCreate builds the presenter, and loadData starts it. The presenter then pushes data back
 * through setAreaList, setJobList, setGameTypeList, setMemberInfo and showBindPhoneGift. The list
 * callbacks fill areaMap, jobMap and favouriteGameArray, which updateUI uses to turn stored keys
 * into display text, so labels only resolve if those lists arrive before the member info. The
 * commit button switches between a read-only view and an edit mode, and on the second click it
 * validates the fields and sends them through the presenter.
 */
package epd.module.Person.security.info.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;

import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.CountryListFragment;
import epd.module.Person.bean.CountryBean;
import epd.module.Person.bean.DialogItemInfo;
import epd.module.Person.security.info.PersonSafeInfoContract;
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.info.bean.MemberInfo;
import epd.module.Person.security.info.bean.PullDownDataBean;
import epd.module.Person.security.info.presenter.PersonSafeInfoPresenter;
import epd.module.Person.security.phone.bean.PersonSafePerfectInfoGiftBean;
import epd.utils.CommonUtil;
import epd.utils.language.LanguageUtil;
import epd.utils.ui.DialogUtil;
import epd.widget.PullDownEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class PersonSafeInfoFr extends BaseContainFragment implements PersonSafeInfoContract.View {

    private PersonSafeInfoContract.Presenter mPresenter;
    private FragmentContainerActivity mActivity;

    /**
     * Codes stored in sex and sent to the presenter; updateUI matches the server's sex value
     * against the same three strings.
     */
    private static final String MALE = "1";
    private static final String FEMALE = "0";
    private static final String OTHERS = "other";

    private EditText etNickName;
    private RadioGroup rgSex;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private RadioButton rbOthers;
    /**
     * Starts as MALE and is changed only by the radio group listener, so it is sent as-is if the
     * user never touches the radio buttons.
     */
    private String sex = MALE;
    private LinearLayout llBirth;
    private PullDownEditText pdetBirthYear;
    private PullDownEditText pdetBirthMonth;
    private PullDownEditText pdetBirthDay;
    private PullDownEditText pdetArea;
    private PullDownEditText pdetJob;
    private PullDownEditText pdetGameType;
    private EditText etAddress;
    private RelativeLayout mProgressBar;
    private ImageView ivLoading;
    //当前认证奖励礼包id
    private String rewardGiftId;
    /**
     * Birth date as "year-month-day" with a 1-based month and no zero padding, e.g. "2000-3-7";
     * once non-empty, switchByEditable keeps the birth picker disabled.
     */
    private String birthStr;
    /**
     * Captured when the fragment object is built; the date picker always opens at this date rather
     * than at a previously chosen birth date.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Last non-null member info; showBindPhoneGift reads it to decide whether the claim button may
     * appear.
     */
    private MemberInfo mMemberInfo;

    private Button btnCommit;

    private TextView tvReward;
    private Button btnReward;
    /**
     * Hot and full area lists for CountryListFragment; both stay empty until setAreaList supplies
     * data, and the area click handler checks for that.
     */
    private List<AreaBean.HotBean> hotAreaList = new ArrayList<>();
    private List<AreaBean.AllBean> allAreaList = new ArrayList<>();
    /**
     * Area key sent on commit; set from the server in updateUI or from the country picker, and
     * commit is refused while it is empty.
     */
    private String areaKey;
    /**
     * Area key to area name, built from allAreaList so updateUI can show the name for a stored
     * key.
     */
    private HashMap<String, String> areaMap = new HashMap<>();
    /**
     * Profession key to display value, built in setJobList for the same purpose as areaMap.
     */
    private HashMap<String, String> jobMap = new HashMap<>();

    private List<PullDownDataBean.DataBean.ProfessionBean> jobList = new ArrayList<>();
    private Dialog jobDialog;
    /**
     * Profession key sent on commit; the job dialog sets it by list position and updateUI sets it
     * from the server.
     */
    private String jobCode;

    private List<PullDownDataBean.DataBean.GameTypeBean> gameTypeList = new ArrayList<>();
    /**
     * Key/value items shown in the multi-check game dialog and used to turn selected keys back
     * into display names.
     */
    ArrayList<DialogItemInfo> favouriteGameArray = new ArrayList<>();
    private Dialog gameTypeDialog;
    /**
     * Comma-separated keys of the chosen game types; "" means none chosen, and transString then
     * returns null so the dialog starts with nothing checked.
     */
    private String favouriteGameStr = "";

    /**
     * false is the read-only view mode; the commit button's click handler flips it and re-applies
     * the enabled state.
     */
    private boolean isEditable = false;

    public static PersonSafeInfoFr newInstance() {
        return new PersonSafeInfoFr();
    }

    @Override
    public void initView(View parentView) {
        // The cast throws ClassCastException if the host activity is not a
        // FragmentContainerActivity; the area picker later relies on addFrWithFullScreen from that
        // class.
        mActivity = (FragmentContainerActivity) getActivity();

        // Each view is found by resource name through EfunResourceUtil rather than by R constants,
        // so a renamed layout id makes findViewById return null here.
        etNickName = (EditText) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_info_nickname"));
        rgSex = (RadioGroup) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rg_person_safe_info_sex"));
        rbMale = (RadioButton) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male"));
        rbFemale = (RadioButton) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_female"));
        rbOthers = (RadioButton) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_other"));
        llBirth = (LinearLayout) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_info_birth"));
        pdetBirthYear = (PullDownEditText) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_birth_year"));
        pdetBirthMonth = (PullDownEditText) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_birth_month"));
        pdetBirthDay = (PullDownEditText) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_birth_day"));
        pdetArea = (PullDownEditText) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_area"));
        pdetJob = (PullDownEditText) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_job"));
        pdetGameType = (PullDownEditText) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_game_type"));
        etAddress = (EditText) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_info_address"));

        mProgressBar = (RelativeLayout) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));

        btnCommit = (Button) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_validate"));

        tvReward = (TextView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_gift"));
        btnReward = (Button) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_info_gift"));

        // The button starts with the edit label because the fragment opens in view mode.
        btnCommit.setText(LanguageUtil.getString(mActivity, "person_account_info_edit"));
        btnReward.setText(LanguageUtil.getString(mActivity, "person_account_phone_claim_reward"));

        ((TextView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_nickname"))).setText(LanguageUtil.getString(mActivity, "person_account_info_nickname"));
        ((TextView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_birthday_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_birthday"));
        ((TextView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_sex_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_gender"));
        ((TextView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_area_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_area"));
        ((TextView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_occupation_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_occupation"));
        ((TextView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_address_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_address"));
        ((TextView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_des"))).setText(LanguageUtil.getString(mActivity, "person_account_info_tips"));
        ((TextView) parentView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_favorite_game_desc"))).setText(LanguageUtil.getString(mActivity, "person_safe_info_favorite_game"));

        // Applies the initial read-only state to every input before any data arrives.
        switchByEditable(isEditable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it exists before loadData calls start on it.
        mPresenter = new PersonSafeInfoPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_info");
    }

    @Override
    protected void onActivityCreated(@Nullable View view, Bundle bundle) {
        // Views are bound in this hook, so mActivity and the widget fields are null before it
        // runs.
        initView(view);
    }

    @Override
    protected void loadData() {
        // isPrepared and isVisible are base-class flags; the presenter starts only when the view
        // is built and the fragment is visible.
        if (isPrepared && isVisible) {
            super.loadData();
            mPresenter.start();
        }
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    protected void setOnClickEvent() {
        // Maps the checked button id to a sex code, and an id matching none of the three leaves
        // sex unchanged. When set, the listener also runs for rgSex.check calls in updateUI, which
        // keeps sex in step with the loaded value.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male")) {
                    sex = MALE;
                } else if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_female")) {
                    sex = FEMALE;
                } else if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_other")) {
                    sex = OTHERS;
                }
            }
        });

        llBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date held by calendar, using the named "dateDialog"
                // style.
                DatePickerDialog datePicker = new DatePickerDialog(mActivity,
                        EfunResourceUtil.findStyleIdByName(getActivity(), "dateDialog"), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, hence the +1: picking 7 March 2000 gives
                        // monthOfYear 2 and birthStr "2000-3-7".
                        birthStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        pdetBirthYear.setNormalText(String.valueOf(year));
                        pdetBirthMonth.setNormalText(String.valueOf(monthOfYear + 1));
                        pdetBirthDay.setNormalText(String.valueOf(dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });

        pdetArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists stay empty until setAreaList has received data (the list request may fail).
                if(allAreaList.isEmpty() && hotAreaList.isEmpty()){
                    EfunToast.showS(getActivity(), LanguageUtil.getString(mActivity, "no_data"));
                }else{
                    // The click can arrive after the fragment is detached, when getActivity is
                    // null and the code below would throw.
                    if (getActivity() == null) return;
                    // Hides the soft keyboard before the full-screen country list is added over
                    // this fragment.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive() && getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    final CountryListFragment countryListFragment = new CountryListFragment();
                    countryListFragment.setAllCountryList(allAreaList);
                    countryListFragment.setHotCountryList(hotAreaList);
                    countryListFragment.setCallback(new CountryListFragment.Callback() {
                        @Override
                        public void onFinish(CountryBean countryBean) {
                            if(countryBean != null){
                                pdetArea.setNormalText(countryBean.getCountryName());
                                // Finds the area whose code matches the picked country and takes
                                // its key, with the last match winning; with no match, areaKey
                                // keeps its earlier value even though the label has changed.
                                for(AreaBean.AllBean bean : allAreaList){
                                    if(bean.getAreaCode().equals(countryBean.getCode())){
                                        areaKey = bean.getAreaKey();
                                    }
                                }

                            }

                        }
                    });
                    Bundle bundle = new Bundle();
                    // The flag is passed as an argument before the country list fragment is added.
                    bundle.putBoolean("isNeedToHideAreaCode", true);
                    countryListFragment.setArguments(bundle);
                    ((FragmentContainerActivity) getActivity()).addFrWithFullScreen(countryListFragment, "");
                }
            }

        });

        pdetJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jobList.isEmpty()){
                    EfunToast.showS(getActivity(), LanguageUtil.getString(mActivity, "no_data"));
                }else{
                    // Builds display values in jobList order so the dialog's position indexes
                    // straight back into jobList.
                    final String[] jobParams = new String[jobList.size()];
                    for(int i = 0; i < jobList.size(); i++){
                        jobParams[i] = jobList.get(i).getValue();
                    }
                    jobDialog = DialogUtil.paramListDialog(jobParams, getActivity(),
                            EfunResourceUtil.findColorIdByName(getActivity(), "white"),
                            EfunResourceUtil.findColorIdByName(getActivity(), "white"),
                            EfunResourceUtil.findColorIdByName(getActivity(), "epd_black"),
                            new DialogUtil.OnDialogSelect() {
                                @Override
                                public void onSelect(int position) {
                                    jobDialog.dismiss();
                                    pdetJob.setNormalText(jobParams[position]);
                                    // The chosen position is mapped back to the profession key
                                    // that is actually submitted.
                                    jobCode = jobList.get(position).getKey();
                                    EfunLogUtil.logI(jobCode);
                                }
                            });
                }
            }
        });

        pdetGameType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gameTypeList.isEmpty()){
                    EfunToast.showS(getActivity(), LanguageUtil.getString(mActivity, "no_data"));
                }else{
                    // Existing keys pre-check items in the dialog; with favouriteGameStr empty,
                    // transString passes null.
                    gameTypeDialog = DialogUtil.paramListMultiCheckDialog(getActivity(), favouriteGameArray, transString(favouriteGameStr),
                            new DialogUtil.OnMultiDialogSelect() {
                                @Override
                                public void onSelect(ArrayList<String> keysList) {
                                    // Zero or more than three selections show the same message and
                                    // leave the dialog open; only 1 to 3 keys are accepted.
                                    if(keysList.size() == 0){
                                        //string saying select at least one game
                                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "collect_error_like_game"));
                                    }else if(keysList.size() > 3){
                                        //string saying at most select three game
                                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "collect_error_like_game"));
                                    }else {
                                        gameTypeDialog.dismiss();
                                        // Joins the selected keys and their display names with
                                        // commas; keys ["2","5"] whose items show "A" and "B" give
                                        // keys "2,5" and label "A,B". A key with no matching item
                                        // still goes into keys but adds nothing to the label.
                                        String keys = "";
                                        String gameTypes = "";
                                        for(int i = 0; i < keysList.size(); i++){
                                            if(keys.equals("")){
                                                keys = keysList.get(i);
                                            }else{
                                                keys = keys + "," + keysList.get(i);
                                            }
                                            for(int j = 0; j < favouriteGameArray.size(); j++){
                                                if(keysList.get(i).equals(favouriteGameArray.get(j).getKey())){
                                                    if(gameTypes.equals("")){
                                                        gameTypes = favouriteGameArray.get(j).getValue();
                                                    }else{
                                                        gameTypes = gameTypes + "," + favouriteGameArray.get(j).getValue();
                                                    }

                                                }
                                            }
                                        }
                                        favouriteGameStr = keys;
                                        pdetGameType.setNormalText(gameTypes);
                                    }
                                }
                            });

                }
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first click only relabels the button; the toggle below then enables the
                // inputs.
                if(!isEditable){
                    btnCommit.setText(LanguageUtil.getString(mActivity, "person_account_info_save"));
                }else{
                    // Nickname and address are not checked and may be sent empty.
                    String nickName = etNickName.getText().toString();
                    String address = etAddress.getText().toString();

                    // Each check below shows a message and returns before the toggle, so a failed
                    // check keeps the fragment in edit mode.
                    if(TextUtils.isEmpty(birthStr)){
                        //string saying choose birth
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_info_choose_birth"));
                        return;
                    }

                    if(TextUtils.isEmpty(areaKey)){
                        //string saying choose area
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_choose_area"));
                        return;
                    }

                    if(TextUtils.isEmpty(jobCode)){
                        //String saying choose job
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_info_choose_occupation"));
                        return;
                    }

                    if(TextUtils.isEmpty(favouriteGameStr)){
                        //String saying choose game type
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_info_choose_game_type"));
                        return;
                    }
                    // Sends the form and drops back to view mode at once, without waiting for the
                    // presenter's result.
                    mPresenter.updateMemberInfo(nickName, sex, birthStr, areaKey, jobCode, favouriteGameStr, address);
                    btnCommit.setText(LanguageUtil.getString(mActivity, "person_account_info_edit"));
                }

                // Runs after either branch, so every successful click flips between view and edit
                // mode.
                isEditable = !isEditable;
                switchByEditable(isEditable);
            }
        });

        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rewardGiftId is null until showBindPhoneGift has found a gift; the button is
                // only visible once one has been found.
                mPresenter.rewardGift(rewardGiftId);
            }
        });
    }

    //逗号转换为数组
    private String[] transString(String commaStr){
        // Returns null for "" and throws on null input; "2,5" splits to ["2","5"], and "," splits
        // to an empty array because split drops trailing empty strings.
        String[] favouritesStr = null;
        if(!commaStr.equals("")){
            Pattern p = Pattern.compile(",");
            favouritesStr = p.split(commaStr);
        }
        return favouritesStr;
    }

    @Override
    public void showLoading() {
        // Presenter callbacks may arrive while the fragment is leaving or detached, so the method
        // returns early instead of touching views.
        if (isRemoving() || getActivity() == null) return;
        mProgressBar.setVisibility(View.VISIBLE);
        // Loads the "loading" drawable resolved by CommonUtil as an animated GIF into the spinner
        // image.
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().
                into(ivLoading);
    }

    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null) return;
        mProgressBar.setVisibility(View.GONE);
        Glide.with(mActivity).load("").into(ivLoading);
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        // A null result is ignored, so the screen keeps showing the previous member info.
        if(memberInfo != null){
            mMemberInfo = memberInfo;
            updateUI();
        }
    }

    private void updateUI() {
        // updateUI assumes mMemberInfo and its result are non-null, which setMemberInfo ensures
        // for mMemberInfo.
        if (isRemoving() || getActivity() == null) return;

        MemberInfo.ResultBean resultBean = mMemberInfo.getResult();
        // An empty server username is replaced by the localized default player name, which is then
        // submitted unless the user edits it.
        etNickName.setText(TextUtils.isEmpty(resultBean.getUsername()) ? LanguageUtil.getString(mActivity, "person_nick_name_player") : resultBean.getUsername());

        //fill in gender info
        String sex = resultBean.getSex();
        // Switching on a String throws if getSex returns null; any unknown value selects the male
        // button.
        switch (sex) {
            case MALE:
                rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male"));
                break;
            case FEMALE:
                rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_female"));
                break;
            case OTHERS:
                rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_other"));
                break;
            default:
                rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male"));
                break;
        }

        //fill in birth info
        String birth = resultBean.getBirthdayStr();
        // Expects exactly "y-m-d"; fewer than three parts throws ArrayIndexOutOfBoundsException. A
        // stored birth date permanently disables the picker.
        if (!TextUtils.isEmpty(birth)) {
            birthStr = birth;
            String[] births = birth.split("-");
            pdetBirthYear.setNormalText(births[0]);
            pdetBirthMonth.setNormalText(births[1]);
            pdetBirthDay.setNormalText(births[2]);
            llBirth.setEnabled(false);
        }

        //fill in area info
        areaKey = resultBean.getArea();
        // Shows null as the label if the area list has not arrived yet or the key is unknown.
        pdetArea.setNormalText(areaMap.get(areaKey));

        //fill in job info
        pdetJob.setNormalText(jobMap.get(resultBean.getProfession()));
        // Replaces any earlier choice with the server value, so an empty profession makes commit
        // ask for one.
        jobCode = resultBean.getProfession();

        //fill in game favourite info
        if(!TextUtils.isEmpty(mMemberInfo.getResult().getFavoriteGames()) && !mMemberInfo.getResult().getFavoriteGames().equals("null")){
            favouriteGameStr = mMemberInfo.getResult().getFavoriteGames();
            String[] keysArray = transString(favouriteGameStr);
            if(keysArray != null){
                // A value such as "," gives zero keys and only logs; more than three keys also
                // only logs, leaving the label unset while favouriteGameStr still holds all the
                // keys.
                if(keysArray.length == 0){
                    EfunLogUtil.logI("favouriteGame number is zero!");

                }else if(keysArray.length > 3){
                    EfunLogUtil.logI("favouriteGame number is over three!");

                }else{
                    String gameTypes = "";
                    for(int i = 0; i < keysArray.length; i++){
                        // Same key-to-name lookup as in the game dialog; keys with no item in
                        // favouriteGameArray are skipped.
                        for(int j = 0; j < favouriteGameArray.size(); j++){
                            if(keysArray[i].equals(favouriteGameArray.get(j).getKey())){
                                if(gameTypes.equals("")){
                                    gameTypes = favouriteGameArray.get(j).getValue();
                                }else{
                                    gameTypes = gameTypes + "," + favouriteGameArray.get(j).getValue();
                                }

                            }
                        }
                    }
                    pdetGameType.setNormalText(gameTypes);
                }
            }
        }

        //fill in address info
        etAddress.setText(resultBean.getAddress());
    }

    @Override
    public void setAreaList(AreaBean areaBean) {
        if(areaBean != null) {
            // A null hot or all list keeps the previously held list for that part.
            if (areaBean.getHot() != null) {
                //for hot country list
                this.hotAreaList = areaBean.getHot();
            }

            if (areaBean.getAll() != null) {
                //for all country list
                List<AreaBean.AllBean> tempList = areaBean.getAll();
                // Sorts the received list in place by area name with String.compareTo, which
                // orders by character code and is case-sensitive.
                Collections.sort(tempList, new Comparator<AreaBean.AllBean>() {
                    @Override
                    public int compare(AreaBean.AllBean o1, AreaBean.AllBean o2) {
                        return o1.getAreaName().compareTo(o2.getAreaName());
                    }
                });
                this.allAreaList = tempList;
            }
        }else{
            // A null bean empties both lists, which makes the area click show the no-data message.
            this.hotAreaList = new ArrayList<>();
            this.allAreaList = new ArrayList<>();
        }

        //This is for membercontrol match the area key and area
        for(AreaBean.AllBean allbean : allAreaList){
            areaMap.put(allbean.getAreaKey(), allbean.getAreaName());
        }
    }

    @Override
    public void setJobList(List<PullDownDataBean.DataBean.ProfessionBean> professionList) {
        if(professionList != null){
            // A null list empties jobList, so the job click shows the no-data message, and jobMap
            // keeps its old entries.
            this.jobList = professionList;
            //This is for membercontrol match the job key and job
            for (PullDownDataBean.DataBean.ProfessionBean  professionBean : professionList){
                jobMap.put(professionBean.getKey(), professionBean.getValue());
            }
        }else{
            this.jobList = new ArrayList<>();
        }
    }

    @Override
    public void setGameTypeList(List<PullDownDataBean.DataBean.GameTypeBean> gameTypeList) {
        if(gameTypeList != null){
            this.gameTypeList = gameTypeList;

            // Rebuilt from scratch so the dialog items match the latest list; a null list leaves
            // the previous items in place.
            favouriteGameArray.clear();
            DialogItemInfo itemInfo;
            for(PullDownDataBean.DataBean.GameTypeBean gameTypeBean : gameTypeList){
                itemInfo = new DialogItemInfo();
                itemInfo.setKey(gameTypeBean.getKey());
                itemInfo.setValue(gameTypeBean.getValue());
                favouriteGameArray.add(itemInfo);
            }

        }else{
            this.gameTypeList = new ArrayList<>();
        }
    }

    @Override
    public void showBindPhoneGift(PersonSafePerfectInfoGiftBean giftBean) {
        if (isRemoving() || getActivity() == null) return;

        // Only the first gift in the list is used; an empty or missing list shows the no-reward
        // text and hides the button.
        if (giftBean.getData() == null || giftBean.getData().size() <= 0) {
            //沒有礼品可领取
            tvReward.setText(LanguageUtil.getString(getActivity(), "person_account_no_reward"));
            btnReward.setVisibility(View.GONE);
        } else {
            //有礼品
            PersonSafePerfectInfoGiftBean.DataBean giftData = giftBean.getData().get(0);
            rewardGiftId = giftData.getId();
            // A gift already claimed hides the button whatever the profile state.
            if (giftData.isUserHasGot()) {
                //已领取，不显示按钮
                tvReward.setText(LanguageUtil.getString(mActivity, "person_safe_info_has_get_reward"));
                btnReward.setVisibility(View.GONE);
            } else {
                //未领取
                tvReward.setText(giftData.getAwardDesc());

                // The button appears only if member info has already arrived and is complete;
                // member info that arrives later does not recompute this.
                if (mMemberInfo != null && mMemberInfo.getResult().isIsFinished()) {
                    //已完整，显示按钮
                    btnReward.setVisibility(View.VISIBLE);
                } else {
                    //未完整，不显示按钮
                    btnReward.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onGetReward() {
        // After a successful claim, shows the claimed text and hides the button so it cannot be
        // pressed again.
        tvReward.setText(LanguageUtil.getString(mActivity, "person_safe_info_has_get_reward"));
        btnReward.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field. The birth picker
     * stays disabled in edit mode once birthStr is set.
     */
    public void switchByEditable(boolean isEditable){
        etNickName.setEnabled(isEditable);
        for(int i = 0; i < rgSex.getChildCount();i++){
            rgSex.getChildAt(i).setEnabled(isEditable);
        }
        if(!TextUtils.isEmpty(birthStr)){
            llBirth.setEnabled(false);
        }else{
            llBirth.setEnabled(isEditable);
        }
        pdetArea.setEnabled(isEditable);
        pdetJob.setEnabled(isEditable);
        pdetGameType.setEnabled(isEditable);
        etAddress.setEnabled(isEditable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
