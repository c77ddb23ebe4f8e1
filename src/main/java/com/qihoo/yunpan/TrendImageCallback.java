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
		// Nothing is drawn unless the button still carries this trend as its tag, so a row
		// recycled for another trend keeps its own image. A null drawable keeps the current image.
		if (trend.equals(imageView.getTag())) {
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			}
		}
	}
}
