/*
 * Wraps an inflated text field in a LinearLayout that reads an optional hint attribute from XML
 * and offers text get and set. It intercepts every touch so the inner field never receives one,
 * which makes the whole view act as a single unit for any click listener set on it.
 */
package epd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

public class PullDownEditText extends LinearLayout {
	private TextView mTextView;

	public PullDownEditText(Context context) {
		this(context, null);
	}

	public PullDownEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullDownEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The styleable and the attribute index are looked up by name at runtime. A missing hint
		// makes getString return null, which leaves the field with no hint.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				EfunResourceUtil.getDeclareStyleableAttrList(context, "PullDownEditText"));
		String hint = typedArray.getString(EfunResourceUtil.getAttrIndexInDeclareStyleable(context,
				"PullDownEditText", "hint"));
		// Recycled right after reading, before the layout is inflated.
		typedArray.recycle();
		LayoutInflater.from(context).inflate(
				EfunResourceUtil.findLayoutIdByName(context, "epd_pull_down_edittext"), this, true);
		// The layout was inflated with this view as its attached root, so the field is found among
		// this view's own children.
		mTextView = (TextView) findViewById(EfunResourceUtil.findViewIdByName(context, "pull_down_et"));
		mTextView.setHint(hint);
	}

	public void setHint(String hint) {
		mTextView.setHint(hint);
	}

	public void setNormalText(String text) {
		mTextView.setText(text);
	}

	public void clearText() {
		mTextView.setText("");
	}

	public String getNormalText() {
		return mTextView.getText().toString();
	}

	// 拦截所有触摸事件，子控件不接收触摸
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends every gesture, including the first down event, to this layout's own
		// onTouchEvent. The inner text view therefore cannot take focus or open a keyboard from a
		// touch.
		return true;
	}
}
