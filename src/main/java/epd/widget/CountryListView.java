/*
 * Builds a full-screen country picker: a colored title bar with a back image and a centered title,
 * above a white list whose header holds the hot-country rows, with a letter index column pinned to
 * the right. Sizes come from the display metrics that initData reads first. The text size is 4% of
 * the shorter screen side, and most margins, row heights and the overlay are multiples of it, so
 * initData must run before initView. The large letter overlay is added straight to the window
 * manager, not to this layout; from API 12 an attach listener removes it on detach and adds it
 * back on reattach. Click handling is left to callers, who reach the back button, list, letter
 * view, overlay and row-to-country map through the getters.
 */
package epd.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.config.constant.CommonConstants;
import epd.module.Person.bean.CountryBean;
import epd.utils.language.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主布局，国家选择界面
 */

public class CountryListView extends LinearLayout {
    private LetterListView letterListView;// 右边字母视图
    private ListView mListView;// 国家列表
    private TextView overlay;// 显示在屏幕中间，大号字母
    private ImageView backBtn;// 返回按钮

    protected int mScreenWidth;// 屏幕宽度
    protected int mScreenHeight;// 屏幕高度
    private DisplayMetrics displayMetrics;//显示大小

    /*字体大小
      直接通过此变量的百分比计算其他控件尺寸*/
    public float mTextSize;

    /**
     * Set to 1 in portrait or square and 0 in landscape. It picks the width fraction at
     * BUTTON_BACK[index] and the height ratio two slots later.
     */
    private int index;// 确定返回按钮尺寸的计算

    /**
     * Also derived from the shorter side: 6.2% of it. For example, a width of 1080 in portrait
     * gives (int) 66.96 = 66.
     */
    private int letterWidth;// 字母列尺寸

    /**
     * Area codes are shown by default.
     */
    public CountryListView(Context context, List<CountryBean> countryList) {
        this(context, countryList, false);
    }

