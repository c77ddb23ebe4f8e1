/*
 * Draws light-gray grid lines around the visible children after GridView has drawn them. It works
 * out the column count from the first child's width. Every child gets a line along its bottom, and
 * every child except those in the last column also gets a line along its right side.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.qihoo.yunpan.R;

/**
 * 带有分割线效果的GridView实现
 * 
 */
public class LineGridView extends GridView {

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineGridView(Context context) {
		super(context);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View firstChild = getChildAt(0);
		// With no child, or a child of zero width, nothing is drawn, which also prevents the
		// division below from dividing by zero.
		if (firstChild == null || firstChild.getWidth() == 0) {
			return;
		}
		// A 300 px grid with 100 px children gives 3 columns.
		int columnCount = getWidth() / firstChild.getWidth();
		int childCount = getChildCount();
		Paint linePaint;
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getContext().getResources().getColor(R.color.lightgray));
		// k counts on-screen children, so the column test assumes the first visible child starts a
		// row.
		for (int k = 0; k < childCount; k++) {
			View childView = getChildAt(k);
			// With 3 columns, k = 2, 5, 8 are in the last column and get only a bottom line.
			if ((k + 1) % columnCount == 0) {
				canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(),
						linePaint);
			} else if ((k + 1) > (childCount - (childCount % columnCount))) {
				canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(),
						linePaint);
				canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(),
						linePaint);
			} else {
				canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(),
						linePaint);
				canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(),
						linePaint);
			}
		}
	}
}
