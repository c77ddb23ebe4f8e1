package com.quatetia;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

/**
 * The fault injectors' counters and the server error they raise, and a dump of the logged-in
 * user's database into the log.
 */
final class CursorDumper {
    static int requestCounter = 0;
    static int responseCounter = 0;
    static int noopCounter = 0;

    private CursorDumper() {
    }

    /** Fails the reply being read as if the server had answered errno with msg. */
    static void failWith(int errno, String msg) {
        ApiResponse response = new ApiResponse();
        response.errno = errno;
        response.errmsg = msg;
        throw new ApiException("Server returned error number: " + errno + ", error message: " + msg, response);
    }

    /** Logs the rows of every table of the logged-in user's database. */
    static void dump() {
        CoreManager manager = CoreManager.getInstanceIfExists();
        PhoneAppState state = manager == null ? null : manager.getAppState();
        if (state == null) {
            return;
        }
        SQLiteDatabase db = state.manager.getReadableDb();
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        try {
            while (tables.moveToNext()) {
                Cursor rows = db.query(tables.getString(0), null, null, null, null, null, null);
                try {
                    Logger.debug("dump", tables.getString(0) + ": " + DatabaseUtils.dumpCursorToString(rows));
                } finally {
                    rows.close();
                }
            }
        } finally {
            tables.close();
        }
    }
}
