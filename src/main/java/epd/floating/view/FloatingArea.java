/*
 * A draggable floating button: a full-size image with a small dot pinned to its top right corner.
 * Touches become start, move and end callbacks on a ViewMoveListener, carrying screen positions or
 * finger offsets. A short, nearly still touch is still handed to the RelativeLayout so it acts as
 * a tap. The listener must be set before any touch while moving is allowed.
 */
package epd.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;

import epd.floating.listener.ViewMoveListener;
import epd.utils.ui.Screen;

public class FloatingArea extends RelativeLayout {
    /**
     * When false no listener callbacks are made, but tap detection still runs.
     */
    private boolean allowMove=true;
    private ImageView floatingButton;
    private ImageView redDot;
    //每两次移动事件只处理一次
    private boolean allowScrolling=false;


    /**
     * Finger position inside this view at touch-down; move offsets are measured from it.
     */
    private float basex, basey;
    private final int[] startLocal = new int[2];
    private final int[] endLocal = new int[2];
    private ViewMoveListener listener;
    /**
     * Event times in ms of touch-down and touch-up, compared against the 200 ms tap window.
     */
    private long starTime, endTime;

    public FloatingArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FloatingArea(Context context) {
        this(context, null);
    }

    public FloatingArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // 移除全部
        removeAllViews();
        floatingButton = new ImageView(context);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        floatingButton.setLayoutParams(params1);
        addView(floatingButton, params1);

        redDot = new ImageView(context);
        // The dot is 10 dp square and aligned to the right edge; with no vertical rule it sits at
        // the top.
        LayoutParams params2 = new LayoutParams(Screen.dp2px(context, 10), Screen.dip2px(context, 10));
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redDot.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "epd_red_dot"));
        redDot.setLayoutParams(params2);
        addView(redDot, params2);
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The start position is read before listener.start, so it is where the drag began.
                getStarLocal();
                basex = event.getX();
                basey = event.getY();
                starTime = event.getEventTime();
                endTime = 0L;
                if(allowMove){
                    listener.start(this, startLocal[0], startLocal[1]);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // The flag is not reset on touch-down, so which move of a new drag is skipped
                // depends on the previous one.
                if(!allowScrolling){
                    allowScrolling=true;
                    break;
                }
                float movex = event.getX();
                float movey = event.getY();
                if(allowMove){
                    // The offset is the finger's current position in this view minus the down
                    // point, e.g. down at (20,20) and now at (35,12) gives (15,-8).
                    listener.move(this, (int) (movex - basex), (int) (movey - basey));
                }
                allowScrolling=false;
                break;

            case MotionEvent.ACTION_UP:
                endTime = event.getEventTime();
                getEndLocal();
                if(allowMove){
                    listener.end(this, endLocal[0], endLocal[1]);
                }
                if (Math.abs(endTime - starTime) < 200) {
                    int density=2;
                    int leastMoveDP=5;
                    // Density is fixed at 2 instead of read from the screen, so the threshold is
                    // always 10 px.
                    int leastMovePixel=density*leastMoveDP;
                    //点击判断（降低灵敏度，允许小于十像素的移动）
                    if(Math.abs(endLocal[0] - startLocal[0])<leastMovePixel && Math.abs(endLocal[1] - startLocal[1])<leastMovePixel){
                        // A tap is an up within 200 ms that moved under 10 px on both axes, e.g.
                        // start (100,300) and end (106,295) differ by 6 and 5; super then sees the
                        // up and runs its click handling.
                        return super.onTouchEvent(event);
                    }
                }
                // Any other release is consumed, so a drag never fires a click.
                return true;
        }
        // Down, move and other actions still reach super so it can track the press for a possible
        // tap.
        return super.onTouchEvent(event);
    }
    public void setOnEfunMoveListener(ViewMoveListener listener){
        this.listener=listener;
    }
    public void allowMove(boolean allowMove){
        this.allowMove=allowMove;
    }

    /**
     * 获得按钮初始位置
     */
    private void getStarLocal() {
        this.getLocationOnScreen(startLocal);
    }

    /**
     * 获得按钮移动后位置
     */
    private void getEndLocal() {
        this.getLocationOnScreen(endLocal);
    }

    public ImageView getFloatingButton() {
        return floatingButton;
    }

    public void setFloatingButton(ImageView floatingButton) {
        this.floatingButton = floatingButton;
    }

    public ImageView getRedDot() {
        return redDot;
    }

    public void setRedDot(ImageView redDot) {
        this.redDot = redDot;
    }
    /**
     * state is a View visibility constant such as VISIBLE or GONE.
     */
    public void setRedDotState(int state){
        this.redDot.setVisibility(state);
    }
}
