package com.qihoo.yunpan.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.yunpan.util.StringUtil;

import java.io.File;

final class DownloadCompleteReceiver extends BroadcastReceiver {

    final GroupBrowseFrag frag;

    DownloadCompleteReceiver(GroupBrowseFrag frag) {
        this.frag = frag;
    }

    /**
     * Returns the URL-decoded local_uri column of the download with this id, or "" when the
     * context is null, the API is too old, no row has a non-empty local_uri, or the query throws;
     * the cursor is closed in every case.
     */
    private static String queryDownloadedPath(Context context, long downloadId) {
        if (context == null) {
            return "";
        }
        Cursor cursor = null;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager downManager = (DownloadManager) context.getSystemService("download");
                cursor = downManager.query(query);
                int count = cursor.getColumnCount();
                // Scans every column of every row by name instead of looking up a column index;
                // the first non-empty local_uri wins.
                while (cursor.moveToNext()) {
                    for (int i = 0; i < count; i++) {
                        String colName = cursor.getColumnName(i);
                        String colValue = cursor.getString(i);
                        if (!TextUtils.isEmpty(colValue) && colName.equals("local_uri")) {
                            return StringUtil.urlDecode(colValue, "utf-8");
                        }
                    }
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                    String filePath = queryDownloadedPath(context, intent.getLongExtra("extra_download_id", 0));
                    if (!TextUtils.isEmpty(filePath)) {
                        if (filePath.startsWith("file://")) {
                            filePath = filePath.substring(7);
                        }

                        File tempFile = new File(filePath);
                        // The rename runs 500 ms later on frag.handler's thread rather than inside
                        // onReceive.
                        frag.handler.postDelayed(new TempFileRenamer(this, tempFile, context), 500);
                    }
                }
            }
        }
    }
}
