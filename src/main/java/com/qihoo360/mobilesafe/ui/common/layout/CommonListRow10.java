/*
 * A CommonListRow1 variant that shows the head text through setStatusText instead of the parent's
 * fourth text argument. Every constructor then applies a 6 dp left-middle margin and a row height
 * taken from resources.
 */
package com.qihoo360.mobilesafe.ui.common.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.qihoo.yunpan.R;
import com.qihoo360.mobilesafe.ui.common.util.ViewUtils;

public class CommonListRow10 extends CommonListRow1 {
	public CommonListRow10(Context context) {
		super(context);

		applyLayout(context);
	}

	public CommonListRow10(Context context, Drawable leftImageDrawable, String title, String headText,
			Drawable rightImageDrawable) {
		super(context, leftImageDrawable, title, "", rightImageDrawable);

		setStatusText(headText);

		applyLayout(context);
	}

	public CommonListRow10(Context context, AttributeSet attr) {
		super(context, attr);

		applyLayout(context);
	}

	protected void applyLayout(Context context) {
		// At density 1.5, 6 dp becomes (int)(9 + 0.5) = 9 px.
		setMarginLeftMiddle(ViewUtils.dipToPx(context, 6.0f));
		setHeight((int) getResources().getDimension(R.dimen.common_list_row_height_2));
	}
}
