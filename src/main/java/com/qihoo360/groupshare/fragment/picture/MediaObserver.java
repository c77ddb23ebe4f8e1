package com.qihoo360.groupshare.fragment.picture;

import android.database.ContentObserver;
import android.os.Handler;

/** The pictures on the phone changed: the album list is read again. */
public class MediaObserver extends ContentObserver {
    private final PictureFragment fragment;

    public MediaObserver(PictureFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (fragment.getActivity() != null) {
            PictureFragment.loadAlbums(fragment);
        }
    }
}
