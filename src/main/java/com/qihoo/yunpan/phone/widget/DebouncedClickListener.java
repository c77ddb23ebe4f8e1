/*
 * Passes a click on to onDebouncedClick unless the same view id was clicked less than 500 ms
 * earlier.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener
{

	int lastViewId;
	long lastClickTime;
	
	static final int CLICK_INTERVAL = 500;
	
	public DebouncedClickListener()
	{
	}

	
	@Override
	public void onClick(View v)
	{
		// Clicks on a different view id always pass, whatever the time since the last click.
		if (lastViewId != v.getId() || Math.abs(lastClickTime - System.currentTimeMillis()) >= CLICK_INTERVAL)
		{
			lastClickTime = System.currentTimeMillis();
			lastViewId = v.getId();
			
			onDebouncedClick(v);
		}
	}

	public abstract void onDebouncedClick(View v);
}
