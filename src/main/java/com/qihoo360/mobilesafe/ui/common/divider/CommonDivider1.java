/*
 * A divider layout that holds one grey child view. The child spans the full length along the
 * layout's orientation and is as thick as a dimension resource. Each constructor rebuilds the
 * child after the parent constructor returns.
 */
package com.qihoo360.mobilesafe.ui.common.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.yunpan.R;

public class CommonDivider1 extends CustomDivider {

	public CommonDivider1(Context context) {
		super(context);

		buildDivider();
	}

	public CommonDivider1(Context context, int orientation) {
		super(context, orientation);

		buildDivider();
	}

	public CommonDivider1(Context context, AttributeSet attrs) {
		super(context, attrs);

		buildDivider();
	}

	@Override
	protected void buildDivider() {
		// Clearing first keeps a single child even if buildDivider runs more than once.
		removeAllViews();

		final int orientation = getOrientation();
		LayoutParams layoutParams = null;
		final int size = (int) (getResources().getDimension(R.dimen.common_divider_width));
		if (orientation == LinearLayout.HORIZONTAL) {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
		} else if (orientation == LinearLayout.VERTICAL) {
			layoutParams = new LayoutParams(size, LayoutParams.MATCH_PARENT);
		}
		View divider = new View(getContext());
		divider.setBackgroundColor(getResources().getColor(R.color.common_grey_color1));
		divider.setLayoutParams(layoutParams);
		addView(divider);
	}
}
