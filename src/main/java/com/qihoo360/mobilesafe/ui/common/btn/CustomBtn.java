/*
 * Gives the button a default text size from a dimension resource, unless its layout attributes
 * already name textSize. The check runs in each constructor before the default is applied.
 */
package com.qihoo360.mobilesafe.ui.common.btn;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.qihoo.yunpan.R;

class CustomBtn extends Button {
	/**
	 * Stays false for buttons built in code, so they always get the default size.
	 */
	private boolean textSizeSet;

	public CustomBtn(Context context) {
		super(context);

		applyDefaultTextSize();
	}

	public CustomBtn(Context context, AttributeSet attrs) {
		super(context, attrs);

		/* Check whether the layout xml sets a text size */
		if (attrs != null) {
			final int ac = attrs.getAttributeCount();
			for (int i = 0; i < ac; ++i) {
				String attrName = attrs.getAttributeName(i);
				if (!TextUtils.isEmpty(attrName) && attrName.equals("textSize")) {
					textSizeSet = true;
				}
			}
		}

		applyDefaultTextSize();
	}

	private void applyDefaultTextSize() {
		if (!textSizeSet) {
			// getDimension already returns pixels, so the size is set in px to avoid scaling it a
			// second time.
			setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.common_font_size_d));
		}
	}
}
