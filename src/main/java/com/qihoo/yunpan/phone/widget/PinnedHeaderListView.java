/*
 * A ListView that draws one extra header view over its rows without adding it as a child. The view
 * is measured in onMeasure, laid out in onLayout and drawn in dispatchDraw after the rows.
 * updatePinnedHeader runs at each layout and is public for scroll code. It asks the adapter's
 * getItemSpan about the first visible position and then hides the header, shows it at the top, or
 * pushes it up and fades it as the next section nears.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    private static final int MAX_ALPHA = 255;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private View headerView;
    private ColumnLayoutCallback pinnedAdapter;

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;

        // Disable vertical fading when the pinned header is present
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement ColumnLayoutCallback; other adapters throw ClassCastException
        // here.
        pinnedAdapter = (ColumnLayoutCallback) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs, and the size is kept in the fields for later
            // layout calls.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    public void updatePinnedHeader(int firstVisibleItem) {
        if (headerView == null) {
            return;
        }

        // Span values other than 0, 1 and 2 leave headerVisible as it was.
        switch (pinnedAdapter.getItemSpan(firstVisibleItem)) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                pinnedAdapter.layoutItem(headerView, firstVisibleItem, MAX_ALPHA);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                // The bottom of the first child stands in for the top of the next section header.
                int nextSectionHeaderTop = getChildAt(0).getBottom();
                int headerHeight = headerView.getHeight();

                int top;
                int alpha;
                // With a 60px header and a child bottom of 45, top is -15 and alpha is 255 * 45 /
                // 60 = 191, so the header slides up and fades together and reaches alpha 0 when
                // the child bottom reaches 0.
                if (nextSectionHeaderTop < headerHeight) {
                    // Fading out as the next section header approaches
                    top = nextSectionHeaderTop - headerHeight;
                    alpha = MAX_ALPHA * (headerHeight + top) / headerHeight;
                } else {
                    top = 0;
                    alpha = MAX_ALPHA;
                }
                pinnedAdapter.layoutItem(headerView, firstVisibleItem, alpha);
                if (headerView.getTop() != top) {
                    // Layout uses the measured height field, while the offset above used the
                    // view's current height held in the local of the same name.
                    headerView.layout(0, top, headerWidth, this.headerHeight + top);
                }
                headerVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
