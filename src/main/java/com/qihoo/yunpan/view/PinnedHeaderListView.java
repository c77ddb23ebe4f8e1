/*
 * Keeps one extra header view drawn over the top of the list rows. onMeasure measures the header,
 * onLayout places it at the top and calls updatePinnedHeader for the first visible position, and
 * dispatchDraw draws it after the rows while isHeaderVisible is set. The adapter must implement
 * ItemViewCallback. For each position, its getViewType chooses whether the header is hidden,
 * pinned or pushed up, and its bindView fills in the content. The header is never added as a child
 * here; it is measured, laid out and drawn by hand.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    private static final int MAX_ALPHA = 255;

    private ItemViewCallback listAdapter;
    private View headerView;
    private boolean isHeaderVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The argument is the list position handed to getViewType and bindView. Nothing happens until
     * setPinnedHeader has supplied a header.
     */
    public final void updatePinnedHeader(int adapter) {
        if (headerView == null) {
            return;
        }

        switch (listAdapter.getViewType(adapter)) {
            // header hidden
            case 0: {
                isHeaderVisible = false;
                break;
            }

            // header shown at the top
            case 1: {
                listAdapter.bindView(headerView, adapter);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                isHeaderVisible = true;
                break;
            }

            // header pushed up by the next section
            case 2: {
                // Once the first row's bottom is above the header height, the header's bottom
                // follows it. Example: a bottom of 30 and a header height of 50 give nextHeaderY =
                // -20, so the header spans -20 to 30.
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int headerHeight = headerView.getHeight();

                int nextHeaderY;

                if (bottom < headerHeight) {
                    nextHeaderY = (bottom - headerHeight);
                } else {
                    nextHeaderY = 0;
                }

                listAdapter.bindView(headerView, adapter);

                if (headerView.getTop() != nextHeaderY) {
                    // The height used here is the measured field, while the offset above used the
                    // header's current laid-out height.
                    headerView.layout(0, nextHeaderY, headerWidth, this.headerHeight + nextHeaderY);
                }
                isHeaderVisible = true;
                break;
            }
            default:
                break;
        }
    }


    public final void setPinnedHeader(View header) {
        this.headerView = header;

        if (headerView != null) {
            setFadingEdgeLength(0);
        }

        // The relayout lets onMeasure and onLayout size and place the new header.
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (isHeaderVisible) {
            // Drawn after super, so it lies over the rows.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (headerView != null) {
            // The header is reset to the top first; updatePinnedHeader then hides it or moves it
            // up as the first row needs.
            headerView.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(this.getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // Every adapter set here must implement ItemViewCallback, or the cast throws.
        listAdapter = (ItemViewCallback) adapter;
    }

}
