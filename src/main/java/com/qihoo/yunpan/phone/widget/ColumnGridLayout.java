/*
 * Lays out every child as an equal square cell in one horizontal row across the screen width. The
 * cell side, itemWidth, comes from screen width, left padding, column count and horizontal
 * spacing. It is recomputed only by setSpacing, setItemPadding and setColumnCount, so one of them
 * must run before measuring. onMeasure gives each child an exact itemWidth square, and onLayout
 * places the children left to right with horizontalSpacing between them.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.AppConfig;

public class ColumnGridLayout extends ViewGroup
{
	private int columnCount = 3;

	private int horizontalSpacing = (int) (1 * AppConfig.screenDensity); // 竖线

	/**
	 * Integer division happens after the cast, so at density 1.5 this is (int)1.5 = 1, then 1 / 2
	 * = 0.
	 */
	private int verticalSpacing = (int) (1 * AppConfig.screenDensity) / 2;

	// 边距padding，这里限定左右间距相等，上下间距相等
	private int horizontalPadding = (int) (10 * AppConfig.screenDensity);

	private int verticalPadding = 0;

	/**
	 * Stays 0 after construction, because the constructor does not compute it, so children would
	 * measure as zero-sized until a setter runs.
	 */
	private int itemWidth;

	public ColumnGridLayout(Context context)
	{
		super(context);
		
		setPadding(horizontalPadding, verticalPadding, horizontalPadding,
				verticalPadding);
	}
	
	public void setSpacing(int w, int h)
	{
		this.horizontalSpacing = w;
		this.verticalSpacing = h;
		
		// Left padding is doubled on the assumption that right padding equals it. At width 720 and
		// density 2 with 3 columns: (720 - 40 - 2*2) / 3 = 676 / 3 = 225.
		this.itemWidth = (AppConfig.screenWidth - getPaddingLeft() * 2 - (this.columnCount - 1) * this.horizontalSpacing) / this.columnCount;
	}
	
	public void setItemPadding(int l, int t)
	{
		this.setPadding(l, t, l, t);
		
		this.itemWidth = (AppConfig.screenWidth - getPaddingLeft() * 2 - (this.columnCount - 1) * this.horizontalSpacing) / this.columnCount;
	}
	
	public int getItemWidth()
	{
		return itemWidth;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		int count = this.getChildCount();

		if (count == 0)
			return;

		int childLeft;
		int childTop;
		View view;
		childLeft = this.getPaddingLeft();

		for (int i = 0; i < count; i++)
		{
			view = this.getChildAt(i);

			// Every child gets the same top, so all children share one row offset by
			// verticalSpacing.
			childTop = this.getPaddingTop() + verticalSpacing;
			view.layout(childLeft, childTop, childLeft + itemWidth
					, childTop + itemWidth + 2);

			// Each cell advances by its width plus one spacing, so child i starts at paddingLeft +
			// i*(itemWidth + horizontalSpacing).
			childLeft += horizontalSpacing + itemWidth;

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int childSpec = 0;
		int childHeightSpec = 0;

		int count = this.getChildCount();

		if (count == 0)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		for (int i = 0; i < count; i++)
		{
			childSpec = MeasureSpec.makeMeasureSpec(itemWidth,
					MeasureSpec.EXACTLY);

			childHeightSpec = MeasureSpec.makeMeasureSpec(itemWidth,
					MeasureSpec.EXACTLY);

			this.getChildAt(i).measure(childSpec, childHeightSpec);
		}

		// Height is one cell plus top and bottom padding, matching the single row that onLayout
		// produces.
		this.setMeasuredDimension(AppConfig.screenWidth, itemWidth + this.getPaddingBottom() + this.getPaddingTop());
	}

	public void setColumnCount(int count)
	{
		columnCount = count;
		
		itemWidth = (AppConfig.screenWidth - this.getPaddingLeft() * 2 - (columnCount - 1) * horizontalSpacing)
				/ columnCount;
	}
}
