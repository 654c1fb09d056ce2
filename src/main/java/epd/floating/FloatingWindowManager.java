/*
 * Shows a draggable logo as a sub-window of the host activity and opens a popup menu from it. One
 * shared instance holds the window parameters, visible frame and edge/hidden flags that the drag
 * callbacks, timers and show/hide methods all update. The area, icon-scale, item and listener
 * setters must run before initFloatingView, which reads them to size, skin and place the logo.
 * After HIDE_TIME of inactivity, ButtonHandler dismisses the popup or tucks the logo half past its
 * edge in translucent form.
 */
package epd.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import epd.config.bean.PlatformRedDotInfo;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.listener.ViewMoveListener;
import epd.floating.util.AreaUtil;
import epd.floating.util.ResourceUtil;
import epd.floating.view.FloatingArea;
import epd.floating.view.FunctionViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FloatingWindowManager {
    public Activity activity;
    private PopItemClickListener listener;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int floatingIconId;
    private int hideFloatingIconId;
    private int logoSize;
    private int statusBarHeight;
    /**
     * Empty until setArea: the default logo and icons are used.
     */
    private String area = "";
    /**
     * Fractions of screen height for the logo in portrait and landscape; -1 means unset, so
     * initFloatingView falls back to its defaults.
     */
    private float iconPScale = -1;
    private float iconLScale = -1;

    WindowManager mWindowManager = null;
    WindowManager.LayoutParams mWindowParams = null;
    private FloatingArea floatingArea;
    private ButtonHandler buttonHandler;
    private FunctionViewGroup popWindow;
    private ArrayList<FloatItemBean> beans;
    private static FloatingWindowManager instance;
    /**
     * True while the logo is in its translucent, half-tucked state; lets hideFloatingButton and
     * showFloatingButton skip repeated work.
     */
    private boolean isFloatingHide = false;
    /**
     * Delay in milliseconds before an idle logo is tucked away or an open popup is dismissed.
     */
    private static final int HIDE_TIME = 5000;
    /**
     * Which edge the logo rests at, set from whether x exceeds half the screen width and read when
     * hiding or showing to pick the edge.
     */
    private boolean isRight;
    /**
     * Visible display frame of the activity window, refreshed by updateVisibleFrameRect; its left
     * and right bounds drive every horizontal clamp and edge snap.
     */
    private final Rect mVisibleFrame = new Rect();

    private FloatingWindowManager() {
    }

    /**
     * Created on first use; after windowManagerFinish clears it, the next call returns a fresh
     * manager whose area, scales and items must be set again.
     */
    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatingWindowManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        if (activity != null && floatingArea != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The activity is replaced on every call, but setup runs only while no window manager is held,
     * so a second call before windowManagerFinish adds no further logo. Logo size defaults to 6%
     * of screen height in portrait and 10% in landscape: a 1920-pixel portrait height gives 115
     * pixels.
     */
    public void initFloatingView(Activity ctx, int x, int y, PopItemClickListener listener) {
        activity = ctx;
        if (this.mWindowManager == null) {
            this.listener = listener;
            updateVisibleFrameRect();
            screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            statusBarHeight = getStatusHeight(activity);
            mWindowManager = activity.getWindowManager();
            floatingArea = new FloatingArea(activity);
            floatingArea.setClickable(true);
            floatingArea.setRedDotState(checkLogoShouldRedDot() ? View.VISIBLE : View.GONE);
            if (ResourceUtil.isPortrait(ctx)) {
                if (iconPScale != -1) {
                    logoSize = (int) (screenHeight * iconPScale);
                } else {
                    logoSize = (int) (screenHeight * 0.06);
                }
            } else {
                if (iconLScale != -1) {
                    logoSize = (int) (screenHeight * iconLScale);
                } else {
                    logoSize = (int) (screenHeight * 0.1);
                }
            }

            setListener();

            // Icon resources are looked up by name from the area; the hidden variant is what
            // hideFloatingButton shows.
            if(AreaUtil.isEfunPlatForm(area)) {
                floatingIconId = activity.getResources().getIdentifier("efun_floating_logo_icon", "drawable", activity.getPackageName());
                hideFloatingIconId = activity.getResources().getIdentifier("efun_floating_logo_icon_hide", "drawable", activity.getPackageName());
            }else {
                switch (area) {
                    case "vn":
                        floatingIconId = activity.getResources().getIdentifier("vn_floating_logo_icon", "drawable", activity.getPackageName());
                        hideFloatingIconId = activity.getResources().getIdentifier("vn_floating_logo_icon_hide", "drawable", activity.getPackageName());
                        break;
                    default:
                        floatingIconId = activity.getResources().getIdentifier("epd_floating_logo_icon", "drawable", activity.getPackageName());
                        hideFloatingIconId = activity.getResources().getIdentifier("epd_floating_logo_icon_hide", "drawable", activity.getPackageName());
                        break;
                }
            }

            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
            BitmapDrawable bmp = new BitmapDrawable(bitmap);
            floatingArea.getFloatingButton().setBackgroundDrawable(bmp);

            // The whole logo is kept inside the frame horizontally; y is used as given.
            int pointx = x < mVisibleFrame.left ? mVisibleFrame.left : Math.min(x, mVisibleFrame.right - logoSize);
            // With a 0–1080 frame and a 108-pixel logo, the clamp above turns x=2000 into 972 and
            // x=-5 into 0; on a 1080-wide screen 972 exceeds 540, so the logo starts on the right
            // edge.
            mWindowParams = getCircleButtonParams(pointx, y);
            isRight = mWindowParams.x > screenWidth / 2 ? true : false;
            mWindowManager.addView(floatingArea, mWindowParams);

            // The handler binds to the looper of the thread calling this method, which then runs
            // all hide timers; sendHideFloatingMessage starts the first countdown.
            if (buttonHandler == null) {
                buttonHandler = new ButtonHandler(this);
            }
            sendHideFloatingMessage();
        }
    }

    /**
     * If the display frame extends further right than the decor view's local visible right and its
     * left bound can absorb the gap, both bounds shift left by it: left 100, right 2200 and local
     * right 2100 give left 0, right 2100. A gap larger than left is ignored, so left never goes
     * negative.
     */
    private void updateVisibleFrameRect() {
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleFrame);
        Rect mVisibleFrame0 = new Rect();
        activity.getWindow().getDecorView().getLocalVisibleRect(mVisibleFrame0);
        // 可见区域与本地可见区域右边界的偏移
        int dis = mVisibleFrame.right - mVisibleFrame0.right;
        if (dis > 0 && mVisibleFrame.left >= dis) {
            mVisibleFrame.right -= dis;
            mVisibleFrame.left -= dis;
        }
    }

    private void setListener() {
        // A missing listener only triggers a toast and handling continues. The logo is first
        // restored from its tucked state, then hidden while the popup shows, and a video_close
        // broadcast goes out.
        floatingArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("platform", "floatItemClick");

                if (listener == null) {
                    Toast.makeText(activity, "please call setPopItemClickListener method first!", Toast.LENGTH_SHORT).show();
                }

                showFloatingButton();
                //点击显示悬浮列表
                windowManagerStop();
                popWindowShow(activity, logoSize);
                closeVideo();//关闭视频广告
            }
        });
        floatingArea.setOnEfunMoveListener(new ViewMoveListener() {
            @Override
            public void move(FloatingArea view, int x, int y) {
                // Applies the drag delta to the current window position, letting at most half the
                // logo pass the frame sides, the status bar or the screen bottom; with a 100-pixel
                // logo and left bound 0, x stops at -50.
                int tempX = mWindowParams.x + x;
                int tempY = mWindowParams.y + y;
                final int LOGO_HALFSIZE = logoSize / 2;

                if (tempX < mVisibleFrame.left - LOGO_HALFSIZE) {
                    mWindowParams.x = mVisibleFrame.left - LOGO_HALFSIZE;
                } else if (tempX > mVisibleFrame.right - LOGO_HALFSIZE) {
                    mWindowParams.x = mVisibleFrame.right - LOGO_HALFSIZE;
                } else {
                    mWindowParams.x = tempX;
                }
                if (tempY < statusBarHeight - LOGO_HALFSIZE) {
                    mWindowParams.y = statusBarHeight - LOGO_HALFSIZE;
                } else if (tempY > screenHeight - LOGO_HALFSIZE) {
                    mWindowParams.y = screenHeight - LOGO_HALFSIZE;
                } else {
                    mWindowParams.y = tempY;
                }
                mWindowManager.updateViewLayout(view, mWindowParams);
            }

            @Override
            public void start(FloatingArea view, int x, int y) {
                // A drag refreshes the frame, restores the full-opacity normal icon and cancels
                // any pending hide so the logo is not tucked mid-drag.
                updateVisibleFrameRect();
                //设置透明度为完全不透明
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
                BitmapDrawable bmp = new BitmapDrawable(bitmap);
                bmp.setAlpha(255);
                floatingArea.getFloatingButton().setBackgroundDrawable(bmp);
                isFloatingHide = false;
                cancelFloatingMessage();
            }

            @Override
            public void end(FloatingArea view, int x, int y) {
                Log.i("platform", "floatIcon imageview end move:x=" + x + " ,y=" + y);

                // On release the logo snaps fully inside the left or right frame edge depending on
                // whether x is left of the screen midpoint, and the red dot moves to the side
                // facing the centre.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(floatingArea.getRedDot().getLayoutParams());
                if (x < screenWidth / 2) {
                    mWindowParams.x = mVisibleFrame.left;
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    mWindowParams.x = mVisibleFrame.right - logoSize;
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                floatingArea.getRedDot().setLayoutParams(rlp);

                // Unlike during the drag, y is clamped so the whole logo stays between the status
                // bar and the screen bottom.
                if (y < statusBarHeight) {
                    mWindowParams.y = statusBarHeight;
                } else if (y > (screenHeight - logoSize)) {
                    mWindowParams.y = screenHeight - logoSize;
                } else {
                    mWindowParams.y = y;
                }
                mWindowManager.updateViewLayout(view, mWindowParams);
                sendHideFloatingMessage();
                isRight = mWindowParams.x > screenWidth / 2 ? true : false;
            }
        });
    }

    /**
     * Anchored top-left so x and y are absolute offsets. Not focusable keeps key input with the
     * activity, not-touch-modal lets touches outside the logo reach windows behind, and no-limits
     * allows the half-off-screen positions used while dragging and tucking.
     */
    private WindowManager.LayoutParams getCircleButtonParams(int posX, int posY) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = posX;
        params.y = posY;
        params.width = logoSize;
        params.height = logoSize;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return params;
    }

    /**
     * Builds the popup lazily; nothing exists until setFloatItems has supplied items, and
     * createPop runs only when the popup reports it must be (re)created.
     */
    private void popWindowInit(Activity activity, int logoSize) {
        if (popWindow == null) {
            if (beans != null) {
                popWindow = new FunctionViewGroup(activity, beans, area);
            }
        }
        if (popWindow != null) {
            if (popWindow.isMustCreate() || popWindow.isCreatedAgain()) {
                popWindow.createPop(logoSize, listener, mWindowManager);
            }
        }
    }

    /**
     * Same lazy creation as popWindowInit, then rebinds the current listener, shows the popup and
     * starts the countdown that auto-dismisses it.
     */
    private void popWindowShow(Activity activity, int logoSize) {
        if (popWindow == null) {
            if (beans != null) {
                popWindow = new FunctionViewGroup(activity, beans, area);
            }
        }
        if (popWindow != null) {
            if (popWindow.isMustCreate() || popWindow.isCreatedAgain()) {
                popWindow.createPop(logoSize, listener, mWindowManager);
            }
            popWindow.reCreatePop(listener);
            popWindow.showPop(mWindowManager);
            sendHidePopupMessage();
        }
    }

    /**
     * Removes the logo and popup views at once, clears references and the singleton, and
     * broadcasts video_close. Any exception is swallowed, so a partial teardown is silent.
     */
    public void windowManagerFinish() {
        try {
            if (mWindowManager != null) {
                if (floatingArea != null) {
                    mWindowManager.removeViewImmediate(floatingArea);
                }
                if (popWindow != null) {
                    if (null != popWindow.getPw()) {
                        popWindow.popDismiss();
                        popWindow.getPw().removeAllViews();
                        mWindowManager.removeViewImmediate(popWindow.getPw());
                    }
                }
            }
            mWindowManager = null;
            floatingArea = null;
            if (instance != null) {
                instance = null;
            }
            closeVideo();
        } catch (Exception e) {
        }
    }

    private void closeVideo(){
        // Sends an implicit broadcast with action video_close through the stored activity, which
        // initFloatingView must have set.
        Intent intent = new Intent();
        intent.setAction("video_close");
        activity.sendBroadcast(intent);
    }

    /**
     * Hides the logo, disables dragging and dismisses the popup; pending hide messages stay
     * queued.
     */
    public void windowManagerStop() {
        if (floatingArea != null) {
            floatingArea.setVisibility(View.GONE);
            floatingArea.allowMove(false);
        }
        if (popWindow != null) {
            popWindow.popDismiss();
        }
    }

    /**
     * Undoes windowManagerStop, restarts the hide countdown and refreshes the red dot; does
     * nothing before initFloatingView.
     */
    public void windowManagerRestart(Context context) {
        if (floatingArea != null) {
            floatingArea.setVisibility(View.VISIBLE);
            floatingArea.allowMove(true);
            getInstance().sendHideFloatingMessage();
            if (checkLogoShouldRedDot()) {
                floatingArea.setRedDotState(View.VISIBLE);
            } else {
                floatingArea.setRedDotState(View.GONE);
            }
        }
    }


    public void setPopItemClickListener(PopItemClickListener listener) {
        this.listener = listener;
    }

    public void setFloatItems(ArrayList<FloatItemBean> beans) {
        this.beans = beans;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Only values strictly between 0 and 1 are stored and others are ignored; the scale takes
     * effect only if set before initFloatingView.
     */
    public void setIconPScale(float scale) {
        if (scale > 0 && scale < 1) {
            iconPScale = scale;
        }
    }

    public void setIconLScale(float scale) {
        if (scale > 0 && scale < 1) {
            iconLScale = scale;
        }
    }

    /**
     * Reads the internal status_bar_height dimension id through reflection and resolves it to
     * pixels. Any failure leaves 0, and the drag clamps then use the screen top as the upper
     * bound.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        int ret = 0;
        Class<?> localClass;
        try {
            localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = null;
            if (localClass != null) {
                localObject = localClass.newInstance();
            }
            if (localObject != null) {
                ret = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            }
            if (0 != ret) {
                statusHeight = context.getResources().getDimensionPixelSize(ret);
            }
        } catch (Exception e) {
            Log.d("efun", "Status height is not get!");
        }
        Log.d("efun", "Status height" + statusHeight);
        return statusHeight;
    }


    public void hidePopupWindow() {
        if (popWindow != null) {
            popWindow.autoDismiss();
        }
    }

    /**
     * Swaps in the hide icon at alpha 100 of 255 and moves the logo half past its edge: right
     * bound 1080 and a 100-pixel logo give x 1030. The layout update is skipped once views are
     * torn down.
     */
    public void hideFloatingButton() {
        if (!isFloatingHide) {
            Log.e("TAG", "hideFloatingButton===悬浮按钮隐藏");
            isFloatingHide = true;
            //设置为半透明
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), hideFloatingIconId);
            BitmapDrawable bmp = new BitmapDrawable(bitmap);
            bmp.setAlpha(100);
            if (floatingArea != null) {
                floatingArea.getFloatingButton().setBackgroundDrawable(bmp);
            }
            if (isRight) {
                mWindowParams.x = mVisibleFrame.right - logoSize / 2;
            } else {
                mWindowParams.x = mVisibleFrame.left - logoSize / 2;
            }
            if (mWindowManager != null && floatingArea != null) {
                mWindowManager.updateViewLayout(floatingArea, mWindowParams);
            }
        }
    }

    /**
     * Reverses hideFloatingButton, placing the logo fully inside its edge at full opacity;
     * requires initFloatingView to have run.
     */
    public void showFloatingButton() {
        if (isFloatingHide) {
            Log.e("TAG", "showFloatingButton===悬浮按钮显示");
            isFloatingHide = false;
            //设置透明度为完全不透明
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
            BitmapDrawable bmp = new BitmapDrawable(bitmap);
            bmp.setAlpha(255);
            floatingArea.getFloatingButton().setBackgroundDrawable(bmp);

            if (isRight) {
                mWindowParams.x = mVisibleFrame.right - logoSize;
            } else {
                mWindowParams.x = mVisibleFrame.left;
            }
            mWindowManager.updateViewLayout(floatingArea, mWindowParams);
        }
    }

    /**
     * 在 HIDE_TIME 时间后界面没有操作，界面消失,发送一个Message
     */
    public void sendHidePopupMessage() {
        // All timers share one handler, so clearing it first means scheduling a popup dismiss
        // cancels a pending logo hide and vice versa; these methods never leave more than one hide
        // queued. The handler exists only after initFloatingView.
        buttonHandler.removeCallbacksAndMessages(null);
        buttonHandler.sendEmptyMessageDelayed(ButtonHandler.HIDE_POPUP_WINDOW, HIDE_TIME);
    }

    public void sendHideFloatingMessage() {
        buttonHandler.removeCallbacksAndMessages(null);
        buttonHandler.sendEmptyMessageDelayed(ButtonHandler.HIDE_FLOATING_BUTTON, HIDE_TIME);
        Log.e("TAG", "发送消息");
    }

    private void cancelFloatingMessage() {
        buttonHandler.removeCallbacksAndMessages(null);
        Log.e("TAG", "移除消息");
    }

    /**
     * The red dot shows when the stored "root" count is above zero.
     */
    private boolean checkLogoShouldRedDot() {
        return PlatformRedDotInfo.getInstance().getValue("root") > 0;
    }

    /**
     * Static with a weak reference so delayed messages do not keep the manager reachable; a
     * message arriving after it is collected is only logged.
     */
    private static class ButtonHandler extends Handler {
        private static final int HIDE_POPUP_WINDOW = 1;
        private static final int HIDE_FLOATING_BUTTON = 2;

        private final WeakReference<FloatingWindowManager> mFloatingWindowManager;

        public ButtonHandler(FloatingWindowManager mFloatingWindowManager) {
            this.mFloatingWindowManager = new WeakReference<FloatingWindowManager>(mFloatingWindowManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatingWindowManager manager = mFloatingWindowManager.get();
            if (manager != null) {
                if (msg.what == HIDE_POPUP_WINDOW) {
                    manager.hidePopupWindow();
                } else if (msg.what == HIDE_FLOATING_BUTTON) {
                    manager.hideFloatingButton();
                }
            } else {
                Log.e("platform", "manager is null ");
            }
        }
    }


}
