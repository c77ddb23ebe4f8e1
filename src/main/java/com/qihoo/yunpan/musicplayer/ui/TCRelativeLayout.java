/*
 * Registers itself as its own click listener in each constructor, with an empty onClick, so the
 * layout is clickable and taps landing on it or on non-clickable children are consumed here rather
 * than passed to its parent.
 */
package com.qihoo.yunpan.musicplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自行消费点击事件的RelativeLayout
 */
public class TCRelativeLayout extends RelativeLayout implements
		View.OnClickListener {

	public TCRelativeLayout(Context context) {
		super(context);
		registerClickListener();
	}

	public TCRelativeLayout(Context context, AttributeSet attr) {
		super(context, attr);
		registerClickListener();
	}

	public TCRelativeLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		registerClickListener();
	}

	private void registerClickListener() {
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}
}
