// Stand-in for the SlidingMenu library (com.slidingmenu.lib), written from its one caller (groupshare EntryActivity).
// A FrameLayout that takes the activity's content into its upper layer and lays the menu under it; a sideways swipe
// (or, with the menu open, a tap on the content) slides the content off or back. isMenuShowing() tells whether the menu
// shows, showContent() shows the content again. Views in the menu stay findable through the activity.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

    private final FrameLayout behind, above;
    private final int touchSlop;
    private int mode = LEFT, touchModeAbove = TOUCHMODE_MARGIN, behindOffset;
    private boolean menuShowing;
    private float downX, downY;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
        behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
    }

    /** Takes the activity's content into the upper layer and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showContent() {
        show(false);
    }

    private void show(boolean menu) {
        menuShowing = menu;
        behind.setVisibility(menu ? VISIBLE : INVISIBLE);
        int shift = menu ? getWidth() - behindOffset : 0;
        above.setTranslationX(mode == RIGHT ? -shift : shift);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        lp.width = Math.max(w - behindOffset, 0);
        lp.gravity = mode == RIGHT ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT;
        behind.setLayoutParams(lp);
        show(menuShowing);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return menuShowing && onContent(downX);
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && swipe(event) != 0;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) return true;
        if (action == MotionEvent.ACTION_UP) {
            int dir = swipe(event);
            if (dir != 0) show(dir > 0 == (mode == LEFT));
            else if (menuShowing && onContent(event.getX())) show(false);
        }
        return true;
    }

    private boolean onContent(float x) {
        return mode == LEFT ? x >= getWidth() - behindOffset : x <= behindOffset;
    }

    /** +1 for a swipe right, -1 for a swipe left, 0 when the move is too short, mostly vertical, or not allowed. */
    private int swipe(MotionEvent event) {
        float dx = event.getX() - downX, dy = event.getY() - downY;
        if (Math.abs(dx) <= touchSlop * 2 || Math.abs(dx) <= Math.abs(dy)) return 0;
        if (!menuShowing && touchModeAbove == TOUCHMODE_NONE) return 0;
        if (!menuShowing && touchModeAbove == TOUCHMODE_MARGIN && !(mode == LEFT ? downX < touchSlop * 3 : downX > getWidth() - touchSlop * 3)) return 0;
        return dx > 0 ? 1 : -1;
    }
}
