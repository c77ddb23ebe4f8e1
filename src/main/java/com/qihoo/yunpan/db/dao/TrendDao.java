/*
 * Stores and reads the cloud history (trend) records through the app's content resolver, using the
 * CloudHistoryContract URIs for each kind of operation. Trends fetched elsewhere are bulk-inserted
 * with insertTrends. Local file opens are recorded by recordFileTrend, which either updates the
 * row for that day or inserts a new one. Every method catches its own exceptions and prints them,
 * so callers get an empty list, false or an empty string instead of an exception.
 */
package com.qihoo.yunpan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.filegroup.FileDateGroupHelper;
import com.qihoo.yunpan.http.model.TrendExtraInfo;
import com.qihoo.yunpan.http.model.TrendInfo;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

public final class TrendDao {
    
    /**
     * The application object; every call here goes through its content resolver.
     */
    YunpanApp app;
    
    public TrendDao(YunpanApp app) {
        this.app = app;
    }
    
    /**
     * Returns up to limit rows, newest ctime first. If the query fails or returns a null cursor,
     * the exception is caught and the list built so far (usually empty) is returned.
     */
    public final List<TrendInfo> loadTrends(String limit) {
        Cursor cursor = null;
        List<TrendInfo> trendlist = new ArrayList<TrendInfo>();
        try {
            // The limit is appended to the sort clause, so "20" gives "ctime desc  limit 20". The
            // caller must pass a number string, or the query fails and is caught.
            String sOrder="ctime desc "+" limit "+limit;
            cursor = app.getContentResolver().query(CloudHistoryContract.QUERY_URI, null, null, null,sOrder);
            TrendInfo trendInfo = null;
            while (cursor.moveToNext()) {
                trendInfo = new TrendInfo();
                trendInfo.setContentValues(cursor);
                trendlist.add(trendInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }
        return trendlist;
    }
    
    public final void clearHistory() {
        try {
            // Passes no selection, so what gets deleted is decided by the provider behind
            // CLEAR_ALL_URI.
            app.getContentResolver().delete(CloudHistoryContract.CLEAR_ALL_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void recordFileTrend(YunFile node) {
        Cursor c = null;
        StringBuffer countSql = new StringBuffer("");
        TrendInfo newTrendInfo = new TrendInfo();
        try {
            // Nodes with no name are ignored, because the name is part of the record id.
            if (node == null || node.name == null || node.name.equals("")) {
                return;
            }
            // ctime is stored in whole seconds.
            newTrendInfo.ctime = System.currentTimeMillis() / 1000l;
            newTrendInfo.terminal = "android";
            newTrendInfo.count = 1;
            String extName = node.getExName();
            // When the extension matches an image type, the method returns here, so no row is
            // written for images.
            if (FileUtils.matchesExtension(FileUtils.imageTypes, extName)) {
                newTrendInfo.ftype = "image";
                return;
            }
            newTrendInfo.ftype = "file";
            // Document, PDF, spreadsheet, presentation and text files count as "browse_file".
            // Every other non-image file counts as "open_file".
            if (FileUtils.matchesExtension(FileUtils.docTypes, extName)
                    || FileUtils.matchesExtension(FileUtils.pdfTypes, extName)
                    || FileUtils.matchesExtension(FileUtils.excelTypes, extName)
                    || FileUtils.matchesExtension(FileUtils.pptTypes, extName)
                    || FileUtils.matchesExtension(FileUtils.textTypes, extName)) {
                newTrendInfo.action = "browse_file";
            } else {
                newTrendInfo.action = "open_file";
            }
            
            newTrendInfo.qid = AppConfig.getQid();
            new FileDateGroupHelper();
            // dayStart and dayEnd bound the ctime window for the existence check below. They come
            // from offsets 0 and 1.
            long dayStart = FileDateGroupHelper.getDayStartSeconds(0);
            long dayEnd = FileDateGroupHelper.getDayStartSeconds(1);

            // One record per file name and day
            newTrendInfo.id = Md5Util.md5(node.name+dayStart);
            
            TrendExtraInfo fnodeInfo = null;
            if (newTrendInfo.extra == null) {
                newTrendInfo.extra = new ArrayList<TrendExtraInfo>();
            }
            fnodeInfo=new TrendExtraInfo();
            fnodeInfo.fname = node.name;
            fnodeInfo.fhash = node.file_hash;
            fnodeInfo.fsize = node.count_size;
            fnodeInfo.mtime = node.modify_time;
            fnodeInfo.thumb = node.thumb;
            fnodeInfo.pid = node.pid;
            fnodeInfo.nid = node.nid;
            
            newTrendInfo.extra.add(fnodeInfo);
            
            // The whole SELECT statement is passed as the selection argument, so the provider
            // behind INSERT_BROWSE_FILE_URI must run it as raw SQL.
            countSql.append("select * from cloud_history where id='" + newTrendInfo.id + "'");
            countSql.append(" and action='" + newTrendInfo.action.toString() + "'");
            countSql.append(" and (ctime between '"+String.valueOf(dayStart)+"'");
            countSql.append(" and '"+String.valueOf(dayEnd) +"')");
            c = app.getContentResolver().query(CloudHistoryContract.INSERT_BROWSE_FILE_URI, null, countSql.toString(), null, null);
            if (c != null && c.getCount() > 0) {
                // The update matches on id alone. A row with the same id is overwritten with the
                // new ctime, count and extra data.
                app.getContentResolver().update(CloudHistoryContract.INSERT_BROWSE_FILE_URI, newTrendInfo.getContentValues(), " id = ? ", new String[]{newTrendInfo.id});
            } else {
                app.getContentResolver().insert(CloudHistoryContract.INSERT_BROWSE_FILE_URI, newTrendInfo.getContentValues());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    
    public final void insertTrends(List<TrendInfo> list) {
        try {
            // A null list throws here and is caught. An empty list sends an empty array to
            // bulkInsert.
            ContentValues[] cvs = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                cvs[i] = list.get(i).getContentValues();
            }
            app.getContentResolver().bulkInsert(CloudHistoryContract.INSERT_URI, cvs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void deleteOtherTrends() {
        try {
            String[] avals={"browse_file", "open_file"};
            // Keeps only the locally recorded browse_file and open_file rows and removes every
            // server-side trend.
            app.getContentResolver().delete(CloudHistoryContract.DELETE_URI, "action not in(?,?) ", avals);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final boolean deleteTrend(String id) {
        boolean success = true;
        try {
            String[] args = new String[]{id};
            int result=app.getContentResolver().delete(CloudHistoryContract.DELETE_HISTORY_URI, " id = ? ", args);
            // Reports false when no row matched the id, as well as when the delete throws.
            if (result<=0) {
                success=false;
            }
        } catch (Exception e) {
            success=false;
            e.printStackTrace();
        }
        return success;
    }
    
    public final String getLatestCtime() {
        Cursor cursor = null;
        String latestCtime = "";
        try {
            // Only server-side trends are considered, because local browse and open records are
            // excluded.
            String sql = "select max(ctime) as ctime from cloud_history where action not in('browse_file','open_file')";
            cursor = app.getContentResolver().query(CloudHistoryContract.QUERY_MAX_CTIME_URI, null, sql, null, null);
            long _ctime = 0;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int ctimeIndex = cursor.getColumnIndex("ctime");
                    // If the result has no ctime column, the loop stops and the empty string is
                    // returned.
                    if (ctimeIndex < 0) {
                        break;
                    }
                    // The maximum is divided by 1000 before it is returned, and only the first row
                    // is read.
                    _ctime = cursor.getLong(ctimeIndex) / 1000;
                    latestCtime = String.valueOf(_ctime);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }
        return latestCtime;
    }
    

    /** The newest stored trend time (share/TrendsApi asks the server for anything newer). */
    public final String getLatestTimestamp() {
        return getLatestCtime();
    }
}
