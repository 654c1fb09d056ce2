/*
 * Builds and drives a full-screen popup holding a circular menu with one item per FloatItemBean.
 * Each item shows a name, an icon fetched by Glide from a URL built from area-specific strings,
 * and a red dot driven by PlatformRedDotInfo. createPop must run first: it builds the widget tree
 * into pw and adds pw to the window hidden, after which showPop makes it visible with a grow-in
 * animation. Tapping an item hands its bean to the PopItemClickListener and plays a shrink-out; a
 * touch-down elsewhere removes pw from the window at once. Either way pw becomes null, which
 * isMustCreate reports as needing a rebuild.
 */
package epd.floating.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.bean.PlatformRedDotInfo;
import epd.floating.FloatingWindowManager;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.util.AreaUtil;
import epd.floating.util.ResourceUtil;

import java.io.File;
import java.util.ArrayList;

public class FunctionViewGroup {

    /**
     * Root container placed in the window; null before creation and after an item click or an
     * outside touch dismisses it.
     */
    ViewGroup pw;
    private String area;
    private Activity mActivity;
    private ArrayList<FloatItemBean> beans;
    /**
     * The circle menu inside parentView that receives the items and the animations.
     */
    CircleLayoutMenu view;
    View parentView;
    /**
     * Set by addWidgetToWindow and reused by showPop, so showPop needs createPop to have run.
     */
    private WindowManager.LayoutParams mWindowParams;

    public FunctionViewGroup(Activity activity, ArrayList<FloatItemBean> beans, String area) {
        this.mActivity = activity;
        this.beans=beans;
        this.area=area;
    }

    /**
     * True when either the root or the menu is missing, e.g. after a dismissal set pw to null.
     */
    public boolean isMustCreate() {
        return pw == null || view == null;
    }

    public ViewGroup getPw() {
        return pw;
    }

    public void setPw(ViewGroup pw) {
        this.pw = pw;
    }

    public void createPop(int logo_width, final PopItemClickListener listener, WindowManager mWindowManager) {
        initWidget(listener);
        addWidgetToWindow(mWindowManager);
    }

