package com.qihoo360.groupshare.history;

import android.os.Message;
import android.support.v4.view.ViewPager;

import com.qihoo.yunpan.R;

import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.core.HistoryRecord;

import java.util.List;
import java.util.Vector;

/**
 * Reads the transfer history off the main thread, puts it into the screen's record list and hands
 * the size of everything received back as the screen's "size loaded" message.
 */
public class RecordLoadTask extends Thread {
    /** HistoryActivity's "size loaded" message. */
    private static final int MSG_SIZE_LOADED = 17;
    private static final long RETRY_MS = 50;
    private final HistoryActivity activity;

    public RecordLoadTask(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<HistoryRecord> records = FileReceiver.getInstance(activity).getRecords();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen hands the result to its first tab, so it waits until that tab has its views.
                ViewPager pager = (ViewPager) activity.findViewById(R.id.qihoo_fc_history_viewpager);
                HistoryFragment first = ((HistoryPagerAdapter) pager.getAdapter()).getItem(0);
                if (first.getView() == null && !activity.isFinishing()) {
                    pager.postDelayed(this, RETRY_MS);
                    return;
                }
                Vector<HistoryRecord> all = activity.filterRecords(-1);
                all.clear();
                all.addAll(records);
                activity.handleMessage(Message.obtain(null, MSG_SIZE_LOADED, receivedSize(all)));
            }
        });
    }

    static long receivedSize(List<HistoryRecord> records) {
        long total = 0;
        for (HistoryRecord r : records) {
            if (r.received) {
                total += r.size;
            }
        }
        return total;
    }
}
