/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout, whose support-library build no registry here serves:
 * a row of tabs titled by the pager adapter's page titles, each with a red dot; a tap selects its page.
 * Positions outside the tabs are ignored.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the base view reads attrs here: the tl_ attributes that FlycoTabLayout's
     * SlidingTabLayout reads for its indicator, underline and tab text are ignored, so the tab
     * text colours are fixed in select.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        PagerAdapter adapter = vp.getAdapter();
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabs.addView(newTab(i, adapter.getPageTitle(i)), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(vp.getCurrentItem());
    }

    private View newTab(final int position, CharSequence title) {
        // The title centred in the tab, its dot beside it, a little raised.
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        TextView text = new TextView(getContext());
        text.setText(title);
        tab.addView(text);
        View dot = new View(getContext());
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.RED);
        dot.setBackground(red);
        dot.setVisibility(GONE);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams beside = new LinearLayout.LayoutParams(size, size);
        beside.leftMargin = size / 2;
        beside.bottomMargin = size;
        tab.addView(dot, beside);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = (TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(0);
            text.setTextColor(i == position ? Color.rgb(0x34, 0xAA, 0xE2) : Color.DKGRAY);
        }
    }

    public void showDot(int position) {
        setDot(position, VISIBLE);
    }

    public void hideMsg(int position) {
        setDot(position, GONE);
    }

    private void setDot(int position, int visibility) {
        // A position outside the tabs changes nothing here, whereas the library's showDot and
        // hideMsg move a position past the last tab onto the last tab.
        if (position >= 0 && position < tabs.getChildCount()) {
            ((LinearLayout) tabs.getChildAt(position)).getChildAt(1).setVisibility(visibility);
        }
    }
}
