/*
 * Flattens sectioned data into a list in which each section is one header row followed by rows of
 * up to columnCount cells. computeCounts stores each section's row count and the total, and
 * getItemViewType and getSectionIndex walk those counts to classify a flat position. Subclasses
 * supply the section and item counts and the header and cell views. fillRow places the cells in a
 * LinearLayout container, and cell views removed from rows go into a shared recycledViews pool.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 网格列表点Adapter
 *
 */
public abstract class GridRowAdapter extends BaseAdapter {
    /**
     * These are the two view type ids, which match the count returned by getViewTypeCount.
     */
    private final int VIEW_TYPE_SECTION = 0, VIEW_TYPE_ROW = 1;
    private int columnCount = 2, totalCount = 0;
    private ArrayList<Integer> rowCounts = new ArrayList<Integer>();

    public GridRowAdapter() {
        registerDataSetObserver(dataObserver);
    }
    /**
     * Example: with 2 columns and sections of 3 and 4 items, each section needs 2 rows, so the
     * total is (2+1) + (2+1) = 6 positions.
     */
    final void computeCounts(){
        rowCounts.clear();
        int total = 0, sectionCount = getSectionCount(), cc = columnCount;
        for (int sectionIdx = 0; sectionIdx < sectionCount; sectionIdx ++){
            // rc is the ceiling of ic / cc; for example, 5 items in 2 columns gives 2 + 1 = 3
            // rows, and an empty section gives 0 rows but still adds its header.
            int ic = getItemCountInSection(sectionIdx), rc = ic / cc + (ic % cc == 0 ? 0 : 1);
            rowCounts.add(rc);
            total += rc + 1;
        }
        totalCount = total;
    }
    @Override
    public int getItemViewType(int position) {
        // Each section's span of rc + 1 is subtracted in turn: reaching exactly 0 lands on a
        // header, and going negative means the position fell inside the previous section's rows.
        // With rowCounts [2,2], position 3 becomes 0 and returns 0 (the section type), while
        // position 1 becomes -2 and returns the row type.
        for (Integer rc : rowCounts){
            if (position == 0){
                return 0;
            }
            if (position < 0){
                return VIEW_TYPE_ROW;
            } else {
                position -= rc + 1;
            }
        }
        if (position > 0){
            throw new RuntimeException("Should not happen");
        }
        return position < 0 ? VIEW_TYPE_ROW : VIEW_TYPE_SECTION;
    }

    /**
     * This uses the same walk as getItemViewType but is valid only for header positions. With
     * rowCounts [2,2], position 3 gives section 1, while a position inside a section's rows
     * throws.
     */
    private int getSectionIndex(int position){
        int sidx = 0;
        for (Integer rc : rowCounts){
            if (position == 0){
                return sidx;
            }
            if (position < 0){
                throw new RuntimeException("Should not happen-1");
            } else {
                position -= (rc + 1);
            }
            ++sidx;
        }
        if (position > 0){
            throw new RuntimeException("Should not happen-2");
        }
        return sidx;
    }
    private int [] getRowCoords(int position){
        return new int[]{0,0};
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getCount() {
        // totalCount is set only by computeCounts, so it stays 0 until that method has run.
        return totalCount;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (getItemViewType(position) == VIEW_TYPE_SECTION){
            view = getSectionView(getSectionIndex(position), convertView, parent);
        } else {
            int [] coords = getRowCoords(position);
            view = fillRow(coords[0], coords[1], convertView, parent);
        }
        return view;
    }
    public final View fillRow(int sectionIdx, int rowIdx, View convertView, ViewGroup parent){
        // The cast relies on the list passing back only views of the same view type, so a row's
        // convertView is a container built here.
        ViewGroup row = convertView != null ? (ViewGroup) convertView : createRowContainer(parent);
        // The old cells are moved into the pool before new ones are added, so getRowView can
        // receive one of them as recycledView; it receives null when the pool is empty.
        recycleChildren(row);
        // Every row gets exactly columnCount calls to getRowView, each with the same sectionIdx
        // and rowIdx.
        for (int i = 0; i < columnCount; ++i){
            row.addView(getRowView(sectionIdx, rowIdx, obtainRecycledView(), parent));
        }
        return row;
    }
    private final void recycleChildren(ViewGroup row){
        for (int i = 0; i < row.getChildCount(); i++){
            recycledViews.add(row.getChildAt(i));
        }
        row.removeAllViews();
    }
    private final View obtainRecycledView() {
        return recycledViews.size() > 0 ? recycledViews.remove(recycledViews.size() - 1) : null;
    }
    private final ViewGroup createRowContainer(ViewGroup parent){
        return new LinearLayout(parent.getContext());
    }
    /**
     * Observers are notified after the change, and these include dataObserver, which this adapter
     * registers on itself.
     */
    public void setColumnCount(int cc){
        columnCount = cc;
        notifyDataSetChanged();
    }
    public abstract int getSectionCount();

    public abstract int getItemCountInSection(int sectionIndex);

    public abstract View getSectionView(int sectionIndex, View convertView, ViewGroup parent);

    public abstract View getRowView(int sectionIndex, int rowIndex, View recycledView, ViewGroup parent);

    /**
     * Field initializers run before the constructor body, so this observer already exists when the
     * constructor registers it, even though it is declared last.
     */
    private final DataSetObserver dataObserver = new GridRowObserver(this);
    private ArrayList<View> recycledViews = new ArrayList<View>();
}
