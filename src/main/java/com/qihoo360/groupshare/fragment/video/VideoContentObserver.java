/*
 * Listens for media changes on the given handler and calls onItemChanged(null) on the fragment
 * while it is attached.
 */
package com.qihoo360.groupshare.fragment.video;

import android.database.ContentObserver;
import android.os.Handler;

/** The videos on the phone changed: the list is redrawn. */
public class VideoContentObserver extends ContentObserver {
    private final VideoFragment fragment;

    public VideoContentObserver(VideoFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        // getActivity is null once the fragment is detached, and then the change is ignored.
        if (fragment.getActivity() != null) {
            fragment.onItemChanged(null);
        }
    }
}
