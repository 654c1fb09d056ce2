/*
 * A horizontal ProgressBar with a maximum of 100 that draws a centred line of text over the bar
 * after drawing the bar itself.
 */
package epd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A horizontal bar (progress 0-100) with a line of text across its middle, such as the member's
 * experience "40/100".
 */
public class StripProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public StripProgressBar(Context context) {
        this(context, null);
    }

    public StripProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style attribute makes this a bar rather than a spinner; the text size is
        // 11 sp converted to pixels for this display.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        // Null becomes empty so onDraw never passes null to drawText; invalidate redraws with the
        // new text.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so this centres the glyphs vertically: height 40, ascent -10 and
        // descent 3 give 20 + 3.5 = 23.5.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
