package com.qihoo.yunpan.core.manager.cache;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gives each row of a cursor the label of its group: the day of the time held in column
 * timeColumn, in seconds when inSeconds is set and in milliseconds otherwise.
 */
public class ItemFactory {
    private final int timeColumn;
    private final boolean inSeconds;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public ItemFactory(int timeColumn, boolean inSeconds) {
        this.timeColumn = timeColumn;
        this.inSeconds = inSeconds;
    }

    public String groupOf(Cursor cursor) {
        long time = cursor.getLong(timeColumn);
        return format.format(new Date(inSeconds ? time * 1000L : time));
    }
}
