/*
 * A Gallery for paging images that lets a zoomed ZoomImageView pan inside its bounds before the
 * gallery pages, and turns fast horizontal flings into one-step key navigation. onScroll compares
 * the scaled image with the size given to setViewSize; while that size is 0 by 0, any image with a
 * positive size counts as zoomed. The two-argument constructor attaches a GestureDetector and a
 * ZoomTouchListener, and onTouchEvent pulls the image back into bounds on release. The index
 * helpers clamp to the adapter range, or wrap when wrapAround is true.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class YPGallery extends Gallery {
	/**
	 * Starts false and has no setter in this class.
	 */
	private boolean wrapAround = false;
	private GestureDetector gestureDetector;
	int viewWidth;
	int viewHeight;

	public YPGallery(Context context) {
		super(context);
	}

	/**
	 * Only this constructor creates the gesture detector and the pinch listener; onTouchEvent
	 * uses the detector only when it exists.
	 */
	public YPGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new YPGalleryGestureListener(this, (byte) 0));
		setOnTouchListener(new ZoomTouchListener(this));
	}


	public YPGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	/**
	 * Returns 0 both for an empty adapter and for a single item.
	 */
	public final int getLastIndex() {
		return getItemCount() == 0 ? 0 : getItemCount() - 1;
	}
	
	private int getItemCount() {
		return getAdapter() == null ? 0
				: getAdapter().getCount();
	}
	
	public static int getStartIndex() {
		return 0;
	}
	
	/**
	 * Past the end it stays on the last item, or goes back to 0 when wrapping; for example with 5
	 * items, index 4 gives 4.
	 */
	public final int getNextIndex(int index) {
		int localIndex = index + 1;
		if (localIndex > getLastIndex()) {
			index = getLastIndex();
			localIndex = index;
			if (wrapAround) {
				localIndex = 0;
			}
		}
		return localIndex;
	}
	
	/**
	 * Before the start it stays at 0, or moves to the last index when wrapping.
	 */
	public final int getPreviousIndex(int index) {
		int localIndex;
		localIndex = index - 1;
		if (localIndex < 0) {
			index = 0;
			localIndex = 0;
			if (wrapAround)
				localIndex = getLastIndex();
		}
		return localIndex;
	}

	@SuppressWarnings("unused")
	private GestureDetector getGestureDetector() {
		return this.gestureDetector;
	}

	public final void setViewSize(final int width, final int height) {
		viewHeight = height;
		viewWidth = width;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		String v1 = "velocityX = " + velocityX;
		String v2 = "velocityY = " + velocityY;
		if (velocityX > 300) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		if (velocityX < -300) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		View view = getSelectedView();
		if (view instanceof ZoomImageView) {
			ZoomImageView zoomImageView = (ZoomImageView) view;
			float[] values = new float[9];
			zoomImageView.getImageMatrix().getValues(values);
			float width = zoomImageView.getImageWidth() * zoomImageView.getCurrentScale();
			float height = zoomImageView.getImageHeight() * zoomImageView.getCurrentScale();
			
			//not zoom
			if(((int)width <= viewWidth) && ((int)height <= viewHeight)){
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					super.onScroll(e1, e2, distanceX * 1.8f, distanceY);
				} else {
					super.onScroll(e1, e2, distanceX, distanceY);
				}
			} else {
				// Right edge of the scaled image: its width plus the matrix translation on x.
				float right = width + values[Matrix.MTRANS_X];
				Rect r = new Rect();
				zoomImageView.getGlobalVisibleRect(r);
				
				// For a leftward drag the image pans while its left edge is at or past the screen
				// edge and its right edge is not yet inside the view; otherwise the gallery
				// scrolls.
				if (distanceX > 0) {
					if (r.left <= 0 && !(right < viewWidth)) {
						zoomImageView.translate(-distanceX, -distanceY);
					} else {
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							super.onScroll(e1, e2, distanceX * 1.8f, distanceY);
						} else {
							super.onScroll(e1, e2, distanceX, distanceY);
						}
					}

				} else if (distanceX < 0) {
					// For a rightward drag the image pans while it still covers the right side and
					// its left edge has not moved past 0.
					if (r.right >= viewWidth && !(values[Matrix.MTRANS_X] > 0)) {	
						zoomImageView.translate(-distanceX, -distanceY);
					} else{
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							super.onScroll(e1, e2, distanceX * 1.8f, distanceY);
						} else {
							super.onScroll(e1, e2, distanceX, distanceY);
						}
					}
				}
			}
		} else {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				super.onScroll(e1, e2, distanceX * 1.8f, distanceY);
			} else {
				super.onScroll(e1, e2, distanceX, distanceY);
			}
		}
		
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector exists only when built by the two-argument constructor.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			View view = getSelectedView();
			if (view instanceof ZoomImageView) {
				ZoomImageView zoomImageView = (ZoomImageView) view;
				zoomImageView.restrictToBounds();
			}
			break;

		default:
			break;
		}

		return super.onTouchEvent(event);
	}
}