    public CountryListView(Context context, List<CountryBean> countryList, boolean isNeedToHideAreaCode) {
        super(context);
        // Must be assigned before initView because getHeaderView reads it; a null list is replaced
        // with an empty one there, which gives a header holding only the hot label.
        hotCountryList = countryList;

        // Must also be set before initView, since the header rows are built once, either with or
        // without the code column.
        this.isNeedToHideAreaCode = isNeedToHideAreaCode;


        // 初始化所有变量
        initData(context);

        // 初始化视图
        initView(context);

        //视图从窗口移除时，手动remove掉overlay
        if (Build.VERSION.SDK_INT >= 12) {
            // The overlay lives in the window manager, not in this view hierarchy, so it would
            // stay on screen after this view goes away unless it is removed here.
            this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

                @Override
                public void onViewDetachedFromWindow(View arg0) {
                    WindowManager windowManager = (WindowManager) getContext()
                            .getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(overlay);
                }

                // Attached again after a detach: the overlay removed then is added back.
                @Override
                public void onViewAttachedToWindow(View arg0) {
                    // On the first attach the overlay is already in the window from initOverlay,
                    // and its non-null parent skips the add; only an attach that follows a removal
                    // adds it again.
                    if (overlay.getParent() == null) {
                        WindowManager windowManager = (WindowManager) getContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        // Reuses the layout params the overlay received in initOverlay, so its
                        // size and window flags stay the same.
                        windowManager.addView(overlay, overlay.getLayoutParams());
                    }
                }
            });
        }

    }

    // 【热门国家】列表
    private List<CountryBean> hotCountryList;
    // 每个国家的所在容器和区号的对应map集合，用于选择某个国家后的区号选择
    private Map<View, CountryBean> viewCodeMap;

    // 是否隐藏区号
    private boolean isNeedToHideAreaCode;


    /**
     * 初始化视图
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);

        // 返回按钮尺寸
        int wBtn = (int) (mScreenWidth * CommonConstants.ViewSize.BUTTON_BACK[index]);
        // Width is the fraction of screen width at BUTTON_BACK[index], and height is that width
        // times BUTTON_BACK[index + 2]. The table therefore holds the landscape and portrait width
        // fractions first and their height ratios after them.
        int hBtn = (int) (wBtn * CommonConstants.ViewSize.BUTTON_BACK[index + 2]);

        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setBackgroundColor(context.getResources().getColor(
                EfunResourceUtil.findColorIdByName(context, "epd_btn_phone_login")));
        LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(titleLayout, titleLayoutParam);

        // 返回按钮
        backBtn = new ImageView(context);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "e_ui_back_btn"));
        RelativeLayout.LayoutParams backBtnParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, hBtn);
        // Margins are in text-size units. For example, a text size of 43.2 gives a left margin of
        // 21 and 12 on the other sides.
        backBtnParam.setMargins((int) (mTextSize * 0.5), (int) (mTextSize * 0.3), (int) (mTextSize * 0.3),
                (int) (mTextSize * 0.3));
        titleLayout.addView(backBtn, backBtnParam);

        //标题
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        title.getPaint().setFakeBoldText(true);
        title.setText(LanguageUtil.getString(context, "person_safe_account_title_country_list"));

        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(title, titleParam);

        RelativeLayout container = new RelativeLayout(context);
        LayoutParams containerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(container, containerParam);

        // 右边字母列表
        letterListView = new LetterListView(context);

        // The letter column width uses the shorter side, so it stays the same in both orientations
        // of one device.
        if (mScreenHeight >= mScreenWidth) {
            letterWidth = (int) (mScreenWidth * 0.062);
        } else {
            letterWidth = (int) (mScreenHeight * 0.062);
        }

        mListView = new ListView(context);
        // The hot-country rows live in the header, so they scroll with the list and are not part
        // of any adapter set on it.
        mListView.addHeaderView(getHeaderView(context));
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDivider(null);
        mListView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lvParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        container.addView(mListView, lvParam);
        // The letter column sits over the list's right edge, because both share one RelativeLayout
        // and this view is added later. The code column in the header rows is shifted left by
        // letterWidth so it stays clear of it.
        RelativeLayout.LayoutParams letterListViewParam = new RelativeLayout.LayoutParams(letterWidth,
                LayoutParams.MATCH_PARENT);
        // 竖屏上下边距各为2个字大小，横屏各为1个字大小
        if (mScreenHeight >= mScreenWidth) {
            letterListViewParam.topMargin = (int) (mTextSize * 2);
            letterListViewParam.bottomMargin = (int) (mTextSize * 2);
        } else {
            letterListViewParam.topMargin = (int) mTextSize;
            letterListViewParam.bottomMargin = (int) mTextSize;
        }
        letterListViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(letterListView, letterListViewParam);

        // 中间的大字母视图
        initOverlay(context);
    }

    /**
     * 根据字体大小初始化ListView头部，即【热门国家】显示选项
     */
    private View getHeaderView(Context context) {
        // Recreated on each call, so the map holds only the rows of the current header.
        viewCodeMap = new HashMap<View, CountryBean>();
        LinearLayout headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(VERTICAL);
        // 【热门国家】文字
        TextView tvHot = new TextView(context);
        // Only this label uses a fixed 12sp size; all other text here is sized in pixels from
        // mTextSize.
        tvHot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvHot.setBackgroundColor(this.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "epd_hot_tag_bg_color")));
        tvHot.setTextColor(this.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "epd_hot_tag_color")));
        //上右下内边距0.5个字，左边距一个字
        tvHot.setPadding((int) (mTextSize), (int) (mTextSize * 0.5), (int) (mTextSize * 0.5),
                (int) (mTextSize * 0.5));
        tvHot.setText(LanguageUtil.getString(context, "person_safe_account_hot_country"));

        LayoutParams tvHotParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerContainer.addView(tvHot, tvHotParam);

        // 热门国家列表
        if (hotCountryList == null) {
            hotCountryList = new ArrayList<CountryBean>();
        }
        // 循环添加国家列表
        for (int i = 0; i < hotCountryList.size(); i++) {

            // Each row is a container three text sizes high (129 px at a text size of 43.2). It
            // holds the name on the left and, unless hidden, the code on the right.
            RelativeLayout countryContainer = new RelativeLayout(context);
            countryContainer.setBackgroundColor(Color.WHITE);
            // 每个国家的容器高度固定为3倍字体大小
            RelativeLayout.LayoutParams countryContainerParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (mTextSize * 3));
            headerContainer.addView(countryContainer, countryContainerParam);
            // 国家名称
            TextView tvCountry = new TextView(context);
            tvCountry.setTextColor(Color.BLACK);
            tvCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tvCountry
                    .setText(hotCountryList.get(i).getCountryName());
            RelativeLayout.LayoutParams tvCountryParam = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvCountryParam.addRule(RelativeLayout.CENTER_VERTICAL);
            tvCountryParam.leftMargin = (int) (mTextSize);
            countryContainer.addView(tvCountry, tvCountryParam);

            if (!isNeedToHideAreaCode) {
                // 国家区号
                TextView tvCode = new TextView(context);
                tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tvCode.setTextColor(Color.BLACK);
                tvCode.setText(hotCountryList.get(i).getCode());
                RelativeLayout.LayoutParams tvCodeParam = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tvCodeParam.addRule(RelativeLayout.CENTER_VERTICAL);
                tvCodeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The right margin clears the letter column; for example (int) 21.6 + 66 = 87 px.
                tvCodeParam.rightMargin = (int) (mTextSize * 0.5) + letterWidth;
                countryContainer.addView(tvCode, tvCodeParam);
            }
            // The last row gets no bottom divider.
            if (i != hotCountryList.size() - 1) {
                View divideLine = new View(context);
                RelativeLayout.LayoutParams divideLineParam = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, (int) (mTextSize * 0.05));
                divideLine.setBackgroundColor(context.getResources().getColor(
                        EfunResourceUtil.findColorIdByName(context, "epd_country_divide_color")));
                // 线左右两边留margin
                divideLineParam.leftMargin = (int) (mTextSize);
                divideLineParam.rightMargin = (int) (mTextSize);
                divideLineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                countryContainer.addView(divideLine, divideLineParam);
            }
            // 将每个国家视图和其国家信息加入到键值对Map中，用于选择某个国家时获取此国家的区号
            viewCodeMap.put(countryContainer, hotCountryList.get(i));
        }
        return headerContainer;
    }

    /**
     * 初始化中间字母视图
     */
    private void initOverlay(Context context) {
        // Nothing in this class makes the overlay visible or sets its text; that is done through
        // getLetterOverlay.
        overlay = new TextView(context);
        overlay.setGravity(Gravity.CENTER);// 居中
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 2);// 字体尺寸
        overlay.setVisibility(View.INVISIBLE);// 初始为不可见
        overlay.setBackgroundColor(context.getResources().getColor(
                EfunResourceUtil.findColorIdByName(context, "epd_overlay_color")));
        overlay.setTextColor(context.getResources().getColor(
                EfunResourceUtil.findColorIdByName(context, "epd_btn_phone_login")));

        //正方形控件边长是文字尺寸两倍，即文字占一半
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams((int) (mTextSize * 4),
                (int) (mTextSize * 4), WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Added as its own application-level window that neither takes focus nor receives touches,
        // so taps pass through to the list below. The square is four text sizes wide, for example
        // 172 px at 43.2.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * 初始化所有变量
     */
    private void initData(Context context) {
        // The context must be an Activity, or this cast fails. Metrics come from the default
        // display.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();// 取得窗口属性
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        mScreenWidth = displayMetrics.widthPixels;// 窗口的宽度
        mScreenHeight = displayMetrics.heightPixels;// 窗口高度
        // The text size is 4% of the shorter side; for example, 1080 by 1920 gives 43.2 px.
        if (mScreenHeight >= mScreenWidth) {
            mTextSize = mScreenWidth * 0.04F;
            index = 1;
        } else {
            index = 0;
            mTextSize = mScreenHeight * 0.04F;
        }

    }

    /**
     * 获取返回按钮
     */
    public ImageView getBackBtn() {
        return backBtn;
    }

    public ListView getListView() {
        return mListView;
    }

    public LetterListView getLetterListView() {
        return letterListView;
    }

    public TextView getLetterOverlay() {
        return overlay;
    }

    /**
     * The constructor always runs getHeaderView, so this map is set once construction finishes.
     * Its keys are the row containers.
     */
    public Map<View, CountryBean> getViewCodeMap() {
        return viewCodeMap;
    }
}
