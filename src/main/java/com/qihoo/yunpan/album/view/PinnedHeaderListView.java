/*
 * Draws a section header fixed at the top of a list and over its rows, and lets the next section
 * push it up while fading it out. The header view is not a real child of the list: it is measured
 * in onMeasure, laid out in onLayout and drawn by hand in dispatchDraw. updatePinnedHeader asks
 * the adapter for the state of the first visible row and moves the header to match. The
 * pinnedVisible flag carries its result to the next dispatchDraw.
 */
package com.qihoo.yunpan.album.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 浮动Header+ListView
 *
 */
public class PinnedHeaderListView extends ListView {

    private PinnedSectionAdapter sectionAdapter;

    private View pinnedView;

    private int pinnedWidth;
    private int pinnedHeight;
    private boolean pinnedVisible;

    private static final int MAX_ALPHA = 255;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View pinnedHeaderView) {
        pinnedView = pinnedHeaderView;

        // disable the fading edge while a pinned header is set
        if (pinnedView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for any adapter that is not a PinnedSectionAdapter; a
        // null adapter just leaves sectionAdapter null.
        sectionAdapter = (PinnedSectionAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedView != null) {
            // The header is measured with the list's own specs, so it can be as wide as the list.
            measureChild(pinnedView, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = pinnedView.getMeasuredWidth();
            pinnedHeight = pinnedView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedView != null) {
            pinnedView.layout(0, 0, pinnedWidth, pinnedHeight);
            // Re-evaluates the header after every layout so it matches the rows now in place.
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    /**
     * Shows, hides or pushes up the pinned header according to the state the
     * adapter reports for the first visible position
     * (0 = gone, 1 = visible, 2 = pushed up by the next section).
     */
    public void updatePinnedHeader(int firstVisibleItem) {
        if (pinnedView == null) {
            return;
        }

        switch (sectionAdapter.getPinnedHeaderState(firstVisibleItem)) {
            case 0: {
                pinnedVisible = false;
                break;
            }
            case 1: {
                sectionAdapter.configurePinnedHeader(pinnedView, firstVisibleItem, MAX_ALPHA);
                // Layout is only redone when an earlier push-up state left the header shifted.
                if (pinnedView.getTop() != 0) {
                    pinnedView.layout(0, 0, pinnedWidth, pinnedHeight);
                }
                pinnedVisible = true;
                break;
            }
            case 2: {

                // The first child is the row at firstVisibleItem; its bottom edge tells how far
                // the header must be pushed up.
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                firstView.getHeight();
                int pHeight = pinnedView.getHeight();
                int y;
                int alpha = MAX_ALPHA;
                // Worked example: header 60px and first row bottom 20 give y = -40 and alpha =
                // 20*255/60 = 85, so the header slides up 40px and is about a third opaque; at
                // bottom 0, alpha reaches 0.
                if (bottom < pHeight) {
                    y = bottom - pHeight;
                    alpha = (pHeight + y) * MAX_ALPHA / pHeight;
                } else {
                    y = 0;
                }
                sectionAdapter.configurePinnedHeader(pinnedView, firstVisibleItem, alpha);
                if (pinnedView.getTop() != y) {
                    pinnedView.layout(0, y, pinnedWidth, pinnedHeight + y);
                }
                pinnedVisible = true;
                break;
            }
            // Any other state leaves pinnedVisible and the header position as they were.
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, pinnedView, getDrawingTime());
        }
    }
}
