/*
 * Callback that receives the view whose checked state changed and its new state.
 */
package com.qihoo360.mobilesafe.ui.common.checkbox;

import android.view.View;

public interface OnCheckedChangedListener {
	void onCheckedChanged(View checkView, boolean isChecked);
}
