/*
 * Forwards content changes to its handler as a delayed message 5, at most once every five seconds.
 */
package com.qihoo.yunpan.receiver;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {
    long lastNotifyTime;

    @Override
    public final void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        // 5秒内只通知一次
        if ((System.currentTimeMillis() - lastNotifyTime) < 5000) {
            return;
        }
        String temp = "selfChange" + selfChange;
        if (null == handler) {
            return;
        }
        handler.sendEmptyMessageDelayed(5, 5000);
        // Updated only when a message is posted, so a missing handler does not start the
        // five-second quiet period.
        lastNotifyTime = System.currentTimeMillis();

    }

    Handler handler;

    public ContentChangeObserver(final Handler handler) {
        super(handler);
        this.handler = handler;

    }

}
