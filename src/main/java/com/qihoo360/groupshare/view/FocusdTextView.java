/*
 * A TextView that reports itself as focused whatever its real focus state.
 */
package com.qihoo360.groupshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

/**
 * 这个类用来解决textview无法聚焦的问题,始终报告为已聚焦
 */
public class FocusdTextView extends TextView {

    public FocusdTextView(Context context) {
        this(context, null);
    }

    public FocusdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusdTextView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        // The superclass result is computed but ignored.
        super.isFocused();
        // Any code that asks this view whether it is focused always gets true.
        return true;
    }
}
