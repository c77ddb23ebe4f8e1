/*
 * Lays out its children in a row of equal shares of its width and draws a divider at each share
 * boundary. addIndexedChild adds a view together with an integer index and makes this view its
 * click listener. A click on that view then calls the ActionListener with the index as the action
 * id. Dividers are drawn only after setDividerColor or setDividerDrawble has been called.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.util.ActionListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 水平排列的控件 所有子view在水平方向填满整个空间
 * 
 */
public class HorizontalAverageView extends ViewGroup implements View.OnClickListener {

	/**
	 * Only views added through addIndexedChild are here; a child added any other way dispatches
	 * nothing when clicked.
	 */
	private Map<View, Integer> childIndexMap = new HashMap<View, Integer>();
	private ActionListener actionListener;
	private int dividerWidth = 1;
	private Drawable dividerDrawable;

	public HorizontalAverageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalAverageView(Context context) {
		super(context, null);
	}

	public void addIndexedChild(int index, View view) {
		this.addView(view);
		view.setOnClickListener(this);
		childIndexMap.put(view, index);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// 此处绘制分割线
		super.dispatchDraw(canvas);
		int numViews = getChildCount();
		if (dividerDrawable != null && numViews != 0) {
			// A divider is drawn after every share, including the last one, and each is centred on
			// the boundary. A width of 300 with 3 children and a divider width of 2 gives bounds
			// 99–101, 199–201 and 299–301, the last half past the right edge.
			int pieceWidth = getWidth() / numViews;// 每份的长度
			int currentWidth = 0;
			for (int i = 0; i < numViews; i++) {// 每次绘制完一块，前进到下一个
				currentWidth += pieceWidth;
				dividerDrawable.setBounds(currentWidth - dividerWidth / 2, 0, currentWidth - dividerWidth / 2 + dividerWidth,
						getHeight());
				dividerDrawable.draw(canvas);
			}
		}

	};

	@Override
	public void onClick(View v) {
		if (actionListener != null && childIndexMap.containsKey(v))
			actionListener.actionPerformed(childIndexMap.get(v));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int numViews = getChildCount();
		if (numViews == 0)
			return;

		// The share comes from this view's width, but the gap comes from AppConfig.screenWidth. A
		// width of 300 with 3 children gives 100 each; on a 480 screen the gap is (480 - 300) / 4
		// = 45, so children start at 45, 190 and 335. A view as wide as the screen leaves only the
		// rounding remainder as gaps.
		int pieceWidth = getWidth() / numViews;// 每份的长度

		int viewHeight = getHeight();

		int viewWidth = pieceWidth;

		int betweenPadding = (AppConfig.screenWidth - numViews * viewWidth) / (numViews + 1);

		int currentWidth = betweenPadding;
		for (int i = 0; i < numViews; i++) {// 每次绘制完一块，前进到下一个
			getChildAt(i).layout(currentWidth, 0, currentWidth + viewWidth, viewHeight);
			currentWidth += viewWidth + betweenPadding;
		}

	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setDividerColor(int color) {
		dividerDrawable = new ColorDrawable(color);
	}

	public void setDividerDrawble(Drawable drawable) {
		dividerDrawable = drawable;
	}

	/**
	 * Defaults to 1 px.
	 */
	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
	}

}
