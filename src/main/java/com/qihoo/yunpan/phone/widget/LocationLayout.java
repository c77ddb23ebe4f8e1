/*
 * Draws its children in reverse order, so where they overlap, earlier children appear on top of
 * later ones.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LocationLayout extends LinearLayout {

	public LocationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
	}

	// 逆序绘制子控件
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// With 3 children, drawing steps 0, 1, 2 use children 2, 1, 0.
		return childCount - i - 1;
	}
}
