/*
 * A horizontally scrolling LinearLayout with its own touch handling, fling, rubber-band
 * overscroll, snap-back into range and faded edges. onInterceptTouchEvent and onTouchEvent share
 * the active pointer, last x, drag flag and velocity tracker. Drags move the content through
 * overScrollBy, and a release either flings through dragScrollBy or calls snapToBannerPage.
 * computeScroll advances Scroller animations and calls snapToBannerPage again after a released
 * animation ends, until the content is in range and the listener gets the page index.
 */
package com.qihoo360.groupshare.view;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.qihoo360.groupshare.view.BannerStopListener;
import com.qihoo360.groupshare.utils.ExifUtils;

/**
 * 共享页面频道的滚动view，支持边缘渐变
 */
public class ShareHorizontalScrollView extends LinearLayout {

    /**
     * Marks that no pointer is being tracked.
     */
    private static final int INVALID_POINTER = -1;

    private BannerStopListener bannerListener;

    private Scroller scroller;

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private int activePointerId = INVALID_POINTER;
    /**
     * X of the last handled position of the active pointer; each move's delta is measured from it.
     */
    private float lastMotionX;

    private boolean isDragging;
    /**
     * Set when a drag ends by up or cancel. It is cleared by a new down or once snapToBannerPage
     * finds the content in range. While it is set, computeScroll keeps calling snapToBannerPage.
     */
    private boolean isReleased;

    /**
     * Reused buffer for the first child's on-screen position.
     */
    private int[] childLocation = {
            0, 0
    };

    private VelocityTracker velocityTracker;

    private final Context context;

    /**
     * Static, so all instances share the same edge bitmaps; they are decoded lazily in draw and
     * dropped by releaseEdgeBitmaps.
     */
    public static Bitmap edgeLeftBitmap;
    public static Bitmap edgeRightBitmap;
    private Paint edgePaint;

    /**
     * DST_IN keeps the pixels already drawn, scaled by the alpha of the bitmap drawn over them, so
     * the edge bitmaps fade the content instead of painting over it.
     */
    private static final Xfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public ShareHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ShareHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(this.context);
        setFocusable(true);
        final ViewConfiguration configuration = ViewConfiguration.get(this.context
                .getApplicationContext());
        touchSlop = configuration.getScaledTouchSlop();
        // Ten times the system minimum, so only fast swipes fling; slower releases snap instead.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 10;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        // LinearLayout otherwise skips its own drawing.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        final int scrollX = getScrollX();
        final int right = scrollX + getWidth();
        final int bottom = getHeight();

        // The offscreen layer covers just the visible area, so the DST_IN edge drawing fades only
        // this view's content; restoreToCount composites the layer back.
        final int count = canvas.saveLayer(scrollX, 0, right, bottom, null,
                Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG);
        super.draw(canvas);

        // A fade shows on a side only when more than 3 px of content is hidden beyond it.
        final boolean leftEdge = scrollX > 3;// 左边缘
        final boolean rightEdge = getScrollRange() - scrollX > 3;// 右边缘
        if (edgePaint == null) {
            edgePaint = new Paint();
            edgePaint.setStyle(Paint.Style.FILL);
            edgePaint.setShader(null);
            edgePaint.setXfermode(dstInMode);
        }

