/*
 * Builds the entry login screen: a logo, a row of large login buttons, a row of small login icons,
 * a divider and a help button. The login types and their order come from the list returned by
 * EfunLoginUtils.getLoginOrderBeans(). Entries whose order is at most MAIN_LOGIN_BUTTON_COUNT
 * become large buttons in initMainLoginView, and the rest become small icons in
 * initThirdLoginView. Portrait stacks the divider and help button below the icon row, while
 * landscape puts the divider above a RelativeLayout that holds both the icon row and the help
 * button. Every "mac" entry, large or small, is shown or hidden by hideMacLoginSwitch according to
 * the stored first-login type. The created views are kept in fields and exposed through getters
 * for callers to attach listeners.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.ui.view.base.BaseLoginButton;
import com.talnora.os.ui.view.base.ZoomImageView;
import com.talnora.os.ui.view.base.ZoomTextView;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.os.utils.EfunUIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The button fields are assigned only while initView runs. A field stays null when its login type
 * is missing from the order list, or when the type falls in the other group (large versus small).
 */
public class IndexView extends BaseLinearLayout{

    //主界面展示3个登录按钮,其他隐藏的通过第三方按钮展示，更多可修改此数字
    private static int MAIN_LOGIN_BUTTON_COUNT = 3;

    private BaseLoginButton btnMacLogin;//MAC登录界面入口
    private ImageView btnMac;//MAC注册更多视图入口
    private TextView btnGoogle;//Google登录视图入口
    private BaseLoginButton btnGoogleLogin;//Google登录按钮

    private BaseLoginButton btnPhoneLogin;//手机登录界面入口
    private ImageView btnPhone;//手机注册更多视图入口

    /**
     * Large Efun-account login button. It is built only when the "efun" entry's order is within
     * the main-button count.
     */
    private BaseLoginButton btnEfunLogin;
    private ImageView btnEfun;//Efun注册更多视图入口


    /**
     * Small Facebook icon. It is built only when the "fb" entry's order is above the main-button
     * count.
     */
    private ImageView btnFb;
    private BaseLoginButton btnFbLogin;//FB登录按钮

    /**
     * Small Twitter icon. It is built only for a "twitter" entry outside the main row.
     */
    private ImageView btnTwitter;
    private BaseLoginButton btnTwitterLogin;//twitter登录按钮
    /**
     * Small VK icon. It is built only for a "vk" entry outside the main row.
     */
    private ImageView btnVk;
    private BaseLoginButton btnVkLogin;//vk登录按钮
    /**
     * Help button. Both orientation branches of initView create it, so it is non-null once
     * initView has finished.
     */
    private BaseButton btnProblem;

    public IndexView(Context mContext) {
        super(mContext);
    }

    /**
     * Adds the views to container top to bottom: logo, large-button row, then the
     * orientation-specific block of icon row, divider and help button. Sizes scale with
     * mScreenWidth and spacing scales with mTextSize, so the same code fits different screens.
     */
    @Override
    public void initView() {
        //logo
        int logoWidth = (int) (mScreenWidth * Constants.ViewSize.LOGO_INDEX[index]);
        // The ViewSize arrays hold a width fraction at index and a height-to-width ratio two slots
        // later. For example, a 1080 px screen with fraction 0.5 gives a width of 540, and a ratio
        // of 0.4 then gives a height of 216.
        int logoHeight = (int) (logoWidth * Constants.ViewSize.LOGO_INDEX[index+2]);

        ImageView logo = new ImageView(mContext);
        logo.setContentDescription("logo");
        logo.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_logo"));

        LinearLayout.LayoutParams logoParam = new LinearLayout.LayoutParams(
                logoWidth, logoHeight);
        // Portrait has more vertical room, so the logo gets twice the text size as top margin,
        // against one text size in landscape.
        if (isPortrait) {
            logoParam.topMargin = (int) (mTextSize * 2f);
        } else {
            logoParam.topMargin = (int) (mTextSize);
        }
        container.addView(logo, logoParam);

        // Horizontal row for the large login buttons. It wraps its content so that the parent's
        // gravity can position the whole row.
        LinearLayout  loginLayout =new LinearLayout(mContext);
        loginLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams loginLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isPortrait) {
            loginLayoutParam.topMargin = (int) (mTextSize * 4f);
        } else {
            loginLayoutParam.topMargin = (int) (mTextSize * 1.5);
            // In multi-window mode the landscape gap shrinks from 1.5 to 1 text size, which leaves
            // more height for the rows below.
            if(ProxyManager.getInstance().isInMultiWindowMode()){
                loginLayoutParam.topMargin = (int) (mTextSize);
            }
        }
        // The row is attached before it is filled. initMainLoginView only adds children to it and
        // never creates it.
        container.addView(loginLayout, loginLayoutParam);
        //主要登录方式
        initMainLoginView(loginLayout);


