package com.qihoo360.groupshare.fragment.file;

import android.view.View;
import android.widget.ListView;

/** Common list look: fast scrolling and no over-scroll glow; an optional footer view. */
public final class ListViewHelper {
    private ListViewHelper() {
    }

    public static void setup(ListView listView, View footer) {
        listView.setFastScrollEnabled(true);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (footer != null) {
            listView.addFooterView(footer, null, false);
        }
    }
}
