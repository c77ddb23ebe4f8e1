package com.qihoo.yunpan;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.qihoo.yunpan.image.PositionedDrawableListener;
import com.qihoo.yunpan.http.model.TrendInfo;

/**
 * Applies a thumbnail that finished loading to one trend's button.
 */
class TrendImageCallback implements PositionedDrawableListener {
	final HistoryActivity activity;

	TrendImageCallback(HistoryActivity historyActivity, TrendInfo trend,
			ImageButton imageView) {
		activity = historyActivity;
		this.trend = trend;
		this.imageView = imageView;
	}

	private final TrendInfo trend;
	private final ImageButton imageView;

	@Override
	public void onPositionedDrawableLoaded(Drawable drawable, int position) {
		// Nothing is drawn unless a list view still carries this trend as its tag. A null drawable
		// keeps the current image.
		ImageButton button = (ImageButton) activity.listView
				.findViewWithTag(trend);
		if (button != null) {
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			}
		}
	}
}