        // Portrait branch: the icon row goes straight into container, then a column holding the
        // divider and the help button.
        if (isPortrait) {

            //更多第三方登录
            initThirdLoginView(container);

            //分隔线
            int lineLength = (int) (mScreenWidth * Constants.ViewSize.DIVIDE_LINE_HORIZONTAL[index]);
            // Vertical, centred column of width lineLength. The help button is added inside it so
            // that it sits centred under the divider.
            LinearLayout divideLineLayout =new LinearLayout(mContext);
            divideLineLayout.setOrientation(LinearLayout.VERTICAL);
            divideLineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams divideLayoutParam = new LinearLayout.LayoutParams(
                    lineLength, LinearLayout.LayoutParams.WRAP_CONTENT);
            divideLayoutParam.topMargin = (int) mTextSize;
            container.addView(divideLineLayout, divideLayoutParam);

            ImageView divideLine = new ImageView(mContext);
            divideLine.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_divide_line_horizontal"));
            // The divider is as wide as the column and 0.2 text sizes tall.
            LinearLayout.LayoutParams divideLineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(mTextSize*0.2));
            divideLineLayout.addView(divideLine, divideLineParam);

            //按钮
            int btnProblemWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
            // Help-button height is derived from its width with the same ratio-at-index+2 scheme
            // as the logo.
            int btnProblemHeight = (int) (btnProblemWidth * Constants.ViewSize.BUTTON_PROBLEM[index+2]);

