/*
 * A Checkable view that also accepts a listener for changes to its checked state.
 */
package com.qihoo360.mobilesafe.ui.common.checkbox;

import android.widget.Checkable;

public interface CheckableView extends Checkable {
	public void setOnCheckedChangedListener(OnCheckedChangedListener listener);
}
