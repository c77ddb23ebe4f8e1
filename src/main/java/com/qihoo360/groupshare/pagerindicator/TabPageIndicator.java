/*
 * A horizontally scrolling tab strip kept in step with a ViewPager. setViewPager registers the
 * indicator as the pager's page-change listener and calls notifyDataSetChanged. That rebuilds one
 * TabView per adapter page, with its title and an optional icon from a TabIconAdapter, inside
 * tabContainer. setCurrentItem moves the pager, marks the matching tab selected and posts a
 * TabSelector to scroll it into view. Pager events are forwarded to an optional pageListener.
 * onMeasure recomputes the min and max tab widths exposed through the static accessors.
 */
package com.qihoo360.groupshare.pagerindicator;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.qihoo360.groupshare.pagerindicator.OnTabReselectedListener;
import com.qihoo360.groupshare.pagerindicator.TabClickListener;
import com.qihoo360.groupshare.pagerindicator.TabContainer;
import com.qihoo360.groupshare.pagerindicator.TabIconAdapter;
import com.qihoo360.groupshare.pagerindicator.TabSelector;
import com.qihoo360.groupshare.pagerindicator.TabView;

public class TabPageIndicator extends HorizontalScrollView implements
        PageIndicator {
    /**
     * Used in place of a null page title so each tab gets non-null text.
     */
    private static final CharSequence EMPTY_TITLE = "";

    private final TabContainer tabContainer;
    private int maxTabWidth;
    private int minTabWidth;
    private int selectedIndex;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Pending scroll runnable. scrollToTab keeps at most one queued; it is re-posted on attach and
     * removed on detach.
     */
    private Runnable tabSelector;

    private OnTabReselectedListener reselectedListener;

    private final View.OnClickListener tabClickListener = new TabClickListener(this);

    public static ViewPager getViewPager(TabPageIndicator indicator) {
        return indicator.viewPager;
    }

    /**
     * Returns the runnable it stored, so a caller can assign and post it in one expression.
     */
    public static Runnable setTabSelector(TabPageIndicator indicator, Runnable selector) {
        indicator.tabSelector = selector;
        return selector;
    }

    public static OnTabReselectedListener getReselectedListener(TabPageIndicator indicator) {
        return indicator.reselectedListener;
    }

    public static int getMinTabWidth(TabPageIndicator indicator) {
        return indicator.minTabWidth;
    }

    public static int getMaxTabWidth(TabPageIndicator indicator) {
        return indicator.maxTabWidth;
    }

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabContainer = new TabContainer(context,
                R.attr.qihoo_fc_tabpage_IndicatorStyle);
        // WRAP_CONTENT width lets the container grow wider than this view, which is what makes the
        // strip scroll.
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.reselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the viewport is filled, so the weight-1 tabs stretch to share it.
        final boolean lockExpanded = specMode == MeasureSpec.EXACTLY;
        setFillViewport(lockExpanded);

        final int tabCount = tabContainer.getChildCount();

        // Example with a width of 1000: three or more tabs give maxTabWidth 400 and two give 500.
        // One tab, or an UNSPECIFIED mode, gives -1. minTabWidth is 22% of the size, here 220.
        if ((tabCount > 1)
                && (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST)) {
            if (tabCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }
        minTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.22);

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // Only a changed width under an exact spec triggers re-centring on selectedIndex; the
        // first measure compares against the initial 0.
        if (lockExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(selectedIndex);
        }
    }

    private void scrollToTab(int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        if (tabSelector != null) {
            // Cancelling the queued runnable means only the most recent scroll request runs.
            removeCallbacks(tabSelector);
        }
        tabSelector = new TabSelector(this, tabView);
        post(tabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll queued while detached is posted again once the view is in a window. Detaching
        // removes it so it does not run on a view that is off screen.
        if (tabSelector != null) {
            post(tabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    private void addTab(int index, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(this, getContext());
        TabView.setIndexOf(tabView, index);

        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        // 0 means the page has no icon; otherwise the drawable is placed on the left of the text.
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }

        // Zero width with weight 1 splits the container's width evenly between the tabs when it
        // fills the viewport.
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager is a no-op. Otherwise the old pager stops reporting to this
        // indicator.
        if (viewPager == view) {
            return;
        }

        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }

        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // The pager holds a single listener set this way, so this replaces any other listener on
        // it. Use setOnPageChangeListener here to keep receiving events.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Requires a bound pager; every tab is discarded and recreated from the adapter's current
        // count.
        tabContainer.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabIconAdapter iconAdapter = (adapter instanceof TabIconAdapter) ? (TabIconAdapter) adapter
                : null;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            int iconResId = 0;
            if (iconAdapter != null) {
                iconResId = iconAdapter.getIconRes(i);
            }
            addTab(i, title, iconResId);
        }
        // Keeps the selection in range. For example, selectedIndex 4 with 3 pages becomes 2; with
        // zero pages it becomes -1, which matches no tab.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Applied after notifyDataSetChanged has already selected the old selectedIndex, so the
        // initial position wins.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        // ViewPager reports onPageSelected only for a changed page, so the re-entry through
        // onPageSelected stops after one round.
        viewPager.setCurrentItem(item);

        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            // Every tab's selected flag is updated, but only the matching tab is scrolled to.
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one forwarding target is kept; a new listener replaces the old one and null stops
        // forwarding.
        pageListener = listener;
    }

}
