/*
 * Shows a flat list of cells as list rows, each row a ColumnGridLayout holding up to columnCount
 * cells. The list sees rowCount rows; for each one buildRow clears the row and asks the subclass's
 * getCellView for every cell whose flat index is below itemCount. Callers set rowCount and
 * itemCount separately and nothing here derives one from the other, so both must be updated before
 * notifyDataSetChanged.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.widget.ColumnGridLayout;

import java.util.ArrayList;

public abstract class GridAdapter extends BaseAdapter {
    private final int viewType = 1;
	public int columnCount = 2;
	protected int rowCount;
    protected ArrayList<Integer> items = new ArrayList<Integer>();
    /**
     * One density-scaled pixel of spacing, e.g. 3 px at density 3.0; the top and bottom padding
     * below are raw pixels.
     */
    private int sideMargin = (int) (1.0F * AppConfig.screenDensity);
    private int topMargin = 10;
    private int bottomMargin = 10;
    private int itemCount = 0;

	public GridAdapter() {
		super();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rowCount;
	}

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount){
        this.itemCount=itemCount;
    }

    public void setRowCount(int rowCount){
        this.rowCount =rowCount;
    }

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildRow(position, convertView, parent, position);
	}

	private View buildRow(int rowIndex, View convertView, ViewGroup parent,
			final int position) {
		if (convertView == null) {
			convertView = createRowView(parent);
		}
        ColumnGridLayout sgv = (ColumnGridLayout) convertView;
        sgv.setSpacing(sideMargin,0);
        sgv.setItemPadding(topMargin,bottomMargin);
        // A recycled row still holds its previous cells, so they are removed before new ones are
        // added.
        sgv.removeAllViews();
        for (int column = 0; column < columnCount; column++) {
            // Flat cell index: with 2 columns, row 3 covers 6 and 7; if itemCount is 7 only cell 6
            // is added, leaving the last row short.
            int childRowStart = columnCount * rowIndex + column;
            Logger.d("test","childRowStart = "+rowIndex);
            if (childRowStart < itemCount) {
                sgv.addView(getCellView(childRowStart, null, parent, position));
            }
        }
		return convertView;
	}

	public void setSideMargin(int sideMargin){
		this.sideMargin=sideMargin;
	}

	public void setTopMargin(int topMargin){
		this.topMargin=topMargin;
	}
	public void setBottomMargin(int bottomMargin){
		this.bottomMargin=bottomMargin;
	}
	public void setColumnCount(int columnCount){
		this.columnCount=columnCount;
	}

	public abstract View getCellView(int rowIndex, View convertView,
			ViewGroup parent, int childRowStart);

	private final ViewGroup createRowView(ViewGroup parent) {
		ColumnGridLayout layout = new ColumnGridLayout(parent.getContext());
		// The column count reaches the layout only here, at creation; buildRow does not reapply it
		// to recycled rows.
		layout.setColumnCount(columnCount);
		layout.setClickable(true);
		return layout;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return viewType;
	}

	public int getColumnCount() {
		return columnCount;
	}
}
