package com.qihoo360.groupshare.pagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/** The row the tabs sit in, styled by the indicator style attribute. */
public class TabContainer extends LinearLayout {
    public TabContainer(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