        if (leftEdge) {
            if (edgeLeftBitmap == null) {
                edgeLeftBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.qihoo_fc_left_edge);
            }
            canvas.drawBitmap(edgeLeftBitmap, scrollX, 0, edgePaint);
        }
        if (rightEdge) {
            if (edgeRightBitmap == null)
                edgeRightBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.qihoo_fc_right_edge);
            // Aligns the right fade with the visible right edge, which in content coordinates is
            // scrollX plus the view width.
            canvas.drawBitmap(edgeRightBitmap, scrollX + getWidth() - edgeRightBitmap.getWidth(), 0,
                    edgePaint);
        }

        canvas.restoreToCount(count);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Once a drag is under way, moves are taken at once without re-checking the slop.
        if ((action == MotionEvent.ACTION_MOVE) && (isDragging)) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId != INVALID_POINTER) {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    final int count = event.getPointerCount();
                    // A missing pointer (-1) falls back to index 0, and an index past the end is
                    // pulled back to the last pointer.
                    if (pointerIndex < 0) {
                        pointerIndex = 0;
                    } else if (pointerIndex >= count) {
                        pointerIndex = pointerIndex != 0 ? count - 1 : 0;
                    }

                    // getX can throw IllegalArgumentException for a bad index; the event is then
                    // ignored and the drag state stays unchanged.
                    try {
                        final float x = event.getX(pointerIndex);
                        final int xDiff = (int) Math.abs(x - lastMotionX);

                        // Horizontal travel beyond the touch slop turns the gesture into a drag.
                        // Ancestors are then told not to intercept the rest of it.
                        if (xDiff > touchSlop) {
                            isDragging = true;
                            lastMotionX = x;
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            final ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                    }

                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                if (getChildCount() == 0) {
                    return false;
                }
                isReleased = false;
                // Stops the nearest ViewPager ancestor from taking this gesture, so horizontal
                // swipes reach this view.
                requestViewPagerNoIntercept();
                final float x = event.getX();
                lastMotionX = x;
                activePointerId = event.getPointerId(0);
                resetVelocityTracker();
                velocityTracker.addMovement(event);
                // A down during a running scroll animation counts as a drag at once, so the touch
                // catches the moving content.
                isDragging = !scroller.isFinished();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                activePointerId = INVALID_POINTER;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                // handlePointerUp may switch the active pointer, so the last x is re-read from
                // whichever pointer is now active.
                lastMotionX = event.getX(event.findPointerIndex(activePointerId));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                final int index = event.getActionIndex();
                lastMotionX = event.getX(index);
                activePointerId = event.getPointerId(index);
                break;
        }

        // Returning true sends the rest of the gesture to onTouchEvent.
        return isDragging;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the velocity tracker, so the fling speed on release covers the whole
        // gesture.
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                isReleased = false;
                if (getChildCount() == 0) {
                    return false;
                }

                isDragging = !scroller.isFinished();
                if (isDragging) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                requestViewPagerNoIntercept();

                if (!scroller.isFinished()) {
                    // Stopping the animation leaves the content where the finger caught it.
                    scroller.abortAnimation();
                }
                lastMotionX = event.getX();
                activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                final int count = event.getPointerCount();
                try {
                    int pointerIndex = activePointerIndex;
                    if (pointerIndex < 0) {
                        pointerIndex = 0;
                    } else if (pointerIndex >= count) {
                        pointerIndex = pointerIndex != 0 ? count - 1 : 0;
                    }
                    final float x = event.getX(pointerIndex);
                    // Positive when the finger moves left, which scrolls the content right.
                    int deltaX = (int) (lastMotionX - x);

                    if ((!isDragging) && Math.abs(deltaX) > touchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        isDragging = true;

                        // The slop is removed from the first delta so the content does not jump;
                        // with slop 8 and a 20 px move, it scrolls 12 px.
                        if (deltaX > 0) {
                            deltaX -= touchSlop;
                        } else {
                            deltaX += touchSlop;
                        }
                    }
                    if (isDragging) {
                        lastMotionX = x;
                        final int oldX = getScrollX();
                        final int oldY = getScrollY();
                        final int rangeX = getScrollRange();
                        // A true result means the move went past the range and was damped;
                        // clearing the tracker keeps that motion out of the fling speed.
                        if (overScrollBy(deltaX, 0, oldX, 0, rangeX, 0, 0, 0, true)) {
                            velocityTracker.clear();
                        }
                        onScrollChanged(oldX, oldY, oldX, oldY);

                    }
                } catch (IllegalArgumentException e) {

                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    isReleased = true;
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
                    if (getChildCount() > 0) {
                        if (Math.abs(initialVelocity) > minFlingVelocity) {
                            // The sign is flipped so a leftward swipe, with negative velocity,
                            // passes a positive delta and moves toward later items.
                            dragScrollBy(-initialVelocity);
                        } else {
                            snapToBannerPage();
                        }
                    }
                    activePointerId = INVALID_POINTER;
                    isDragging = false;
                    recycleVelocityTracker();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if ((isDragging) && (getChildCount() > 0)) {
                    isReleased = true;
                    snapToBannerPage();
                    activePointerId = INVALID_POINTER;
                    isDragging = false;
                    recycleVelocityTracker();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                break;
        }
        return true;
    }

    private void handlePointerUp(MotionEvent event) {
        // The index of the pointer leaving the screen is packed into the action bits.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (event.getPointerId(pointerIndex) == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = (int) event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Walks up the parents and stops at the first ViewPager; nothing happens if there is none.
     */
    private void requestViewPagerNoIntercept() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Content width is taken as child count times the first child's width. With 5 children 200 px
     * wide and a 600 px view without padding, the range is 400; it is never negative.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        int count = getChildCount();
        if (count > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0,
                    count * child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        }
        return scrollRange;
    }

    /**
     * Creates the velocity tracker if needed
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Resets velocity tracker
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Recycle the velocity tracker
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // While an animation runs, each frame applies its position and schedules the next; when it
        // ends after a release, the range is checked again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            awakenScrollBars();
        } else if (isReleased) {
            snapToBannerPage();
        }
    }

    /**
     * 支持橡皮效果
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {

        boolean clampedX = false;
        // Called with zero overscroll limits, so the allowed range is 0 to scrollRangeX.
        int newScrollX = scrollX + deltaX;

        int left = -maxOverScrollX;
        int right = maxOverScrollX + scrollRangeX;

        // Moves past either end apply only half the delta, which gives the rubber-band feel. At
        // scrollX 400 with range 400, a delta of 20 gives 410.
        if (newScrollX > right) {
            newScrollX = scrollX + deltaX / 2;
            clampedX = true;
        } else if (newScrollX < left) {
            newScrollX = scrollX + deltaX / 2;
            clampedX = true;
        }

        onOverScrolled(newScrollX, scrollY, clampedX, false);
        return clampedX;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        // While the scroller is running, the scroll fields are written directly before scrollTo.
        if (!scroller.isFinished()) {
            this.mScrollX = scrollX;
            this.mScrollY = scrollY;
        }

        scrollTo(scrollX, scrollY);

        invalidate();
        awakenScrollBars();
    }

    /**
     * 计算回弹距离
     */
    private void snapToBannerPage() {
        View view = getChildAt(0);
        view.getLocationOnScreen(childLocation);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int left = childLocation[0];
        int width = getChildAt(0).getWidth();

        // The content is in range when the first child's screen left is at most 3 px right of this
        // view's left. Unless the content is narrower than the view, its content end must also be
        // at most 3 px left of this view's right.
        if (left < location[0] + 3 && left > location[0] + Math.min(0, getWidth()
                - getChildCount() * width) - 3) {
            // 当前视图在不超出范围的时候不需要回弹
            isReleased = false;
            if (bannerListener != null) {
                // The page index comes from the child's left relative to this view, with a 3 px
                // tolerance. With width 200 and left -397, the page is 2.
                bannerListener.onScrollStopped(Math.abs((Math.abs(left - location[0]) + 3) / width));
            }
        } else if (isReleased) { // 需要回弹
            // Passes the child's left relative to this view; positive means the content was pulled
            // right past its start.
            scrollBackIntoRange(left - location[0]);
        }
    }

    /**
     * A positive offset scrolls back to 0, as does content no wider than the view. Otherwise the
     * target is the hidden width, capped at content width minus view width. With 5 children 200 px
     * wide, a 600 px view and offset -450, it scrolls to 400 over 300 ms.
     */
    private void scrollBackIntoRange(int left) {
        if (left > 0) {
            smoothScrollTo(0, 300);
        } else {
            int width = getChildAt(0).getWidth();
            int scrollBack = Math.abs(left);
            int scrollRange = width * getChildCount();
            if (scrollRange <= getWidth()) {
                smoothScrollTo(0, 300);
            } else {
                scrollBack = Math.min(scrollBack, scrollRange - getWidth());
                smoothScrollTo(scrollBack, 300);
            }
        }
    }

    /**
     * @param x       the x-coordinate to scroll to
     * @param duration the length of the scroll operation in milliseconds
     */
    private void smoothScrollTo(int x, int duration) {
        // The animation starts from the current scroll position; invalidate leads to
        // computeScroll, which steps it.
        final int sx = getScrollX();
        final int dx = x - sx;
        if (duration != 0) {
            scroller.startScroll(sx, 0, dx, 0, duration);
        } else {
            scroller.startScroll(sx, 0, dx, 0);
        }

        invalidate();
    }

    /**
     * Projects a fling target from the current child offset. A velocity of 3000 px/s moves the
     * target 300 px further.
     */
    public void dragScrollBy(int deltaX) {
        View view = getChildAt(0);
        view.getLocationOnScreen(childLocation);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int left = childLocation[0] - location[0];
        left -= deltaX / 10;
        int range = getChildAt(0).getWidth() * getChildCount();
        // Range here is the full content width. With range 1000 and target -1300, the 300 px
        // overshoot is cut by a third to -1200 before scrollBackIntoRange clamps it.
        if (left < -range) {
            int over = left + range;
            left -= over / 3;
        } else if (left > 0) {
            // A target right of the start is cut to a third, so 90 becomes 30.
            left = left / 3;
        }
        scrollBackIntoRange(left);
    }

    public void setBannerOnStopScrollListener(BannerStopListener listener) {
        bannerListener = listener;
    }

    /**
     * 释放缓存的bitmap
     */
    public static void releaseEdgeBitmaps() {
        // After this, the next draw that needs an edge decodes its bitmap again, since the fields
        // are null.
        ExifUtils.recycleBitmap(edgeLeftBitmap);
        ExifUtils.recycleBitmap(edgeRightBitmap);
        edgeLeftBitmap = null;
        edgeRightBitmap = null;
    }
}
