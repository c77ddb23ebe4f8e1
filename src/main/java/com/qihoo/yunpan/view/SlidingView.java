/*
 * A ViewGroup that slides its single content frame sideways by scrolling itself: a negative
 * scrollX shows the left panel and a positive scrollX shows the right panel. The panel views are
 * not children here; they are used only for their widths, visibility and focus. The center view is
 * scrolled in step, shifted by a shadow width, through scrollTo and smoothScrollBy.
 * onInterceptTouchEvent decides when a horizontal drag starts, onTouchEvent follows the finger and
 * settles the position on release, and computeScroll moves the Scroller animation forward frame by
 * frame. Opening the right panel reports a stat, shows a banner and posts a sync message.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import com.qihoo.yunpan.YunpanApp;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.fragment.CenterFrag;
import com.qihoo.yunpan.util.SystemUtils;

public class SlidingView extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, compared against the velocity computed with a 1000 ms
	 * unit.
	 */
	private static final int flingVelocity = 360;
	private VelocityTracker velocityTracker;
	/**
	 * Set by onInterceptTouchEvent and onTouchEvent, and read by both to decide whether moves
	 * scroll this view.
	 */
	private boolean isBeingDragged;
	private int touchSlop;
	private float lastX;
	private float lastY;
	private Scroller scroller;
	@SuppressWarnings("unused")
	private LeftOpenListener leftListener = null;
	@SuppressWarnings("unused")
	private ResultCallback rightListener = null;

	private View leftView;
	private View rightView;
	private View centerView;
	/**
	 * Created when the field is initialised, before the constructor body, so the constructor can
	 * add it as the only child.
	 */
	private FrameLayout contentFrame = new FrameLayout(getContext());

	public SlidingView(Context context) {
		this(context, null);
	}

	public SlidingView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.defaultValue);
	}

	public SlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		contentFrame.setBackgroundColor(Color.BLACK);
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		super.addView(contentFrame);
	}

	@SuppressWarnings("unused")
	private void initViews() {
		contentFrame = new FrameLayout(getContext());
		contentFrame.setBackgroundColor(Color.BLACK);
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		super.addView(contentFrame);
	}

	/**
	 * Returns 0 when no panel is set, so the half-width thresholds in onTouchEvent become 0.
	 */
	private int getLeftWidth() {
		return leftView == null ? 0 : leftView.getWidth();
	}

	private int getRightWidth() {
		return rightView == null ? 0 : rightView.getWidth();
	}

	@SuppressWarnings("unused")
	private View getRightView() {
		return rightView;
	}

	@SuppressWarnings("unused")
	private View getLeftView() {
		return leftView;
	}

	@SuppressWarnings("unused")
	private View getCenterView() {
		return centerView;
	}

	/**
	 * The center view jumps straight to the end position less the shadow width, while this view
	 * animates there over 580 ms; for example scrollX 0, dx 864 and shadow 10 put the center view
	 * at 854.
	 */
	private void smoothScrollBy(int dx) {
		int oldScrollX = getScrollX();
		String log1 = "oldScrollX=" + oldScrollX;
		String log2 = "dx=" + dx;
		centerView.scrollTo(
				oldScrollX - (int)getResources().getDimension(R.dimen.shadow_width) + dx,
				getScrollY()
				);
		centerView.postInvalidate();
		scroller.startScroll(oldScrollX,
				getScrollY(), dx, getScrollY(),
				580);
		// The delayed invalidate starts drawing, which calls computeScroll to run the animation.
		postInvalidateDelayed(50);
	}

	@SuppressWarnings("unused")
	private void setLeftListener(LeftOpenListener listener) {
		leftListener = listener;
	}

	@SuppressWarnings("unused")
	private void setRightListener(ResultCallback listener) {
		rightListener = listener;
	}

	@SuppressWarnings("unused")
	private void enableDrawingCache() {
		int childSize = getChildCount();
		for (int i = 0; i < childSize; ++i) {
			getChildAt(i).setDrawingCacheEnabled(true);
		}
	}

	private void disableDrawingCache() {
		int childSize = getChildCount();
		for (int i = 0; i < childSize; ++i) {
			getChildAt(i).setDrawingCacheEnabled(false);
		}
	}

	@SuppressWarnings("unused")
	private void toggleLeft() {
		int leftWidth = leftView.getWidth();
		int scrollX = getScrollX();
		if (scrollX == 0) {
			smoothScrollBy(-leftWidth);
		} else if (scrollX == -leftWidth) {
			smoothScrollBy(leftWidth);
		}
	}

	@SuppressWarnings("unused")
	private void updateScrollState() {
		int rightWidth = rightView.getWidth();
		int scrollX = getScrollX();
	
		if (scrollX == rightWidth) {
			showRight();
		} else if (scrollX == -rightWidth) {
			showLeft();
		}
	
		if (rightListener != null) {
			ResultCallback listener = rightListener;
		}
	}

	public final void setContentView(View contentView) {
		// Clears any earlier content so the frame holds at most one child.
		if (contentFrame.getChildCount() > 0) {
			contentFrame.removeAllViews();
		}
		contentFrame.addView(contentView);
	}


	public final boolean isRightOpened() {
		// True only when the position is exactly the right panel's width, so it is false in the
		// middle of an animation; with no right panel the width is 0, so it is true when closed.
		return getScrollX() == getRightWidth();
	}

	public final void showLeft() {
		// Needs both panels set; from closed it opens to -leftWidth, from fully open it closes,
		// and at any other position it only changes visibility.
		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.GONE);
		final int leftWidth = leftView.getWidth();
		final int scrollX = getScrollX();
		if (scrollX == 0) {
			StatsReporter.report(StatKeys.keys[0].longValue(), 281474976710658L);
			smoothScrollBy(-leftWidth);
		} else if (scrollX == -leftWidth) {
			smoothScrollBy(leftWidth);
		}
	}

	public final void setRightView(View rightView) {
		this.rightView = rightView;
	}

	public final void showRight() {
		// From closed it scrolls by the right width, for example to 864 for an 864 px panel, after
		// the stat, banner and sync steps; from fully open it hides the banner and scrolls back to
		// 0.
		leftView.setVisibility(View.GONE);
		leftView.clearFocus();
		rightView.setVisibility(View.VISIBLE);
		rightView.requestFocus();
		final int rightWidth = rightView.getWidth();
		final int scrollX = getScrollX();
		if (scrollX == 0) {
			StatsReporter.report(StatKeys.keys[0].longValue(), 281474976710657L);
			CenterFrag.showBanner();
			YunpanApp.getApp().postSyncMessage(0);
			smoothScrollBy(rightWidth);
		} else if (scrollX == rightWidth) {
			CenterFrag.hideBanner();
			smoothScrollBy(-rightWidth);
		}
	}

	public final void setLeftView(View leftView) {
		this.leftView = leftView;
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int oldX = getScrollX();
				int oldY = getScrollY();
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();
	
				if (oldX != x || oldY != y) {
					scrollTo(x, y);
				}
	
				invalidate();
			} else {
				disableDrawingCache();
			}
		} else {
			disableDrawingCache();
		}
	}

	public final void setCenterView(View centerView) {
		this.centerView = centerView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float eventX = ev.getX();
		float eventY = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = eventX;
			lastY = eventY;
			isBeingDragged = false;
			break;
		
		case MotionEvent.ACTION_MOVE:
			float dx = eventX - lastX;
			float xDiff = Math.abs(dx);
			float yDiff = Math.abs(eventY - lastY);
			CenterFrag centerFrag = ((MainActivity)getContext()).centerFragment;
			if(centerFrag != null){
				String log1 = "-dx=" + (-dx);
				String log2 = "mScroller.getCurrX()=" + scroller.getCurrX();
				String log3 = "mIsBeingDragged=" + centerFrag.isSecondTabSelected();
				
                // A drag only counts when horizontal travel is greater than the touch slop and
                // greater than vertical travel; for example slop 16 with 20 px left and 5 px up
                // qualifies, and -dx is 20.
                if(xDiff > touchSlop && xDiff > yDiff){
                    if(-dx > 0){
                        isBeingDragged = centerFrag.isSecondTabSelected() || ((MainActivity)getContext()).isCenterAttached;
                    }
                    if(-dx < 0 && scroller.getCurrX() > 50){
                        isBeingDragged = centerFrag.isSecondTabSelected() || getScrollX() > 0;
                    }
                    // lastX moves only once the slop is passed, so slop is measured from the down
                    // point or from the last accepted move.
                    lastX = eventX;
                }	
			}
			
			break;

		default:
			break;
		}

		return isBeingDragged;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		contentFrame.layout(0, 0, r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentFrame.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action;
		float eventX;
		float eventY;
		// The tracker is created on demand and recycled only on release in the drag branch.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		action = event.getAction();
		eventX = event.getX();
		eventY = event.getY();
		try{
			// While the right panel is open, every event is also forwarded to it, where the finger is
			// on the panel. Any exception from forwarding is ignored.
			if(getScrollX() > 0){
				event.offsetLocation(-rightView.getLeft(), 0);
				rightView.dispatchTouchEvent(event);
				event.offsetLocation(rightView.getLeft(), 0);
			}	
		}catch(Exception ex){
			
		}

		boolean handled = false;
		switch (action) {
		// Action codes 0, 1, 2 and 3 are DOWN, UP, MOVE and CANCEL.
		case 0:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastX = eventX;
			lastY = eventY;
			// Taking DOWN while the right panel is open makes sure the following moves reach this
			// view.
			if (getScrollX() > 0) {
				return true;
			}

			// a touch outside an opened side panel is not handled here
			if (getScrollX() == -getLeftWidth() && lastX < getLeftWidth()
					|| getScrollX() == getRightWidth() && lastX > getRightWidth()) {
				return false;
			}
			break;

		case 1:
		case 3:
			if (isBeingDragged || getScrollX() > 0) {
				velocityTracker.computeCurrentVelocity(1000);
				int initialVelocity = (int) velocityTracker.getXVelocity();
				int dx;
				int scrollX;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
		
				// A negative velocity means the finger moved left, which pushes the view toward
				// the right panel.
				boolean flingLeft = initialVelocity < -flingVelocity;
				boolean flingRight = initialVelocity > flingVelocity;
				scrollX = getScrollX();
				if (scrollX < 0) {
					// The left panel opens fully past half its width unless flung left; for
					// example width 400 and scrollX -250 give dx -150, ending at -400.
					if (scrollX < -getLeftWidth() / 2 && !flingLeft || flingRight) {
						dx = -getLeftWidth() - scrollX;
						if (leftListener != null) {
							LeftOpenListener listener = leftListener;
						}
						StatsReporter.report(StatKeys.keys[0].longValue(), 281474976710658L);
					} else if (scrollX >= -getLeftWidth() / 2 && !flingRight || flingLeft) {
						dx = -scrollX;
						if (rightListener != null) {
							ResultCallback listener = rightListener;
						}
					} else {
						dx = 0;
					}
				} else if (scrollX > getRightWidth() / 2 && !flingRight || flingLeft) {
					dx = getRightWidth() - scrollX;
					StatsReporter.report(StatKeys.keys[0].longValue(), 281474976710657L);
					CenterFrag.showBanner();
					YunpanApp.getApp().postSyncMessage(0);
					if (leftListener != null) {
						LeftOpenListener listener = leftListener;
					}
				} else if (scrollX <= getRightWidth() / 2 && !flingLeft || flingRight) {
					dx = -scrollX;
					CenterFrag.hideBanner();
					if (rightListener != null) {
						ResultCallback listener = rightListener;
					}
				} else {
					dx = 0;
				}
		
				smoothScrollBy(dx);
				disableDrawingCache();
			}
			break;
		
		case 2:
			if (isBeingDragged || getScrollX() > 0) {
				int childSize = getChildCount();
				for (int i = 0; i < childSize; ++i) {
					getChildAt(i).setDrawingCacheEnabled(true);
				}
				
				// dx is positive when the finger moves left; the position is clamped to the panel
				// range only when it keeps moving further in the same direction.
				float dx = lastX - eventX;
				lastX = eventX;
				float newX = getScrollX() + dx;
				if (dx < 0.0F && getScrollX() < 0.0F) {
					float upBorder = -getLeftWidth();
					if (newX > 0.0F) {
						newX = 0.0F;
					} else if (newX < upBorder) {
						newX = upBorder;
					}
				} else if (dx > 0.0F && getScrollX() > 0.0F) {
					float upBorder = getRightWidth();
					if (newX < 0.0F) {
						newX = 0.0F;
					} else if (newX > upBorder) {
						newX = upBorder;
					}
				}
			
				// Only positive positions are applied, so dragging reveals the right panel only;
				// for example scrollX 0 and an 8 px move left give newX 8, which starts the drag
				// because it is over 5.
				if (newX > 0.0F && (isBeingDragged || Math.abs(dx) > 5.0F)) {
					isBeingDragged = true;
					scrollTo((int) newX, getScrollY());
				}
		
				String log1 = "mIsBeingDragged = " + isBeingDragged;
			
			}
			break;

		default:
			break;
		}
		handled = super.onTouchEvent(event);
		return handled;
	}
	
    @Override
    public void scrollTo(int x, int y) {
    	// The center view follows at the same x less the shadow width, for example x 300 with
    	// shadow 10 puts it at 290.
    	centerView.scrollTo(x - (int)getResources().getDimension(R.dimen.shadow_width), y);
    	centerView.postInvalidate();
        super.scrollTo(x, y);
        postInvalidate();
    }

}
