package com.qihoo.yunpan.stat;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.db.RecordDbHelper;

/** Counts one use of a feature: a "screen|event" record queued in RecordDbHelper for upload. */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void report(long screen, long event) {
        try {
            new RecordDbHelper(YunpanApp.getAppContext()).insertRecord(screen + "|" + event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
