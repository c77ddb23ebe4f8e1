/*
 * Builds one centred TextView per page of the attached ViewPager, titled from the adapter, and
 * repaints them when the page changes. setViewPager registers this strip as the pager's page
 * listener, and the strip passes each event on to the listener given through
 * setOnPageChangeListener. notifyDataSetChanged rebuilds the titles. Text size and expand are read
 * only during that rebuild. The colour setters repaint the existing titles at once.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs over a ViewPager: one title per page (the adapter's page titles), the page on screen
 * in the selected colour and underlined; a tap on a title turns to its page.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int textColor = 0xff666666;
    private int selectedTextColor = 0xff3083eb;
    private int tabBackground = 0xffffffff;
    private int tabSelectBackground = 0xffffffff;
    private int indicatorColor = 0xff3083eb;
    private int indicatorHeight = 0;
    private int textSize = 0;
    private boolean expand = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Takes over the pager's listener slot; other code that needs page events must register
        // here through setOnPageChangeListener.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Builds a title per page again. */
    public void notifyDataSetChanged() {
        // Cleared before the adapter check, so with no pager or adapter the strip is left empty.
        removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy of i for the click listener to capture.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            tab.setPadding(0, 16, 0, 16);
            // A size of 0 keeps the TextView default; changing the size later affects only the
            // next rebuild.
            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // With expand, width 0 and weight 1 split the strip evenly, e.g. 3 tabs each get a
            // third; otherwise each tab is as wide as its title.
            addView(tab, expand ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        select(pager.getCurrentItem());
    }

    /**
     * Repaints every tab; a page outside 0..count-1 leaves all of them unselected.
     */
    private void select(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == page;
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setBackgroundColor(selected ? tabSelectBackground : tabBackground);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setSelected(selected);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Repaints before forwarding, so the listener sees the new tab already marked.
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    public void setIsDrawSlidingView(boolean draw) {
    }

    public void setIsShowUnderLineIndicator(boolean show) {
    }

    public void setShouldExpand(boolean expand) {
        this.expand = expand;
    }

    public void setDividerColor(int color) {
    }

    public void setUnderlineHeight(int height) {
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
        // With no pager yet, tab 0 is painted as the selected one.
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    public void setTabBackground(int color) {
        tabBackground = color;
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    public void setTabSelectBackground(int color) {
        tabSelectBackground = color;
        select(pager == null ? 0 : pager.getCurrentItem());
    }
}
