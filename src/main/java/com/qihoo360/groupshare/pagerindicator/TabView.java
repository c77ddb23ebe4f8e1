/*
 * A centred text tab that knows its position in the indicator and reads the indicator's width
 * limits each time it is measured.
 */
package com.qihoo360.groupshare.pagerindicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.yunpan.R;

/** One tab: its page title, kept within the indicator's minimum and maximum tab widths. */
public class TabView extends TextView {
    private final TabPageIndicator indicator;
    /**
     * Position in the pager. Only setIndexOf writes it, and TabClickListener reads it.
     */
    private int index;

    public TabView(TabPageIndicator indicator, Context context) {
        super(context, null, R.attr.qihoo_fc_tabpage_IndicatorStyle);
        this.indicator = indicator;
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColorStateList(R.color.qihoo_fc_tab_text));
        setBackgroundResource(R.drawable.qihoo_fc_tab_bg);
    }

    public static void setIndexOf(TabView view, int index) {
        view.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A normal measure runs first so the text's natural width is known; a second pass then
        // forces the width into range. For example, with max 200 and a natural width of 260, the
        // tab is remeasured at exactly 200. A max of 0 or less means no upper limit, while min
        // always applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int max = TabPageIndicator.getMaxTabWidth(indicator);
        int min = TabPageIndicator.getMinTabWidth(indicator);
        int width = getMeasuredWidth();
        if (max > 0 && width > max) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else if (width < min) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
