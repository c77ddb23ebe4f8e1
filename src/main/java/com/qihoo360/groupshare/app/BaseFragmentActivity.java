/*
 * FragmentActivity base with the same behaviour as BaseActivity minus the paused and click checks:
 * it requests no title, tracks a destroyed flag and cancels quickly repeated touch-downs.
 */
package com.qihoo360.groupshare.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.qihoo360.groupshare.app.ActivityHelper;

public class BaseFragmentActivity extends FragmentActivity {

	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
		ActivityHelper.requestNoTitle(this);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
        super.onDestroy();
	}

	protected boolean wasDestroyed() {
		return destroyed;
	}

	private long lastTouchTime;
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			if (ev.getAction() == MotionEvent.ACTION_DOWN
					|| ev.getAction() == MotionEvent.ACTION_POINTER_UP
					|| ev.getAction() == MotionEvent.ACTION_POINTER_2_DOWN
					|| ev.getAction() == MotionEvent.ACTION_POINTER_2_UP) {

				long nowTime = System.currentTimeMillis();
				if (nowTime > lastTouchTime) {
					// A gap of 200 ms or less since the last accepted event turns this event into
					// ACTION_CANCEL; lastTouchTime moves only when an event is accepted or the
					// clock went backwards.
					if (nowTime - lastTouchTime > 200) {
						lastTouchTime = nowTime;
					} else {
						ev.setAction(MotionEvent.ACTION_CANCEL);
					}
				} else {
					lastTouchTime = nowTime;
				}
			}
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
			return true; // 当程序遇到异常时，表示已拦截，不再传递事件
		}
	}
}
