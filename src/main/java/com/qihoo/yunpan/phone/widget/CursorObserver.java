package com.qihoo.yunpan.phone.widget;

import android.database.DataSetObserver;

/**
 * Observer registered by SingleRowCursor; change and invalidation callbacks both do nothing.
 */
class CursorObserver extends DataSetObserver {
	final SingleRowCursor cursor;
	
	CursorObserver(SingleRowCursor res) {
		cursor = res;
	}
	
	@Override
    public void onChanged() {
    }
    
    @Override
    public void onInvalidated() {
    }
}
