/*
 * Pinch-zoom listener for the gallery's selected ZoomImageView. It records the image scale on
 * ACTION_DOWN, takes the first two-finger distance as the baseline, and on later two-finger moves
 * zooms to the starting scale times the distance ratio, centred between the fingers. It returns
 * false for every event, so the gallery still gets them all.
 */
package com.qihoo.yunpan.view;

import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {
	final YPGallery gallery;
	float startDistance;
	float startScale;

	ZoomTouchListener(YPGallery agallery) {
		this.gallery = agallery;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		View view = this.gallery.getSelectedView();
		if (view instanceof ZoomImageView) {
			ZoomImageView zoomImageView = (ZoomImageView) view;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.startDistance = 0;
				this.startScale = zoomImageView.getCurrentScale();
			}

			if ((event.getAction() == MotionEvent.ACTION_MOVE) && (event.getPointerCount() == 2)) {

				float dx = (event.getX(0) - event.getX(1));
				float dy = (event.getY(0) - event.getY(1));
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				// The baseline is taken from the first two-finger move after a down event.
				if (this.startDistance == 0) {
					this.startDistance = distance;
					return false;
				}

				// For example, a 200 px baseline, 300 px now and a start scale of 1.5 give 1.5 ×
				// 1.5 = 2.25.
				float scale = distance / this.startDistance;
				scale = scale * this.startScale;
				// getX(1) + dx / 2 is the midpoint, so the zoom focus lies between the two pointers.
				float focusX = (event.getX(1) + dx / 2);
				float focusY = (event.getY(1) + dy / 2);
				zoomImageView.zoomTo(scale, focusX, focusY);
				return false;
			}
		}

		return false;
	}
}
