/*
 * Activity base that requests no title on create, tracks paused and destroyed flags for
 * subclasses, offers a rapid-click check and cancels touch-downs that come too soon after the last
 * one.
 */
package com.qihoo360.groupshare.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.qihoo360.groupshare.app.ActivityHelper;

public class BaseActivity extends Activity {
	
	private static final long CLICK_INTERVAL_MS = 2 * 1000;
    private static long lastClickTime = 0;
	
	/**
	 * lastClickTime is static, so the two-second window is shared by all instances. E.g. accepted
	 * at 10000: a call at 11500 returns true without moving the window, and a call at 12000
	 * returns false and records 12000.
	 */
	protected static boolean isRapidClick() {
		long curTime = System.currentTimeMillis();
		if ((curTime - lastClickTime) < CLICK_INTERVAL_MS) {
			return true;
		}
		lastClickTime = curTime;
		return false;
	}

	private boolean destroyed = false;
	private boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
		ActivityHelper.requestNoTitle(this);
	}

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        // Resetting to 0 means the first click after returning to any screen is never counted as
        // rapid.
        lastClickTime = 0;
    }

	@Override
	protected void onDestroy() {
		destroyed = true;
        super.onDestroy();
	}

    protected boolean isPaused() {
        return paused;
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
					// An event within 200 ms of the last accepted one becomes a cancel and does
					// not move lastTouchTime. E.g. last 1000: 1150 is cancelled and 1201 is
					// accepted. A clock that went backwards just resets the time.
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
