/*
 * Sizes the owner's email drop-down once the given layout has been measured. The width is set to
 * the layout's width and the height to the ViewIds.ID_HEADER dimension, and the listener then
 * removes itself.
 */
package com.qihoo360.accounts.core.view;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import com.qihoo360.accounts.ViewIds;

final class EmailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	private final RelativeLayout layout;
	final RegisterEmailView owner;

    EmailPreDrawListener(RegisterEmailView instancer, RelativeLayout layout) {
		this.owner = instancer;
		this.layout = layout;
	}

	public final boolean onPreDraw() {
		// The width stays 0 until layout, so the listener stays registered and tries again on the
		// next draw.
		if (layout.getMeasuredWidth() != 0) {
			owner.emailInput.setDropDownWidth(layout.getMeasuredWidth());
			int headerImageWidth = (int)owner.getResources().getDimension(ViewIds.ID_HEADER);
			owner.emailInput.setDropDownHeight(headerImageWidth);
			
			ViewTreeObserver observer = layout.getViewTreeObserver();
			observer.removeOnPreDrawListener(this);
		}
		// True lets every draw go ahead, whether or not the sizing ran.
		return true;
	}

}
