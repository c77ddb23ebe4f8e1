/*
 * Turns a range of list positions into a description of what each list row shows when section
 * items are laid out in several columns. buildLayout walks positions from..to, asking the
 * SectionedAdapter whether each one is a section header. It records header rows by section index,
 * and other rows as a section index plus an item range whose end comes from findEndPosition. Both
 * lists are returned together in a ColumnData.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ListView;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.helper.adapter.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 多列ListView
 */
public class MultiColumnsListview extends ListView {
    private static final String TAG = "MultiColumnsListview";


    public MultiColumnsListview(Context context) {
        super(context, null);
    }

    public MultiColumnsListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ColumnData buildLayout(int from, int to, SectionedAdapter provider) {

        List<Integer> fullLines = new ArrayList<Integer>();
        List<Pair<Integer, Pair<Integer, Integer>>> columnLines = new ArrayList<Pair<Integer, Pair<Integer, Integer>>>();

        ColumnData layoutResult = new ColumnData();

        // Both bounds are inclusive.
        for( int i = from; i <= to; i++ ) {
            int sectionIndex = provider.getSectionIndex(i);
            if( provider.isSectionHeader(i) ) {
                //整行显示
                fullLines.add(sectionIndex);
            } else {
                Pair<Integer, Integer> p = provider.getSectionInfo(i);
                int sectionPos = p.second;

                int sectionCount = provider.getSectionRowCount(sectionIndex);
                //列数
                int columnCount = provider.getColumnCount();
                // Ceiling division: 7 items in 3 columns gives 3 rows.
                int columnRowCount = sectionCount % columnCount == 0 ? sectionCount / columnCount : sectionCount / columnCount + 1;

                // Row number within the section; for example, i = 5 with sectionPos = 3 gives row
                // 1, so with 3 columns f starts at item 3.
                int positionStart = i - sectionPos - 1;

                int f = positionStart * columnCount;
                // The end is exclusive and runs to the last row still within to, not only this
                // row's last item.
                int t = findEndPosition(f, positionStart, columnRowCount, i, to, columnCount, sectionCount);

                Pair<Integer, Integer> cp = new Pair<Integer, Integer>(f, t);
                Logger.d(TAG, "from=" + f + "  end=" + t + "  pos=" + i + "  sectionRelPos=" + sectionPos
                        + "  sectionChildCount=" + sectionCount + "  sectionIndex=" + sectionIndex);
                Pair<Integer, Pair<Integer, Integer>> cl = new Pair<Integer, Pair<Integer, Integer>>(sectionIndex, cp);
                columnLines.add(cl);
            }
        }
        layoutResult.indexes = fullLines;
        layoutResult.ranges = columnLines;

        return layoutResult;
    }

    private int findEndPosition(int f, int positionInternal, int columnRowCount, int position, int to, int columnCount, int sectionCount) {
        int positionStart = positionInternal;
        // Adds up to columnCount items per row, capped at sectionCount, and advances position for
        // each row except the last. Example: 7 items in 3 columns starting at row 0 with to =
        // position returns 3, while to = position + 2 returns 7.
        for (int sectionRowIndex = positionStart; sectionRowIndex < columnRowCount; sectionRowIndex++) {
            if (position > to) {
                break;
            }
            for (int sectionColumnIndex = 0; sectionColumnIndex < columnCount; sectionColumnIndex++) {
                if (f >= sectionCount) {
                    break;
                }
                f ++ ;
            }
            if (columnRowCount - sectionRowIndex > 1) {
                position ++ ;
            }
        }
        return f;
    }

}
