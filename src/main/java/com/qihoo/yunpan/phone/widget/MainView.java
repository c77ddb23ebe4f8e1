/*
 * Builds a screen shell from an inflated layout with a top container for a title view, a paging
 * content area and a container for an optional transfer progress bar. The state that changes is
 * the pair of top margins. The constructor gives the pager a negative margin equal to the
 * title_tab_shadaw drawable's height. setTransferBar moves that margin onto the bar container
 * while a bar is attached and back to the pager when it is removed.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.SmoothViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.phone.widget.biz.TransferProgressView;

public class MainView extends RelativeLayout {
	private ViewGroup topContainer;
	public SmoothViewPager contentPager;
	private ViewGroup transferBarContainer;

	public View titleView;
	public TransferProgressView transferBar;
	private boolean transferBarShown = false;
	private int widthSpec, heightSpec, transferBarHeight = 0;
	private AnimationHelper topBar;

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainView(Context context) {
		super(context);
		inflate(context, R.layout.main_view, this);
		topContainer = (ViewGroup) findViewById(R.id.top);
		contentPager = (SmoothViewPager) findViewById(R.id.content);
		transferBarContainer = (ViewGroup) findViewById(R.id.transfer_bar);
		contentPager.setOffscreenPageLimit(4);
		topBar = new AnimationHelper(context);
		Resources res = getResources();
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		widthSpec = MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.EXACTLY);
		// Both specs are EXACTLY, so a bar is measured at the full screen width and at the
		// status_bar_height dimension; transferBarHeight follows that dimension unless the bar's
		// own onMeasure ignores the spec.
		heightSpec = MeasureSpec.makeMeasureSpec((int) res.getDimension(R.dimen.status_bar_height),
				MeasureSpec.EXACTLY);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A negative top margin equal to the drawable's intrinsic height, for example -6 for a 6px
		// image, pulls the pager up so it overlaps that strip below the top container.
		params2.topMargin = -getResources().getDrawable(R.drawable.title_tab_shadaw).getIntrinsicHeight();
		contentPager.setLayoutParams(params2);
	}

	public void setTransferBar(TransferProgressView transferBar) {
		if (transferBar == null) {
			// Removing when no bar is attached does nothing; otherwise the margins return to the
			// constructor's arrangement before the view is detached.
			if (this.transferBar != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.topMargin = 0;
				transferBarContainer.setLayoutParams(params);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params2.topMargin = -getResources().getDrawable(R.drawable.title_tab_shadaw).getIntrinsicHeight();
				contentPager.setLayoutParams(params2);
				transferBarContainer.removeView(this.transferBar);
				this.transferBar = null;
			}
			return;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = -getResources().getDrawable(R.drawable.title_tab_shadaw).getIntrinsicHeight();
		transferBarContainer.setLayoutParams(params);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params2.topMargin = 0;
		contentPager.setLayoutParams(params2);
		// Only the first attached bar is measured, so transferBarHeight keeps that bar's height
		// when a later call swaps in another view. Passing the current bar again removes it and
		// adds it back.
		if (this.transferBar == null) {
			this.transferBar = transferBar;
			transferBar.measure(widthSpec, heightSpec);
			transferBarHeight = transferBar.getMeasuredHeight();
			transferBarContainer.addView(this.transferBar);
		} else {
			transferBarContainer.removeView(this.transferBar);
			this.transferBar = transferBar;
			transferBarContainer.addView(this.transferBar);
		}
	}

	/**
	 * The new title must not already have a parent, because ViewGroup.addView throws
	 * IllegalStateException for a view attached elsewhere.
	 */
	public void setTitleView(View title) {
		topContainer.removeView(titleView);
		titleView = title;
		topContainer.addView(title);
	}

	public View getTransferBarView() {
		return transferBar;
	}

	public View getTitleView() {
		return titleView;
	}
}
