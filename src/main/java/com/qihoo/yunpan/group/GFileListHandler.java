/*
 * Turns messages posted to this Handler into UI changes on GFileListActivity, chosen by msg.what.
 * Because the Handler is built with the default constructor, messages run on the Looper of the
 * thread that created it, so other code can post here to change views.
 */
package com.qihoo.yunpan.group;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

/**
 * 类GFileListHandler.java : Handler
 *
 */
final class GFileListHandler extends Handler {
    final GFileListActivity activity;

    GFileListHandler(GFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 111:
            activity.setViewState(LoadState.Progress);
            break;
        case 302:
            // msg.obj must be a Pair of list position and top offset in pixels; the list is
            // scrolled there before the view switches to the list state.
            Pair<Integer, Integer> pos = (Pair<Integer, Integer>) msg.obj;
            activity.listView.setSelectionFromTop(pos.first, pos.second);
            activity.setViewState(LoadState.List);
            break;
        case 114:
            // The payload must be a Pair of two Booleans, which are passed in order to
            // applySelectionAndLoad.
            Pair<Boolean, Boolean> tmp = (Pair<Boolean, Boolean>) msg.obj;
            activity.applySelectionAndLoad(tmp.first, tmp.second);
            break;
        // Any other code is ignored.
        default:
            break;
        }
    }
}
