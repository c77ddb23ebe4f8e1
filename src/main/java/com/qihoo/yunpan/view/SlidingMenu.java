/*
 * A RelativeLayout that holds left, right and center views and a sliding content layer, and hands
 * open, close and scroll queries to a SlidingView. setLeftView, setRightView and setCenterView
 * have to be called before setContentView, because setContentView creates the SlidingView, adds it
 * after the views already added and passes it the stored references. Until setContentView has run,
 * slidingView is null, so showLeft, showRight, isRightOpened and getContentScrollX would throw a
 * NullPointerException.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.util.SystemUtils;

public class SlidingMenu extends RelativeLayout {
	private SlidingView slidingView;
	private View leftView;
	private View centerView;
	private View rightView;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.defaultValue);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void showLeft() {
		slidingView.showLeft();
	}

	public final void setLeftView(View leftView) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The left view keeps its own width and is pinned to the left edge at full height.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(leftView, params);
		this.leftView = leftView;
	}

	public final void showRight() {
		slidingView.showRight();
	}

	public final void setRightView(View rightView) {
		// The right view takes four fifths of the screen width; for example 1080 px gives 864 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(SystemUtils.getScreenInfo().width * 4 / 5),
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(rightView, params);
		this.rightView = rightView;
	}

	public final boolean isRightOpened() {
		return this.slidingView.isRightOpened();
	}

	public final void setCenterView(View centerView) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(centerView, params);
		this.centerView = centerView;
	}

	public final int getContentScrollX() {
		return slidingView.getScrollX();
	}

	public final void setContentView(View contentView) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		slidingView = new SlidingView(getContext());
		// Being added last, the sliding layer is drawn above the side and center views.
		addView(slidingView, params);
		slidingView.setContentView(contentView);
		slidingView.invalidate();
		slidingView.setLeftView(leftView);
		slidingView.setRightView(rightView);
		slidingView.setCenterView(centerView);
	}
}