            btnProblem = new BaseButton(mContext,false,false);
            btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
            btnProblem.getTv().setText(getString("btn_problems"));
            LinearLayout.LayoutParams btnProblemParam = new LinearLayout.LayoutParams(
                    btnProblemWidth, btnProblemHeight);
            // The margin separates the help button from the divider line above it inside the same
            // column.
            btnProblemParam.topMargin = (int) (mTextSize * 1.5);
            divideLineLayout.addView(btnProblem, btnProblemParam);
        } else {//横屏
            // Landscape branch: a RelativeLayout of width lineLength and MATCH_PARENT height takes
            // the space left under the large-button row.
            int lineLength = (int) (mScreenWidth * Constants.ViewSize.DIVIDE_LINE_HORIZONTAL[index]);
            RelativeLayout divideThirdProblemLayout =new RelativeLayout(mContext);
            divideThirdProblemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams dtpLayoutParam = new LinearLayout.LayoutParams(
                    lineLength, LinearLayout.LayoutParams.MATCH_PARENT);
            dtpLayoutParam.topMargin = (int) mTextSize;
            // In multi-window mode the gap above the divider block is halved to half a text size.
            if(ProxyManager.getInstance().isInMultiWindowMode()){
                dtpLayoutParam.topMargin = (int) (mTextSize*0.5);
            }
            container.addView(divideThirdProblemLayout, dtpLayoutParam);

            ImageView divideLine = new ImageView(mContext);
            // A generated id lets the RelativeLayout.BELOW rule below refer to the divider.
            divideLine.setId(EfunUIHelper.generateViewId());
            divideLine.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_divide_line_horizontal"));
            // In landscape the divider is thinner, at 0.1 text sizes instead of 0.2.
            RelativeLayout.LayoutParams divideLineParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(mTextSize*0.1));
            divideThirdProblemLayout.addView(divideLine, divideLineParam);

            // This layout holds both the small-icon row and the help button. Passing it to
            // initThirdLoginView makes that method use RelativeLayout params.
            RelativeLayout thirdProblemLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams thirdProblemLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The icon row fills the space below the divider, and initThirdLoginView centres its
            // own row vertically inside it.
            thirdProblemLayoutParams.addRule(RelativeLayout.BELOW, divideLine.getId());
            divideThirdProblemLayout.addView(thirdProblemLayout, thirdProblemLayoutParams);

            //更多第三方登录
            initThirdLoginView(thirdProblemLayout);

            //按钮
            int btnProblemWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
            // Height comes from width times the ratio stored two slots after index, the same as in
            // portrait.
            int btnProblemHeight = (int) (btnProblemWidth * Constants.ViewSize.BUTTON_PROBLEM[index+2]);

            btnProblem = new BaseButton(mContext,false,false);
            btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
            btnProblem.getTv().setText(getString("btn_problems"));
            RelativeLayout.LayoutParams btnProblemParam = new RelativeLayout.LayoutParams(
                    btnProblemWidth, btnProblemHeight);
            // A half-text-size top margin moves the vertically centred help button slightly
            // downward.
            btnProblemParam.topMargin = (int) (mTextSize * 0.5);

            // Right-aligned and vertically centred, the help button sits at the right end of the
            // area that also holds the icon row.
            btnProblemParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btnProblemParam.addRule(RelativeLayout.CENTER_VERTICAL);
            thirdProblemLayout.addView(btnProblem, btnProblemParam);
        }
    }

    /**
     * Walks the login order list in list order and adds a large button for each entry with order
     * at most MAIN_LOGIN_BUTTON_COUNT. Entries with a higher order are left to initThirdLoginView.
     */
    private void initMainLoginView(ViewGroup container) {
        List<LoginOrderBean> loginBeans = EfunLoginUtils.getInstance().getLoginOrderBeans();

        LinearLayout.LayoutParams normalParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // One LayoutParams instance is shared by every non-last button. It gives each a right
        // margin of 1.2 text sizes and no explicit size.
        normalParam.rightMargin = (int) (mTextSize*1.2);

        for (int i = 0; i < loginBeans.size(); i++) {
            // The filter relies only on each entry's order value, so an entry of order 2 that
            // comes after one of order 5 is still placed in the main row.
            if (loginBeans.get(i).getOrder() <= MAIN_LOGIN_BUTTON_COUNT) {
                boolean isLast = false;
                // isLast looks only at the next entry. With orders 1,2,3,4, the entry at i=2 sees
                // order 4 > 3 and is added without the right margin. If every entry is at most 3,
                // the final entry has no successor, keeps isLast false and still gets the margin.
                if (i + 1 < loginBeans.size() && loginBeans.get(i + 1).getOrder() > MAIN_LOGIN_BUTTON_COUNT) {
                    isLast = true;
                }
                // Switching on a String calls equals on it, so a null login type throws
                // NullPointerException here.
                switch (loginBeans.get(i).getLogintype()) {
                    case "mac":
                        btnMacLogin = new BaseLoginButton(mContext);
                        btnMacLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_big_mac"));
                        btnMacLogin.getTv().setText(getString("mac_login"));
                        if (isLast) {
                            // addView without params gives the child the parent LinearLayout's
                            // default WRAP_CONTENT params, so it has no right margin.
                            container.addView(btnMacLogin);
                        } else {
                            container.addView(btnMacLogin, normalParam);
                        }

                        // The large mac button may be set to GONE at once. Being GONE, it takes no
                        // space in the row, but its field is still set.
                        hideMacLoginSwitch(btnMacLogin);
                        break;
                    case "phone_login":
                        btnPhoneLogin = new BaseLoginButton(mContext);
                        btnPhoneLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_big_phone"));
                        btnPhoneLogin.getTv().setText(getString("phone_login"));
                        if (isLast) {
                            container.addView(btnPhoneLogin);
                        } else {
                            container.addView(btnPhoneLogin, normalParam);
                        }
                        break;
                    case "efun":
                        btnEfunLogin = new BaseLoginButton(mContext);
                        btnEfunLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,
                                "efun_ui_big_member"));
                        btnEfunLogin.getTv().setText(getString("efun_login"));
                        if (isLast) {
                            container.addView(btnEfunLogin);
                        } else {
                            container.addView(btnEfunLogin, normalParam);
                        }
                        break;
                    case "fb":
                        btnFbLogin = new BaseLoginButton(mContext);
                        btnFbLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_big_fb"));
                        btnFbLogin.getTv().setText(getString("fb_login"));
                        if (isLast) {
                            container.addView(btnFbLogin);
                        } else {
                            container.addView(btnFbLogin, normalParam);
                        }
                        break;
                    case "google":
                        btnGoogleLogin = new BaseLoginButton(mContext);
                        btnGoogleLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_google"));
                        btnGoogleLogin.getTv().setText(getString("google"));
                        if (isLast) {
                            container.addView(btnGoogleLogin);
                        } else {
                            container.addView(btnGoogleLogin, normalParam);
                        }
                        break;
                    case "twitter":
                        btnTwitterLogin = new BaseLoginButton(mContext);
                        btnTwitterLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_big_twitter"));
                        btnTwitterLogin.getTv().setText(getString("twitter_login"));
                        if (isLast) {
                            container.addView(btnTwitterLogin);
                        } else {
                            container.addView(btnTwitterLogin, normalParam);
                        }
                        break;
                    case "vk":
                        btnVkLogin = new BaseLoginButton(mContext);
                        btnVkLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_big_vk"));
                        btnVkLogin.getTv().setText(getString("vk_login"));
                        if (isLast) {
                            container.addView(btnVkLogin);
                        } else {
                            container.addView(btnVkLogin, normalParam);
                        }
                        break;
                    // An unknown type is only logged, so the row simply has one button fewer and
                    // no field is assigned.
                    default:
                        EfunLogUtil.logE("无法识别的第三方方式："+loginBeans.get(i).getLogintype());
                        break;
                }
            }
        }

    }

    /**
     * Builds the row of small icons for entries with order above MAIN_LOGIN_BUTTON_COUNT. The
     * caller decides the parent: container in portrait, or the landscape RelativeLayout.
     */
    private void initThirdLoginView(ViewGroup container) {



        // Every small icon uses the Facebook button's size, with width from the index slot and
        // height from the ratio at index+2.
        int fbWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_FB_LOGIN[index]);
        int fbHeight = (int) (fbWidth * Constants.ViewSize.BUTTON_FB_LOGIN[index+2]);

        LinearLayout thirdLoginLayout =new LinearLayout(mContext);
        thirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        thirdLoginLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The params class must match the parent's layout type. A LinearLayout parent gets
        // LinearLayout params with a top margin, and a RelativeLayout parent gets params that
        // centre the row vertically.
        ViewGroup.LayoutParams thirdLoginLayoutParam ;
        if(isPortrait){
            thirdLoginLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (fbHeight + mTextSize * 0.5));
            ((LinearLayout.LayoutParams)thirdLoginLayoutParam).topMargin = (int) (mTextSize * 4f);
        } else {
            thirdLoginLayoutParam = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (fbHeight + mTextSize * 0.5));
            ((RelativeLayout.LayoutParams)thirdLoginLayoutParam).addRule(RelativeLayout.CENTER_VERTICAL);
        }
        container.addView(thirdLoginLayout, thirdLoginLayoutParam);

        LinearLayout.LayoutParams normalParam = new LinearLayout.LayoutParams(fbWidth, fbHeight);
        normalParam.rightMargin = (int) (mTextSize * 0.5);

        // Only the first icon gets a left margin, so the row starts half a text size from its
        // edge. Every icon keeps a half-text-size right margin.
        LinearLayout.LayoutParams firstParam = new LinearLayout.LayoutParams(fbWidth, fbHeight);
        firstParam.rightMargin = (int) (mTextSize * 0.5);
        firstParam.leftMargin = (int) (mTextSize * 0.5);

        // The Google entry is text on a background and not a fixed-size image, so its width wraps
        // the label and only the height matches the icons.
        LinearLayout.LayoutParams googleParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, fbHeight
        );
        googleParam.rightMargin = (int) (mTextSize * 0.5);

        ArrayList<LoginOrderBean> loginBeans = EfunLoginUtils.getInstance().getLoginOrderBeans();
        // Set back to false after any entry that passes the order filter, including an unknown
        // type. An unrecognised first entry therefore leaves the next icon without the left
        // margin.
        boolean isFirst = true;
        for (int i = 0; i < loginBeans.size(); i++) {
            if (loginBeans.get(i).getOrder() > MAIN_LOGIN_BUTTON_COUNT) {
                switch (loginBeans.get(i).getLogintype()) {
                    case "mac":
                        btnMac = new ZoomImageView(mContext);
                        btnMac.setContentDescription("mac");
                        btnMac.setTop(0);
                        btnMac.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_mac"));
                        if (isFirst) {
                            thirdLoginLayout.addView(btnMac, firstParam);
                        } else {
                            thirdLoginLayout.addView(btnMac, normalParam);
                        }

                        // The small mac icon goes through the same visibility rule as the large
                        // mac button.
                        hideMacLoginSwitch(btnMac);
                        break;
                    case "phone_login":
                        btnPhone = new ZoomImageView(mContext);
                        btnPhone.setContentDescription("phone");
                        btnPhone.setTop(0);
                        btnPhone.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_phone"));
                        if (isFirst) {
                            thirdLoginLayout.addView(btnPhone, firstParam);
                        } else {
                            thirdLoginLayout.addView(btnPhone, normalParam);
                        }
                        break;
                    case "efun":
                        btnEfun = new ZoomImageView(mContext);
                        btnEfun.setContentDescription("efun");
                        btnEfun.setTop(0);
                        btnEfun.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_member"));
                        if (isFirst) {
                            thirdLoginLayout.addView(btnEfun, firstParam);
                        } else {
                            thirdLoginLayout.addView(btnEfun, normalParam);
                        }
                        break;
                    case "fb":
                        btnFb = new ZoomImageView(mContext);
                        btnFb.setContentDescription("fb");
                        btnFb.setTop(0);
                        btnFb.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_fb"));
                        if (isFirst) {
                            thirdLoginLayout.addView(btnFb, firstParam);
                        } else {
                            thirdLoginLayout.addView(btnFb, normalParam);
                        }
                        break;
                    case "google":
                        // The Google params are changed in place. When Google comes first it gets
                        // a 0.3 text-size left margin, instead of the 0.5 that firstParam gives.
                        if(isFirst){
                            googleParam.leftMargin = (int) (mTextSize * 0.3);
                        }
                        btnGoogle = new ZoomTextView(mContext);
                        btnGoogle.setGravity(Gravity.CENTER);
                        btnGoogle.setText(getString("google"));
                        // The label size is given in pixels at 0.8 of mTextSize so that it scales
                        // with the rest of the layout, not with the user's font settings.
                        btnGoogle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
                        btnGoogle.setTextColor(Color.WHITE);
                        btnGoogle.getPaint().setFakeBoldText(true);
                        btnGoogle.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_google"));

                        thirdLoginLayout.addView(btnGoogle, googleParam);
                        break;
                    case "vk":
                        btnVk = new ZoomImageView(mContext);
                        btnVk.setContentDescription("vk");
                        btnVk.setTop(0);
                        btnVk.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_vk"));
                        if (isFirst) {
                            thirdLoginLayout.addView(btnVk, firstParam);
                        } else {
                            thirdLoginLayout.addView(btnVk, normalParam);
                        }
                        break;
                    case "twitter":
                        btnTwitter = new ZoomImageView(mContext);
                        btnTwitter.setContentDescription("twitter");
                        btnTwitter.setTop(0);
                        btnTwitter.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_twitter"));
                        if (isFirst) {
                            thirdLoginLayout.addView(btnTwitter, firstParam);
                        } else {
                            thirdLoginLayout.addView(btnTwitter, normalParam);
                        }
                        break;
                    default:
                        // The unknown type is logged and no view is added. isFirst is still
                        // cleared afterwards.
                        EfunLogUtil.logE("无法识别的第三方方式："+loginBeans.get(i).getLogintype());
                        break;
                }
                isFirst = false;
            }
        }
    }
    /**
     * 判断登录三方，是否隐藏mac登录界面跳转开关
     */
    private void hideMacLoginSwitch(View view) {
        // Reads the login type stored under "first_login_type" in "Efun.db".
        String firstLoginType = EfunDatabase.getSimpleString(mContext, "Efun.db", "first_login_type");


        // Resulting visibility: no stored type means visible. A stored "mac" means hidden only
        // when the bind-check result exists and reports bound; otherwise the view stays visible.
        // Any other stored type means hidden.
        if (!TextUtils.isEmpty(firstLoginType)) {
            if ("mac".equals(firstLoginType)) {
                CheckMacBindCallbackParam macBindCallbackParam = ProxyManager.getInstance().getCheckMacBindCallbackParam();
                // A null bind-check result falls through to VISIBLE, as does an unbound result.
                if (macBindCallbackParam != null && macBindCallbackParam.isHasBound()) {//第一次登录成功已绑定过的mac
                    //隐藏mac登录按钮
                    view.setVisibility(GONE);
                } else {//不返回本地绑定记录或者第一次登录失败
                    view.setVisibility(VISIBLE);
                }
            } else {//非mac第一次登录成功的
                // Any non-mac first login hides the mac entry regardless of the bind-check result.
                view.setVisibility(GONE);
            }
        } else {//无登录记录
            view.setVisibility(VISIBLE);
        }

    }

    /**
     * Each getter returns the field as it stands. It returns null before initView runs, or when
     * that login type was not built in this group.
     */
    public BaseLoginButton getBtnMacLogin() {
        return btnMacLogin;
    }

    public BaseLoginButton getBtnPhoneLogin() {
        return btnPhoneLogin;
    }

    public BaseLoginButton getBtnEfunLogin() {
        return btnEfunLogin;
    }

    /**
     * Returns the small Facebook icon. The large one comes from getBtnFbLogin.
     */
    public ImageView getBtnFb() {
        return btnFb;
    }

    public ImageView getBtnTwitter() {
        return btnTwitter;
    }

    /**
     * Returns the small Google entry, which is a TextView and not an ImageView like the other
     * small icons.
     */
    public TextView getBtnGoogle() {
        return btnGoogle;
    }

    public ImageView getBtnVk() {
        return btnVk;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }

    public BaseLoginButton getBtnFbLogin() {
        return btnFbLogin;
    }

    public BaseLoginButton getBtnGoogleLogin() {
        return btnGoogleLogin;
    }

    public BaseLoginButton getBtnVkLogin() {
        return btnVkLogin;
    }

    public BaseLoginButton getBtnTwitterLogin() {
        return btnTwitterLogin;
    }

    /**
     * Can return a view whose visibility is GONE, because hideMacLoginSwitch hides the mac icon
     * without clearing the field.
     */
    public ImageView getBtnMac() {
        return btnMac;
    }

    public ImageView getBtnEfun() {
        return btnEfun;
    }

    /**
     * Returns the small phone icon, or null when "phone_login" is placed in the main row or is
     * missing from the list.
     */
    public ImageView getBtnPhone() {
        return btnPhone;
    }
}
