/*
 * Lays child views side by side and pages between them by scrolling the group itself, one view
 * width per page. Touches pass first through onInterceptTouchEvent, which starts a drag once the
 * finger passes the touch slop more horizontally than vertically. Then onTouchEvent drags the
 * content and, on release, picks the previous, next or nearest page from fling velocity and
 * animates there with the Scroller. computeScroll steps that animation each frame. currentPage,
 * dragState and the lastPage/pageChangeState pair are shared by these paths.
 */
package com.qihoo.yunpan.musicplayer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.qihoo.yunpan.R;

/**
 * 滑动控制类
 */
public class FlingGalleryView extends ViewGroup {
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;
	/**
	 * Horizontal speed in pixels per second, since onTouchEvent computes velocity with a 1000 ms
	 * unit, that a release must exceed to turn one page.
	 */
	private static final int FLING_VELOCITY_THRESHOLD = 100;

	private GalleryListener eventListener = null;
	private PageChangeListener pageListener = null;

	private VelocityTracker velocityTracker = null;
	private Scroller scroller = null;
	private View.OnTouchListener touchListener = null;

	private int touchSlop;
	private int maxFlingVelocity;
	private int currentPage;
	/**
	 * Page nearest the scroll centre seen while snapping; -1 means not yet sampled, and it is
	 * reset on each touch down and animated scroll.
	 */
	private int lastPage;
	private int dragState;
	private float lastTouchX;
	private float lastTouchY;
	private boolean snapEnabled;
	/**
	 * 0 when lastPage has just changed, 1 once it is seen again unchanged, -1 after a reset.
	 */
	private int pageChangeState;

	public FlingGalleryView(Context context) {
		super(context);
		// default current page is 0
		currentPage = 0;
		lastPage = -1;
		dragState = STATE_IDLE;
		snapEnabled = false;
		pageChangeState = -1;
		touchListener = new PageTouchListener(this);
		init();
	}

