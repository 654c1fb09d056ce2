/*
 * Divides its height into 26 equal rows, draws one letter centred in each, and maps a touch's y
 * position back to a row. Within a gesture the listener hears only when the touched row changes.
 */
package epd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The country list's letter index (CountryListView's right column): the letters A to Z top to
 * bottom; touching or sliding over one tells the listener its letter.
 */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Row of the last reported letter, or -1 between gestures.
     */
    private int touched = -1;

    public LetterListView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = getHeight() / (float) LETTERS.length;
        // The text fits both the row height and the column width: a 520 px height and a 30 px
        // width give min(16, 24) = 16.
        paint.setTextSize(Math.min(row * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits one fifth of a row above each row's bottom, for example 16 px for
            // a first row of 20 px.
            canvas.drawText(LETTERS[i], getWidth() / 2f, row * (i + 1) - row * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, height 520 and y 130 give 130/520*26 = 6.5, truncated to 6, the letter G; a
        // y outside the view is clamped to A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != touched && listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
                touched = index;
                return true;
            default:
                // Up or cancel ends the gesture, so touching the same letter next time is reported
                // again.
                touched = -1;
                return true;
        }
    }
}
