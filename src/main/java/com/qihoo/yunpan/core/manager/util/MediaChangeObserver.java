/*
 * On a change notification, starts a MediaScanThread with a new MediaObserver, at most once per
 * five seconds, so a burst of notifications starts a single scan.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.qihoo.yunpan.core.manager.CoreManager;

public class MediaChangeObserver extends ContentObserver {

    Context context;

    CoreManager manager;

    private long lastChangeTime;

    public MediaChangeObserver(Context context, Handler handler, CoreManager mgr) {
        super(handler);
        this.context = context;
        this.manager = mgr;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // lastChangeTime starts at 0, so the first change passes; changes at t and t+3000 ms start
        // one scan, and one at t+6000 ms starts another.
        long delta = System.currentTimeMillis() - lastChangeTime;
        if (delta >= 5000) {
            MediaScanThread msThread = new MediaScanThread(new MediaObserver(context, null, manager));
            msThread.start();
            lastChangeTime = System.currentTimeMillis();
        }

    }

}
