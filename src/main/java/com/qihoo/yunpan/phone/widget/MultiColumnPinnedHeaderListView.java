/*
 * A ListView that registers itself as its own scroll listener and forwards every callback to an
 * optional outside listener. It uses each onScroll to keep a copy of the current section's header
 * pinned at the top. On each scroll it finds the section of the first visible adapter row and gets
 * a header view from the adapter, reusing the previous one when the header type matches. It
 * measures that view, hides real header rows that have reached the top and computes how far an
 * approaching header pushes the copy up. dispatchDraw then paints the copy over the rows at that
 * offset, and buildLayout separately turns a visible range into visible section headers and item
 * spans.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.helper.adapter.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiColumnPinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "MultiColumnPinnedHeaderListView";
    private MultiColumnPinnedAdapter adapter;
    private View pinnedHeader;
    private int currentSection = 0;
    private float headerOffset;
    private boolean pinHeaders = true;
    private OnScrollListener scrollListener;
    private int measureMode;
    private int lastHeaderSection = 0;

    public MultiColumnPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setOnScrollListener is overridden to only store an outside listener, so super must be
        // called directly to make this view the real listener.
        super.setOnScrollListener(this);
    }

    public MultiColumnPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public MultiColumnPinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Dropping the old header keeps a view made by the previous adapter from being passed back
        // as a convertView.
        pinnedHeader = null;
        // The adapter must be a MultiColumnPinnedAdapter or null; any other adapter throws
        // ClassCastException here.
        this.adapter = (MultiColumnPinnedAdapter) adapter;

        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // When pinning is off or a ListView header view is still at the top, every visible child
        // is made visible again, because earlier passes may have set section headers INVISIBLE.
        if (adapter == null || adapter.getCount() == 0 || !pinHeaders || (firstVisibleItem < getHeaderViewsCount())) {
            pinnedHeader = null;
            headerOffset = 0.0f;

            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                View header = getChildAt(i - firstVisibleItem);
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
            }

            return;
        }

        // Adapter positions exclude ListView header views; with one header view, firstVisibleItem
        // 5 becomes adapter position 4.
        final int realFirstVisibleItem = firstVisibleItem - getHeaderViewsCount();
        final int sectionIndex = adapter.getSectionIndex(realFirstVisibleItem);
        final int headerViewType = adapter.getHeaderViewType(sectionIndex);

        // 只有header类型与之前相同时才重用之前的headerView，否则重新创建一个。
        View firstHeader = pinnedHeader;
        // currentSection holds the header view type from the previous pass, so a view is reused as
        // convertView only for a header of the same type.
        if (currentSection != headerViewType) {
            firstHeader = null;
        }
        View newFirstHeader = obtainHeaderView(sectionIndex, realFirstVisibleItem, firstHeader);
        measureHeader(newFirstHeader);
        pinnedHeader = newFirstHeader;
        currentSection = headerViewType;
        headerOffset = 0.0f;
        for (int i = realFirstVisibleItem; i < realFirstVisibleItem + visibleItemCount; i++) {

            if (adapter.isSectionHeader(i)) {
                View header = getChildAt(i - realFirstVisibleItem);

                float headerTop = header.getTop();
                float pinnedHeaderHeight = pinnedHeader.getMeasuredHeight();

                header.setVisibility(View.VISIBLE);
                // A header partly below the top pushes the copy up: with headerTop 30 and height
                // 48 the offset is -18. A header at or above the top is hidden so only the pinned
                // copy shows, and the last matching header in the loop decides the offset.
                if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                    headerOffset = headerTop - header.getHeight();
                } else if (headerTop <= 0) {
                    header.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Redraw so dispatchDraw uses the new header and offset.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    // 从adapter获取header视图，section变化或没有可重用的视图时重新测量。
    private View obtainHeaderView(int sectionIndex, int position, View convertView) {

        View headerView;

        boolean obtainMeasure;
        // Measuring is skipped only when the section matches the last measured one and a view was
        // reused; a new section or a freshly created view is always measured.
        obtainMeasure = !(sectionIndex == lastHeaderSection && convertView != null);
        headerView = adapter.getHeaderView(sectionIndex, position, convertView, this);

        if (obtainMeasure) {
            measureHeader(headerView);
            lastHeaderSection = sectionIndex;
        }
        return headerView;
    }

    private void measureHeader(View headerView) {
        // Only a view that has requested layout is measured, so repeated calls on an unchanged
        // header cost nothing.
        if (headerView.isLayoutRequested()) {
            ViewGroup.LayoutParams viewLP = headerView.getLayoutParams();
            // The width uses the list's measured width with the mode saved in onMeasure. A
            // positive fixed height in the layout params is applied exactly; otherwise the header
            // takes its natural height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), measureMode);
            int heightSpec;

            if (viewLP != null && viewLP.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec((int) (viewLP.height), MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            headerView.measure(widthSpec, heightSpec);
            // The header is never added as a child, so it is laid out at the origin and placed
            // only by the canvas translation when drawn.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the rows puts the pinned header on top; the clip limits painting to the
        // header's own height after shifting by headerOffset.
        super.dispatchDraw(canvas);
        if (adapter != null && pinHeaders && pinnedHeader != null) {
            int saveCount = canvas.save();

            canvas.translate(0, headerOffset);
            canvas.clipRect(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());

            // The background depends on whether the list has scrolled past position 0.
            if (getFirstVisiblePosition() > 0) {
                pinnedHeader.setBackgroundColor(0xe5ffffff);
                Logger.debug("w.w", "setBackgroundColor");
            } else {
                pinnedHeader.setBackgroundResource(0);
            }

            pinnedHeader.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width mode is kept for measuring headers outside the normal layout pass.
        measureMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    public void setOnItemClickListener(ItemClickListener l) {
        super.setOnItemClickListener(l);
    }

    static SectionedAdapter unwrapAdapter(AdapterView<?> parent) {
        // Only an adapter whose class is exactly HeaderViewListAdapter, the wrapper ListView uses
        // when header or footer views are added, is unwrapped; any other adapter is cast directly
        // to SectionedAdapter.
        return parent.getAdapter().getClass().equals(HeaderViewListAdapter.class) ? (SectionedAdapter) ((HeaderViewListAdapter) parent
                .getAdapter()).getWrappedAdapter() : (SectionedAdapter) parent.getAdapter();
    }

    /**
     * 1.计算出可见范围内各个section的分布。主要计算各个section包含哪几个可见项。 <br>
     * 2.将首个可见项作为起始项，计算到其所属section的结束位置。<br>
     */
    public PinnedColumnLayout buildLayout(int firstVisibleItem, int lastVisibleItem, SectionedAdapter sectionAdapter) {

        int pos = firstVisibleItem;

        List<Integer> headers = new ArrayList<Integer>();
        List<Pair<Integer, Pair<Integer, Integer>>> rows = new ArrayList<Pair<Integer, Pair<Integer, Integer>>>();

        PinnedColumnLayout pcl = new PinnedColumnLayout();

        // Each position in the inclusive range adds one entry: a header adds its section index,
        // and any other row adds its section index paired with an item span.
        while (pos <= lastVisibleItem) {

            int sectionIndex = sectionAdapter.getSectionIndex(pos);
            if (sectionAdapter.isSectionHeader(pos)) {
                headers.add(sectionIndex);
            } else {// 各section的数据项
                final int sectionRelPos = (Integer) sectionAdapter.getSectionInfo(pos).second;
                final int sectionChildCount = sectionAdapter.getSectionRowCount(sectionIndex); // section包含的总数据量
                int columnCount = sectionAdapter.getColumnCount();
                // lineCount is the section's item count divided by the column count, rounded up; 7
                // items in 3 columns give 3 lines.
                int lineCount = sectionChildCount % columnCount == 0 ? sectionChildCount / columnCount
                        : sectionChildCount / columnCount + 1;
                // The row index inside the section is pos minus sectionRelPos minus one, and the
                // span starts at that row's first item: pos 5, sectionRelPos 2 and 3 columns give
                // row 2 and from 6.
                int rowIndex = (pos - sectionRelPos) - 1;

                int from = rowIndex * columnCount;
                int end = findEndPosition(from, rowIndex, lineCount, pos, lastVisibleItem, columnCount, sectionChildCount);

                Pair<Integer, Integer> lineSpan = new Pair<Integer, Integer>(from, end);
                Logger.debug(TAG, "from=" + from + "  end=" + end + "  pos=" + pos + "  sectionRelPos=" + sectionRelPos
                        + "  sectionChildCount=" + sectionChildCount + "  sectionIndex=" + sectionIndex
                        );
                Pair<Integer, Pair<Integer, Integer>> rowPair = new Pair<Integer, Pair<Integer, Integer>>(sectionIndex,
                        lineSpan);
                rows.add(rowPair);
            }
            pos++;
        }

        pcl.headers = headers;
        pcl.rows = rows;

        return pcl;
    }

    /**
     * Walks rows from rowIndex while rows remain in the section and the visible counter has not
     * passed lastVisibleItem. Each row adds up to columnCount items, never past sectionChildCount,
     * and the offset just after the last counted item is returned. With from 6, row 2, 3 lines, 7
     * items and 3 columns, the single row adds one item and 7 is returned.
     */
    private int findEndPosition(int lineOffset, int rowIndex, int lastRowIndex, int firstVisibleItem, int lastVisibleItem,
                                int columnCount, int sectionChildCount) {
        for (; rowIndex < lastRowIndex && firstVisibleItem <= lastVisibleItem; rowIndex++) {
            for (int i = 0; i < columnCount; i++) {
                if (lineOffset >= sectionChildCount) {
                    break;
                }
                lineOffset++;
            }

            // 保证不能跨section
            if (lastRowIndex - rowIndex > 1) {
                // The counter advances only while more than one row remains after this one:
                // starting at row 0 of 3 with one visible position, the first row brings the
                // offset to 3, the counter passes lastVisibleItem and 3 is returned.
                firstVisibleItem++;
            }
        }
        return lineOffset;
    }
}
