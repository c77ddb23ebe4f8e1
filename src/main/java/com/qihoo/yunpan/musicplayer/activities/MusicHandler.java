package com.qihoo.yunpan.musicplayer.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.musicplayer.adapter.MusicListAdapter;

/**
 * Results of the list loaders, on the main thread: the list is shown (the adapter is set on first
 * use, else told of the change) and the loading dialog closes.
 */
class MusicHandler extends Handler {

    static final int MSG_LOCAL_LOADED = 1;
    static final int MSG_NET_LOADED = 2;
    static final int MSG_NET_FAILED = 3;

    final MusicBaseActivity activity;

    MusicHandler(MusicBaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOCAL_LOADED:
            case MSG_NET_LOADED:
                if (activity.listAdapter == null) {
                    activity.listAdapter = new MusicListAdapter(activity, activity.musicList);
                }
                if (activity.listView != null && !activity.adapterAttached) {
                    activity.listView.setAdapter(activity.listAdapter);
                    activity.adapterAttached = true;
                }
                activity.playNext();
                activity.hideBuffer();
                activity.updateLoadMore(msg.what == MSG_NET_LOADED);
                break;
            case MSG_NET_FAILED:
                activity.hideBuffer();
                activity.updateLoadMore(false);
                break;
            default:
                break;
        }
    }
}
