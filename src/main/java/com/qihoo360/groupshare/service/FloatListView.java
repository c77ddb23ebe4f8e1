package com.qihoo360.groupshare.service;

import android.content.Context;
import android.widget.ListView;

/** The list of circles in the floating panel. */
public class FloatListView extends ListView {
    public FloatListView(Context context) {
        super(context);
    }
}