    /**
     * Each call makes a new root FrameLayout and inflates a fresh dialog; earlier views are not
     * reused.
     */
    private void initWidget(final PopItemClickListener listener) {
        pw = new FrameLayout(mActivity);

        parentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_popdialog"), null);
        view = (CircleLayoutMenu) parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "circleLayout"));
        int itemCount=beans.size();
        // Items start at -90 degrees and the end angle stops one share short of a full turn: with
        // 4 items it is 360 - 90 - 90 = 180, a span of 270 degrees. With no items 360f/0 is
        // Infinity, so the end angle is -Infinity and the loop adds nothing.
        view.setmFromDegrees(-90);
        view.setmToDegrees(360-(360f/itemCount)-90);
        for (int i = 0; i < itemCount; i++) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_item"), view, false);
            ImageView ico = (ImageView) itemLayout.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_icon"));
            TextView textView = (TextView) itemLayout.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "tv_floating_name"));
            // The URL joins the area's icon base and root, a fixed platformButtonIcon/android/v3
            // path and an efun or qfun folder; on Android File.separator is "/".
            String str = ResourceUtil.findStringByPrefix(mActivity, area, "epd_url_icon")
                    + ResourceUtil.findStringByPrefix(mActivity, area, "epd_icon_root") + File.separator + "platformButtonIcon" + File.separator
                    + "android" + File.separator + "v3" + File.separator + getEfunOrQfun() + File.separator;
            // Known item types append a file named after the type; any other type leaves the URL
            // ending in a separator.
            switch (beans.get(i).getItemType()) {
                case "cs":
                    str+="cs.png";
                    break;
                case "platformStore":
                    str+="platformStore.png";
                    break;
                case "person":
                    str+="person.png";
                    break;
                case "community":
                    str+="community.png";
                    break;
                case "fhide":
                    str+="fhide.png";
                    break;
            }
            // Shows or hides this item's red dot from its counter; types without a case keep the
            // dot as inflated.
            needToShowRedDot(beans.get(i).getItemType(), itemLayout);

            Log.d("platform", "按钮icon url = " + str);
            // The default drawable is shown until the remote icon loads.
            Glide.with(mActivity).load(str).placeholder(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_floating_icon_default")).into(ico);
            textView.setText(beans.get(i).getItemName());
            // Copied to a final local so the click listener can index beans later.
            final int position = i;
            view.addItem(itemLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives pw while it is still set.
                    listener.itemClicked(beans.get(position), pw);

                    Animation animation = dismissScaleAnimation();
                    view.setAnimation(animation);

                    // With pw null, isMustCreate reports true and reCreatePop builds a fresh root.
                    pw = null;
                }
            });
        }

        // No background is set on the root, so only the inflated dialog is drawn.
        pw.setBackgroundDrawable(null);
        pw.addView(parentView);
        parentView.setVisibility(View.VISIBLE);
        parentView.setClickable(true);
        parentView.setDuplicateParentStateEnabled(true);
        // A touch-down that no item consumes reaches this listener and closes the popup at once:
        // the root is hidden, removed through the activity's window manager, cleared, and the
        // floating window manager restarted.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    pw.setVisibility(View.GONE);
                    Log.i("platform", "removeViewImmediate platform");
                    mActivity.getWindowManager().removeViewImmediate(pw);
                    pw = null;
                    FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                }
                // Returning true consumes every action so the gesture stops here.
                return true;
            }
        });
    }

    /**
     * With no root this only builds the widget and adds it to no window. With a root it clears the
     * children without a layout request and rebuilds the same content inside it, so the existing
     * window and its parameters are kept.
     */
    public void reCreatePop(final PopItemClickListener listener) {
        if (pw == null) {
            initWidget(listener);
        } else {
            pw.removeAllViewsInLayout();
            parentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_popdialog"), null);
            view = (CircleLayoutMenu) parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "circleLayout"));
            view.setmFromDegrees(-90);
            // Same angle rule as initWidget, e.g. 5 items end at 360 - 72 - 90 = 198.
            view.setmToDegrees(360-(360f/beans.size())-90);
            int itemCount=beans.size();
            for (int i = 0; i < itemCount; i++) {
                // Layout and view ids are looked up here with EfunResourceUtil under the same
                // names initWidget uses with ResourceUtil.
                LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(EfunResourceUtil.findLayoutIdByName(mActivity, "epd_floating_item"), view, false);
                ImageView ico = (ImageView) itemLayout.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_floating_icon"));
                TextView textView = (TextView) itemLayout.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_floating_name"));
                String str = ResourceUtil.findStringByPrefix(mActivity, area, "epd_url_icon")
                        + ResourceUtil.findStringByPrefix(mActivity, area, "epd_icon_root") + File.separator + "platformButtonIcon" + File.separator
                        + "android" + File.separator + "v3" + File.separator + getEfunOrQfun() + File.separator;
                switch (beans.get(i).getItemType()) {
                    case "cs":
                        str+="cs.png";
                        break;
                    case "platformStore":
                        str+="platformStore.png";
                        break;
                    case "person":
                        str+="person.png";
                        break;
                    case "community":
                        str+="community.png";
                        break;
                    case "fhide":
                        str+="fhide.png";
                        break;
                }
                needToShowRedDot(beans.get(i).getItemType(), itemLayout);
                Log.d("platform", "按钮icon url = " + str);
                Glide.with(mActivity).load(str).placeholder(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_floating_icon_default")).into(ico);

                textView.setText(beans.get(i).getItemName());
                final int position = i;
                view.addItem(itemLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.itemClicked(beans.get(position), pw);

                        Animation animation = dismissScaleAnimation();
                        view.setAnimation(animation);

                        pw = null;
                    }
                });
            }

            pw.setBackgroundDrawable(null);
            pw.addView(parentView);
            parentView.setVisibility(View.VISIBLE);
            parentView.setClickable(true);
            parentView.setDuplicateParentStateEnabled(true);
            // Same outside-touch close as initWidget's listener, with an extra log on every touch.
            parentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("platform ", "FunctionViewGroup onTouch ");
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        Log.i("platform", "removeViewImmediate platform");
                        pw.setVisibility(View.GONE);
                        mActivity.getWindowManager().removeViewImmediate(pw);
                        pw = null;
                        FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                    }
                    return true;
                }
            });

        }
    }


    /**
     * Full-screen window with RGBA_8888 pixels and FLAG_LAYOUT_IN_SCREEN; no type is set, so the
     * params keep the default application window type.
     */
    private void addWidgetToWindow(WindowManager mWindowManager) {
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.format = PixelFormat.RGBA_8888;
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        mWindowManager.addView(pw, mWindowParams);
        // Added hidden so showPop only needs to toggle visibility and update the layout.
        pw.setVisibility(View.GONE);
    }
    /**
     * Expects pw attached to this same window manager by addWidgetToWindow; the menu grows from
     * its centre over 200 ms as the root turns visible.
     */
    public void showPop(WindowManager mWindowManager) {
        pw.setVisibility(View.VISIBLE);
        Animation animation = createScaleAnimation();
        view.setAnimation(animation);
        mWindowManager.updateViewLayout(pw, mWindowParams);
    }

    public boolean isCreatedAgain() {
        return false;
    }

    /**
     * Hides without restarting the floating window manager and keeps pw, so showPop can show it
     * again.
     */
    public void popDismiss() {
        if (pw != null) {
            pw.setVisibility(View.GONE);
        }
    }


    /**
     * Restarts the floating window manager only when the popup was visible; a null or hidden root
     * does nothing.
     */
    public void autoDismiss() {
        if (pw != null) {
            if (pw.getVisibility() == View.VISIBLE) {
                pw.setVisibility(View.GONE);
                FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
            }
        }

    }

    /**
     * Unlike isShowPop this reads pw without a null check, so it needs a built root.
     */
    public boolean isDismiss() {
        return pw.getVisibility() == View.GONE;
    }

    public boolean isShowPop() {
        return pw != null && pw.getVisibility() == View.VISIBLE;
    }

    /**
     * Scale 0 to 1 around the centre plus a fade-in, 200 ms and decelerating; the end listener
     * clears the animation so the menu stays at normal size.
     */
    private Animation createScaleAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        animationSet.addAnimation(new AlphaAnimation(0, 1));
        //动画时间
        animationSet.setDuration(200);
        //设置插补器
        animationSet.setInterpolator(new DecelerateInterpolator());
        //不停留在最后状态
        animationSet.setFillAfter(false);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animationSet;
    }
    /**
     * Mirror of createScaleAnimation. The window is hidden and the floating window restarted only
     * when the animation ends; the root is taken when the animation is made, as the item's click
     * clears pw right after.
     */
    private Animation dismissScaleAnimation(){
        final ViewGroup root = pw;
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new ScaleAnimation(1,0,1,0, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f));
        animationSet.addAnimation(new AlphaAnimation(1,0));
        //动画时间
        animationSet.setDuration(200);
        //设置插补器
        animationSet.setInterpolator(new DecelerateInterpolator());
        //不停留在最后状态
        animationSet.setFillAfter(false);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                root.setVisibility(View.GONE);
                FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animationSet;
    }
    /**
     * Folder name for the icon URL, chosen by AreaUtil from the area code.
     */
    private String getEfunOrQfun() {
        return AreaUtil.isEfunPlatForm(area) ? "efun" : "qfun";
    }

    /**
     * Each handled type reads its own PlatformRedDotInfo counter key; a count above 0 shows the
     * item's dot, and 0 or less hides it. fhide and any unknown type leave the dot untouched.
     */
    private void needToShowRedDot(String moduleName, View parentView) {
        switch (moduleName) {
            case "cs":
                if (PlatformRedDotInfo.getInstance().getValue("3") > 0) {
                    parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }
                break;

            case "platformStore":
                if (PlatformRedDotInfo.getInstance().getValue("__kRechargeIdStr_") > 0) {
                    parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }

                break;
            case "person":
                if (PlatformRedDotInfo.getInstance().getValue("1") > 0) {
                    parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }

                break;
            case "community":
                if (PlatformRedDotInfo.getInstance().getValue("2") > 0) {
                    parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }

                break;

        }
    }
}