	public FlingGalleryView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public FlingGalleryView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		lastPage = -1;
		pageChangeState = -1;
		touchListener = new PageTouchListener(this);
		dragState = STATE_IDLE;
		snapEnabled = false;
		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.FlingGalleryView,
				defStyle, 0);
		// The first styled attribute sets the starting page, default 0, which onMeasure then
		// scrolls to.
		currentPage = a.getInt(0, 0);
		a.recycle();
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		// touchSlop gates drag detection in onInterceptTouchEvent; maxFlingVelocity caps the
		// velocity read on release.
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	private void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	private int getCurrentPage() {
		return currentPage;
	}

	public final void setEventListener(GalleryListener eventListener) {
		if (eventListener != null) {
			this.eventListener = eventListener;
		}
	}

	private void setPageListener(PageChangeListener pageListener) {
		if (pageListener != null) {
			this.pageListener = pageListener;
		}
	}

	private void setSnapEnabled(boolean snapEnabled) {
		this.snapEnabled = snapEnabled;
	}

	/**
	 * 根据offset位置设置当前显示page
	 */
	public void computeScroll() {
		// True while an animation runs; each frame scrolls to the current x and postInvalidate
		// requests the next frame, so the loop ends when the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			if (snapEnabled) {
				updatePageState();
			}
			postInvalidate();
		}
	}

	/**
	 * 更新显示page的状态
	 */
	private void updatePageState() {
		int width = getWidth();
		// Rounds to the nearest page: width 480 and scrollX 700 give (700 + 240) / 480 = 1.
		int ori = (getScrollX() + width / 2) / width;
		if (ori <= getChildCount() - 1) {
			// First sample after a reset only records the page and marks it settled.
			if (lastPage == -1) {
				lastPage = ori;
				pageChangeState = 1;
			} else if (lastPage == ori && pageChangeState == 0) {
				pageChangeState = 1;
			} else if (lastPage != ori) {
				lastPage = ori;
				pageChangeState = 0;
			}
			if (pageChangeState == 0 && pageListener != null) {
				PageChangeListener listener = pageListener;
				getChildCount();
			}
		}
	}

	/**
	 * 设置当前显示page
	 * 
	 * @param page
	 *            page索引
	 * @param animated
	 *            是否需要有动画
	 */
	private void setPage(int page, boolean animated) {
		if (animated) {
			smoothScrollToPage(page, true);
			return;
		}
		// Clamped to the child range before scrolling, e.g. page 5 with 3 children becomes 2.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		currentPage = page;
		scrollTo(getWidth() * page, 0);

		if (page != currentPage)
			notifyPageChanged();

		invalidate();
	}

	private void smoothScrollToPage(int page, boolean flag) {
		// Clamps as setPage does; if the view already sits on that page, nothing changes, not even
		// currentPage.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		if (getScrollX() != getWidth() * page) {
			int i = getWidth() * page - getScrollX();
			pageChangeState = -1;
			lastPage = -1;
			float f = Math.abs(i);
			// Duration is twice the distance in milliseconds: a 300 px move takes 600 ms.
			scroller.startScroll(getScrollX(), 0, i, 0, (int) (2F * f));
			int j = currentPage;
			currentPage = page;
			// Notifies only for a move of exactly one page and only when flag is false.
			if (j != page && Math.abs(j - page) == 1 && !flag)
				notifyPageChanged();
			invalidate();
		}
	}

	private void snapToNearestPage() {
		int width = getWidth();
		int page = (getScrollX() + width / 2) / width;
		smoothScrollToPage(page, false);
	}

	private void notifyPageChanged() {
		if (pageListener != null) {
			PageChangeListener listener = pageListener;
			int page = currentPage;
			getChildCount();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (eventListener != null) {
			eventListener.onInterceptTouchEvent(event);
		}
		int action = event.getAction();
		// Once a drag is active, further moves are claimed without rechecking slop or angle.
		if (action == MotionEvent.ACTION_MOVE && dragState != STATE_IDLE) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			lastTouchX = x;
			lastTouchY = y;
			// A down during a running animation claims the gesture at once, so the finger catches
			// the moving pages.
			dragState = scroller.isFinished() ? STATE_IDLE : STATE_ACTIVE;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int dx = (int) Math.abs(x - lastTouchX);
			if (dx <= touchSlop)
				break;
			// Starts a drag only if the move is more horizontal than vertical: dx 30 and dy 10
			// give 0.33 and start it, dy 40 gives 1.33 and does not.
			float dy = Math.abs(lastTouchY - y);
			float dx2 = Math.abs(lastTouchX - x);
			if (dy / dx2 >= 1.0F)
				break;
			dragState = STATE_ACTIVE;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragState = STATE_IDLE;
			break;
		}
		// Returning true routes the rest of the gesture to onTouchEvent.
		return dragState != STATE_IDLE;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int xpos = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Every child gets the same page touch listener each layout pass.
			child.setOnTouchListener(touchListener);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();

				// Children are placed left to right at their measured widths, top aligned, and
				// GONE children take no space.
				child.layout(xpos, 0, xpos + childWidth, child.getMeasuredHeight());
				xpos += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Each child is measured with the group's own specs, so with an exact width each page
			// matches the per-page width used in the scroll arithmetic.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-applies the current page's offset so a size change keeps the same page in view.
		scrollTo(currentPage * viewWidth, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Obtained lazily and recycled on a release that ends an active drag.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// Stopping the animation lets the finger take over mid-scroll; snap tracking restarts
			// for the coming animation.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastTouchX = x;
			pageChangeState = -1;
			lastPage = -1;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (dragState == STATE_ACTIVE) {
				// Drags are allowed up to a quarter width past either end: width 400 with 3 pages
				// stops following once scrollX passes 900 or falls below -100.
				float maxScroll = getWidth() / 4.0F;
				if (!(getScrollX() > (getChildCount() - 1) * getWidth() + maxScroll)
						&& !(getScrollX() < -1.0F * maxScroll)) {
					// Moving the finger right makes this negative, scrolling back toward earlier
					// pages.
					float maxScrollOffset = (int) (lastTouchX - x);
					lastTouchX = x;
					scrollBy((int) maxScrollOffset, 0);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (dragState == STATE_ACTIVE) {
				VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) tracker.getXVelocity();
				// Positive velocity means the finger moved right, so it goes to the previous page;
				// a slow release falls to nearest-page rounding.
				if (velocityX > FLING_VELOCITY_THRESHOLD && currentPage > 0) {
					smoothScrollToPage(currentPage - 1, false);
				} else if (velocityX < -FLING_VELOCITY_THRESHOLD
						&& currentPage < getChildCount() - 1) {
					smoothScrollToPage(currentPage + 1, false);
				} else {
					int viewWidth = getWidth();
					int offset = (getScrollX() + viewWidth / 2) / viewWidth;
					smoothScrollToPage(offset, false);
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}
			dragState = STATE_IDLE;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			dragState = STATE_IDLE;
			break;
		}
		// Consumes every event so the whole gesture keeps arriving here.
		return true;
	}
}
