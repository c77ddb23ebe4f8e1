/*
 * A horizontal scroll view that intercepts every touch event from its children, since
 * onInterceptTouchEvent returns true unconditionally, while its public scrollTo has an empty body,
 * so scroll requests made through it leave the position unchanged.
 */
package com.qihoo.yunpan.musicplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 拦截触摸事件且不执行滚动的水平滚动视图
 */
public class CustomeHorizonalScroll extends HorizontalScrollView {
	private final String TAG = "CustomeHorizonalScroll";
	private View childView = null;

	private CustomeHorizonalScroll(Context context) {
		super(context);
	}
	
	public CustomeHorizonalScroll(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public CustomeHorizonalScroll(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
	}
	
	@Override
	public void addView(View child) {
		// Only this single-argument overload records the child; the other addView overloads are
		// not overridden here.
		childView = child;
		super.addView(child);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		
		}
		return true;
	}
	
	/**
	 * Replaces the inherited scroll with an empty body; the call in onTouchEvent and any outside
	 * caller end here.
	 */
	public void scrollTo(int x, int y) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scrollTo(20, 0);
		return super.onTouchEvent(event);
	}
}
