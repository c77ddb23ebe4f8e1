/*
 * Contract for column layouts: place each item view at a given position, and report an item's
 * column span.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

public interface ColumnLayoutCallback {
	int ALIGN_START = 0;
	int ALIGN_CENTER = 1;
	int ALIGN_END = 2;

	void layoutItem(View itemView, int left, int top);

	int getItemSpan(int position);
}
