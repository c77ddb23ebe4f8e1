package com.qihoo.yunpan.phone.widget;

import android.database.DataSetObserver;

/**
 * Cursor that always reports exactly one row. Only position 0 can be moved to, getLong returns -1,
 * getInt returns 1 for column 0 and 0 elsewhere, and close does nothing.
 */
public class SingleRowCursor extends BaseCursor {
	private final DataSetObserver observer = new CursorObserver(this);

	public SingleRowCursor() {
		super();

		registerDataSetObserver(observer);
	}

	@Override
	public boolean moveToPosition(int position) {
		return position == 0;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public long getLong(int columnIndex) {
		return -1;
	}

	@Override
	public int getInt(int columnIndex) {
		return columnIndex == 0 ? 1 : 0;
	}

	@Override
	public void close() {
	}
}
