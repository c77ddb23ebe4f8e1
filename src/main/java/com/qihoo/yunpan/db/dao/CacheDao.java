/*
 * Keeps the local "cachelist" table of cloud file entries in step with server listings, downloads
 * and local moves, and maps its rows to and from YunFile objects. Writes turn each YunFile into
 * ContentValues through toContentValues and send them to a FileCacheContract URI of the
 * ContentResolver; a few steps instead use the writable SQLite database from CloudDbHelper
 * directly. Reads copy the cursor columns back into new YunFile objects, then adjust them:
 * resolvePreview picks a local preview, and several queries report down_status 3 as 0 when the
 * local copy is missing. A listing refresh bulk-inserts the new rows and then calls updateS1ByPid,
 * which uses the s1 column to drop the parent's older rows. Nearly every method catches its own
 * exceptions and falls back to a default: null, an empty list, 0, -1 or "0".
 */
package com.qihoo.yunpan.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.CacheListColumns;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.db.group.dao.GroupCacheDao;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.service.BaseDownloadTask;
import com.qihoo.yunpan.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 对文件缓存的封装基础dao，负责操作数据库
 */
public final class CacheDao implements CacheListColumns {
    
    /**
     * Every instance method reaches the data through this context's ContentResolver. The static
     * methods (toContentValues, clearTables, deleteByNidsAndPath) do not use it.
     */
    Context context;

    public CacheDao(Context context) {
        this.context = context;
    }

    /**
     * 转换成缓存的ContentValues对象，出错时返回null
     */
    public static ContentValues toContentValues(YunFile file) {
        // Stays null for a null file, and is set back to null if any put throws, so callers must
        // handle a null result.
        ContentValues cv = null;
        try {
            if (file != null) {
                cv = new ContentValues();
                // saveOrUpdateFile and saveOrUpdateFiles use the path and fname pair as the key
                // that identifies an existing row.
                cv.put("path", file.getPath());
                cv.put("fname", file.getFname());
                cv.put("version", file.version);
                // fmtime is stored as the decimal text of the long. The readers parse it back with
                // Long.parseLong, and queryCategory casts it to integer for sorting.
                cv.put("fmtime", String.valueOf(file.modify_time));
                cv.put("thumb", file.thumb);

                // Only files carry a size. A folder's values hold no size key, and the isfile
                // value tells the two kinds apart when rows are read back.
                if (file.isFile()) {
                    cv.put("size", file.count_size);
                    cv.put("isfile", String.valueOf(Node.getFileType()));
                } else {
                    cv.put("isfile", String.valueOf(Node.getFolderType()));
                }
                // scid, nid, pid and hash are put only when non-empty, so a null or "" id is
                // absent from the values rather than written as empty.
                if (file.scid != null && !file.scid.equals(""))
                    cv.put("scid", file.scid);
                if (file.nid != null && !file.nid.equals(""))
                    cv.put("nid", file.nid);
                if (file.pid != null && !file.pid.equals(""))
                    cv.put("pid", file.pid);
                if (!TextUtils.isEmpty(file.file_hash))
                    cv.put("hash", file.file_hash);

                cv.put("preview", file.preview);
                // The save root is taken from AppConfig.DOWNLOAD_ROOT_DIR at conversion time, not
                // from the YunFile, so each save records the root that is current at that moment.
                cv.put("selected_save_path", AppConfig.DOWNLOAD_ROOT_DIR);
                cv.put("down_status", file.down_status);
                cv.put("down_time", file.getDownTime());
                // Each converted row gets s1 = 1. updateS1ByPid later deletes a parent's rows
                // whose s1 is 1 or null and promotes rows whose s1 is 0.
                cv.put("s1", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cv = null;
        }
        return cv;
    }

    /**
     * 当缓存项是图片文件且本地文件存在、修改时间一致时,预览图应该是: 0_ + 有效路径 ,否则返回默认预览图
     */
    private static String resolvePreview(String preview, String path, long modify_time) {
        // The stored preview is returned unchanged unless all three checks pass. Example: path
        // "/sd/a.jpg" is an image, the file exists, and its lastModified() equals modify_time
        // exactly, which gives "0_/sd/a.jpg".
        String preview2 = preview;
        if (FileUtils.isImageFile(path)) {
            File f = new File(path);
            if (f.exists()) {
                if (modify_time == f.lastModified())
                    preview2 = "0_" + path;
            }
        }
        
        return preview2;
    }

	/**
	 * The byte length must equal count_size exactly. A partly written file (length 500 against
	 * count_size 1000) fails, and so does a missing file.
	 */
	private static boolean isFileComplete(long count_size, String path) {
		File f = new File(path);
		return (f.exists() && count_size == f.length());
	}
    
    /**
     * 新增或更新一条缓存记录
     */
    public void saveOrUpdateFile(YunFile edi) {
        // This is an upsert: it updates the rows matching path and fname, and inserts only when no
        // row was changed. A null file, or values that failed to convert, leave the table
        // untouched.
        try {
            if (edi != null) {
                ContentValues cv = toContentValues(edi);
                
                if (cv != null) {
                    // The update runs first so that an existing entry keeps its row. Inserting
                    // first would add a second row with the same path and fname.
                    int updateCount = context.getContentResolver().update(FileCacheContract.SAVE_YUN_FILE_URI, cv,
                            "path=? and fname=?", new String[] {edi.getPath(), edi.getFname()});
                    if (updateCount <= 0) {
                        context.getContentResolver().insert(FileCacheContract.SAVE_YUN_FILE_URI, cv);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询一条文件
     */
    private YunFile queryFile(String fpath, String fname) {
        // Returns null when no row matches or the query fails. Otherwise it returns the first row
        // in "isfile desc, _id asc" order, because the loop breaks after one row.
        YunFile yf = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FileCacheContract.FIND_ONE_URI, new String[] { fpath, fname },
                    "path=? and fname=?", new String[] { fpath, fname },
                    "isfile desc, _id asc");

            if (cursor != null) {
                int nPath = cursor.getColumnIndex("path");
                int nFname = cursor.getColumnIndex("fname");
                int nVersion = cursor.getColumnIndex("version");
                int nModify_time = cursor.getColumnIndex("fmtime");
                int nThumb = cursor.getColumnIndex("thumb");
                int nType = cursor.getColumnIndex("isfile");
                int nFile_size = cursor.getColumnIndex("size");
                int nScid = cursor.getColumnIndex("scid");
                int nNid = cursor.getColumnIndex("nid");
                int nPid = cursor.getColumnIndex("pid");
                int nFile_hash = cursor.getColumnIndex("hash");
                int nPreview = cursor.getColumnIndex("preview");
                int nDownStatus = cursor.getColumnIndex("down_status");
                int nSelectedSavePath = cursor.getColumnIndex("selected_save_path");
                int nDownTime = cursor.getColumnIndex("down_time");

                while (cursor.moveToNext()) {
                    yf = new YunFile();
                    // The name is the full cloud path. For example, path "/docs/" and fname
                    // "a.txt" give "/docs/a.txt". Folders then get a trailing "/" below, except
                    // the root "/".
                    yf.name = cursor.getString(nPath) + cursor.getString(nFname);
                    yf.version = cursor.getInt(nVersion);
                    // A non-numeric fmtime makes parseLong throw. The catch below then leaves yf
                    // as already assigned, with the remaining fields unset.
                    yf.modify_time = Long.parseLong(cursor.getString(nModify_time));
                    yf.thumb = cursor.getString(nThumb);
                    yf.scid = cursor.getString(nScid);
                    yf.nid = cursor.getString(nNid);
                    yf.pid = cursor.getString(nPid);
                    yf.file_hash = cursor.getString(nFile_hash);
                    yf.down_status = cursor.getInt(nDownStatus);
                    yf.path = cursor.getString(nPath);
                    yf.selected_down_path = cursor.getString(nSelectedSavePath);
                    yf.setDownTime(cursor.getString(nDownTime));
                    yf.preview = cursor.getString(nPreview);
                    
                    // 已下载但本地文件不存在时，视为未下载
                    File file = new File(yf.getLocalPath());
                    // Only the returned object is changed. The row in the table keeps down_status
                    // 3 until something writes it.
                    if(yf.down_status == 3 && !file.exists()) {
                    	yf.down_status = 0;
                    }
                    
                    int type = cursor.getInt(nType);
                    if (type == Node.getFileType()) {
                        yf.setType(Node.getFileType());
                        // Size is parsed only for file rows. A folder row's size value is never
                        // read, so it may be null there without error.
                        yf.count_size = Long.parseLong(cursor.getString(nFile_size));
                        yf.preview = resolvePreview(cursor.getString(nPreview), yf.getLocalPath(), yf.modify_time);
                    } else if (type == Node.getFolderType()) {
                        yf.setType(Node.getFolderType());
                        // The root folder is stored with name "/". Appending the separator would
                        // turn it into "//".
                        if (!yf.name.equals("/")) {
                            yf.name += "/";
                        }
                    }

                    break;
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return yf;
    }

    /**
     * 重命名
     */
    public final void renameByNid(String nid, String fname) {
        // The full update statement and its arguments go to UPDATE_FILE_NAME_BY_NID_URI as the
        // selection, with null values. Argument order follows the placeholders: new name first,
        // then nid. version is incremented by one on each rename.
        try {
            String sql = "update cachelist set fname=?,version=version+1 where nid=?";
            String[] bindArgs = {fname, nid};
            context.getContentResolver().update(FileCacheContract.UPDATE_FILE_NAME_BY_NID_URI, null, sql, bindArgs);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动
     */
    private void moveFileInCache(String oldPath, String newPath, String fname) {
        // Two steps. First the row at oldPath plus fname gets its new path and a higher version.
        // Then every row under the old folder is deleted. For example, oldPath "/a/" and fname "b"
        // delete rows with path like "/a/b/%". The moved folder's children are removed rather than
        // moved, so its listing has to be fetched again.
        try {
            SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();
            String sql = "update cachelist set path=?,version=version+1 where path=? and fname=?";
            String[] bindArgs = new String[] {newPath, oldPath, fname};
            context.getContentResolver().update(FileCacheContract.UPDATE_FILE_PATH_URI, null, sql, bindArgs);

            // 移动完成后，清除原目录下的子记录
            sql = "delete from cachelist where path like ?";
            // This delete goes straight to the database, not through the ContentResolver like the
            // update above. It runs only after the update returned without throwing.
            db.execSQL(sql, new String[] {oldPath + fname + "/%"});
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重命名
     */
    private void renameInCache(String oldPath, String oldFname, String fname) {
        // Same two-step pattern as moveFileInCache. The row is renamed in place, and the rows
        // under the old folder name (for example "/a/old/%") are deleted, because their stored
        // path still holds the old name.
        try {
            SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();
            String sql = "update cachelist set fname=?,version=version+1 where path=? and fname=?";
            String[] bindArgs = new String[] {fname, oldPath, oldFname};
            context.getContentResolver().update(FileCacheContract.UPDATE_FILE_NAME_URI, null, sql, bindArgs);

            sql = "delete from cachelist where path like ?";
            db.execSQL(sql, new String[] {oldPath + oldFname + "/%"});
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新服务端路径
     */
    public final void updatePathByNid(String oldPath, String newPath) {
        // The oldPath argument is compared with the nid column, not with path, and only rows whose
        // isfile equals Node.getFileType() get the new path.
        try {
            ContentValues values = new ContentValues();

            values.put("path", newPath);
            context.getContentResolver().update(FileCacheContract.UPDATE_PATH_BY_NID_URI, values, "nid=? and isfile=?",
                    new String[] {oldPath, String.valueOf(Node.getFileType())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新缓存中的文件为新的文件的映射，依据nid匹配
     */
    public final void updateNodeInCache(String folderPath, String nid, Node node, boolean isFolder) {
        // Matches rows by the old nid and moves them to node's ids and to folderPath. The isFolder
        // branch rewrites the one row whose nid is the old nid. The other branch first re-parents
        // the rows whose pid is the old nid, then either drops or rewrites the old row, depending
        // on whether node.nid is already cached.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();
            if (isFolder) {
                // Argument order follows the placeholders: folderPath, node.pid, node.nid,
                // node.version as text, then the old nid in the where clause.
                String sql = "update cachelist set path=?, pid=?,nid=?,version=? where nid=?";
                String[] bindArgs = new String[] {folderPath, node.pid, node.nid, String.valueOf(node.version), nid};
                context.getContentResolver().update(FileCacheContract.UPDATE_FILE_PATH_BY_NID_URI, null, sql, bindArgs);
            } else {
                String sql = "update cachelist set path=?, pid=? where pid=?";
                // Children of the old nid get folderPath and node.nid as their new parent, so they
                // point at the new node before the old row is handled.
                String[] bindArgs = new String[] {folderPath, node.nid, nid};
                context.getContentResolver().update(FileCacheContract.UPDATE_FILE_PATH_BY_NID_URI, null, sql, bindArgs);

                cursor = context.getContentResolver().query(FileCacheContract.UPDATE_FILE_PATH_BY_NID_URI, null,
                        "nid=?", new String[] {node.nid}, null);

                // If a row with node.nid already exists, keeping the old row as well would leave
                // two entries for one node, so the old one is deleted.
                if (cursor.getCount() > 0) {
                    db.execSQL("delete from cachelist where nid=?", new Object[] {nid});
                } else { // node.nid 不存在时，将原记录更新为新的 pid、nid 和版本
                    sql = "update cachelist set pid=?,nid=?,version=? where nid=?";
                    bindArgs = new String[] {node.pid, node.nid, String.valueOf(node.version), nid};
                    context.getContentResolver().update(FileCacheContract.UPDATE_FILE_PATH_BY_NID_URI, null, sql,
                            bindArgs);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新缓存中文件的下载状态
     * 
     * @param nid
     * @param status
     *            0未下载，1下载中，<br>
     *            2下载暂停，3下载完成，<br>
     *            4下载出错，5上传中，<br>
     *            6上传失败，7上传完成
     */
    private void updateDownStatusByNid(String nid, int status, int fileType) {
        try {
            String sql = "update cachelist set down_status = ? where down_status = ? and nid=? and isfile=1";
            String[] bindArgs = new String[] {String.valueOf(fileType), String.valueOf(status), nid};
            context.getContentResolver().update(FileCacheContract.CHANGE_DIR_DOWN_STATUS_URI, null, sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Every cached file whose down_status is fromStatus gets toStatus (e.g. downloading 1 to paused 2). */
    public final void updateStatus(String fromStatus, String toStatus) {
        try {
            // Arguments are bound in placeholder order, so toStatus comes first and fromStatus
            // second. Only rows with isfile=0 are touched.
            String sql = "update cachelist set down_status = ? where down_status = ? and isfile=0";
            context.getContentResolver().update(FileCacheContract.CHANGE_DIR_DOWN_STATUS_URI, null, sql,
                    new String[] {toStatus, fromStatus});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量新增或更新缓存记录
     */
    public void saveOrUpdateFiles(ArrayList<YunFile> files) {
        // Each file is upserted the same way as in saveOrUpdateFile, with its own try block. One
        // failing file is printed and skipped, and the rest are still saved. Null entries and a
        // null or empty list do nothing.
        if (files != null) {
            if (files.size() != 0) {
                for (YunFile file : files) {
                    if (file != null) {
                        ContentValues cv = toContentValues(file);
                        int updateCount = 0;
                        try {
                            if (cv != null) {
                                updateCount = context.getContentResolver().update(FileCacheContract.SAVE_YUN_FILE_URI,
                                        cv, "path=? and fname=?",
                                        new String[] {file.getPath(), file.getFname()});
                                if (updateCount <= 0) {
                                    context.getContentResolver().insert(FileCacheContract.SAVE_YUN_FILE_URI, cv);
                                }
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除缓存里的文件记录，文件夹同时删除其子记录
     */
    public void deleteFiles(ArrayList<YunFile> files) {
        // Deletes the exact path and fname row for each entry. For a folder it also deletes every
        // row whose path starts with the folder's full path plus "/". For example, folder "/a/" +
        // "b" removes "/a/b/x" and "/a/b/c/y". A single try wraps the whole loop, so the first
        // exception, such as a null element, stops the remaining deletions.
        if (files != null) {
            try {
                int len = files.size();
                for (int i = 0; i < len; i++) {
                    YunFile file = files.get(i);
                    context.getContentResolver().delete(FileCacheContract.DELETE_URI, "path=? and fname=?",
                            new String[] {file.getPath(), file.getFname()});

                    if (file.isFolder()) {
                        context.getContentResolver().delete(FileCacheContract.DELETE_URI, "path like ?",
                                new String[] {file.getPath() + file.getFname() + "/%"});
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清空列表表、下载表和上传表数据
     */
    public static boolean clearTables() {
        // Clears scanlist, downloadlist and uploadlist completely, and removes the uploadtaskblock
        // rows whose status is '1'. cachelist is not cleared. No transaction wraps the four
        // statements, so a failure partway returns false with the earlier deletes already done.
        boolean result = true;
        try {
            SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();
            db.execSQL("delete from scanlist");
            db.execSQL("delete from downloadlist");
            db.execSQL("delete from uploadlist");
            db.execSQL("delete from uploadtaskblock where status='1'");
        } catch (OutOfMemoryError e) {
            result = false;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }
    


    /**
     * 删除path为指定值的缓存记录
     */
    private void deleteByPath(String filePath) {
        // This is an exact path match, so deeper descendants stay. For "/a/" it removes "/a/x" but
        // not rows with path "/a/b/".
        try {
            String whereClause = "path=?";
            String[] whereArgs = new String[] {filePath};
            context.getContentResolver().delete(FileCacheContract.DELETE_URI, whereClause, whereArgs);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除pid为指定值的缓存记录
     */
    public void deleteByPid(String tid) {
        // Removes only the direct children of the given parent id. Rows further down the tree keep
        // their own pid and stay.
        try {
            String whereClause = "pid=?";
            String[] whereArgs = new String[] {tid};
            context.getContentResolver().delete(FileCacheContract.DELETE_URI, whereClause, whereArgs);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新父目录后，删除旧记录并将新记录标记为已刷新
    private synchronized void updateS1ByPid(String tid) {
        // The synchronized method serializes calls on this instance. Inside it, the block on
        // CloudDbHelper.LOCK also excludes any other code that locks that object. The database is
        // opened outside the try, so a failure to open it reaches the caller.
        SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();
        synchronized (CloudDbHelper.LOCK) {
            try {
                // 删除该父目录下旧的记录（s1为1或为空）
                db.delete("cachelist", "(s1=1 or s1 is null) and pid=?", new String[]{tid});
                // 将该父目录下s1为0的记录改为1，表示已刷新
                db.execSQL("update cachelist set s1 = 1 where s1 = 0 and pid=?", new Object[]{tid});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 统计缓存记录数
     */
    private int countCache() {
        // Returns the number of rows in cachelist, or 0 when the cursor is empty or the query
        // fails. insertFiles and bulkInsertValues read it before inserting, and skip the s1
        // cleanup when it is 0.
        Cursor cursor = null;
        int result = 0;
        try {
            String countCacheSql = "select count(0) from cachelist";
            cursor = context.getContentResolver().query(FileCacheContract.GET_TOTAL_COUNT_URI, null,
                    countCacheSql, null, null);
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            result = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 查询某路径下的子文件或文件夹
     */
    public final ArrayList<YunFile> queryChildren(String pid) {
        // The argument is compared with the path column, so it must be a folder path such as
        // "/docs/", not an id. Rows come back in fname order. Each folder's name gets a trailing
        // "/", and the folder named by the literal below is moved to the front.
        ArrayList<YunFile> files = new ArrayList<YunFile>();
        Cursor cursor = null;
        try {
        	String[] selectionArgs = {pid};
            cursor = context.getContentResolver().query(FileCacheContract.FIND_ALL_URI, null,
                    "path=?", selectionArgs, "fname asc");
            
            if (cursor != null) {
                YunFile yf = null;
                int nPath = cursor.getColumnIndex("path");
                int nFname = cursor.getColumnIndex("fname");
                int nVersion = cursor.getColumnIndex("version");
                int nModify_time = cursor.getColumnIndex("fmtime");
                int nThumb = cursor.getColumnIndex("thumb");
                int nType = cursor.getColumnIndex("isfile");
                int nFile_size = cursor.getColumnIndex("size");
                int nScid = cursor.getColumnIndex("scid");
                int nNid = cursor.getColumnIndex("nid");
                int nPid = cursor.getColumnIndex("pid");
                int nFile_hash = cursor.getColumnIndex("hash");
                int nPreview = cursor.getColumnIndex("preview");
                int nDownStatus = cursor.getColumnIndex("down_status");
                int nSelectedSavePath = cursor.getColumnIndex("selected_save_path");
                int nDownTime = cursor.getColumnIndex("down_time");

                //图片目录放在列表最前面
                YunFile imageFolder = null;
                while (cursor.moveToNext()) {
                    yf = new YunFile();
                    // The name is path plus fname, the same form as in queryFile. Unlike queryFile
                    // and queryByNid, this method does not reset down_status 3 for missing local
                    // files.
                    yf.name = cursor.getString(nPath) + cursor.getString(nFname);
                    yf.version = cursor.getInt(nVersion);
                    yf.modify_time = Long.parseLong(cursor.getString(nModify_time));
                    yf.thumb = cursor.getString(nThumb);
                    yf.scid = cursor.getString(nScid);
                    yf.nid = cursor.getString(nNid);
                    yf.pid = cursor.getString(nPid);
                    yf.file_hash = cursor.getString(nFile_hash);
                    yf.down_status = cursor.getInt(nDownStatus);
                    yf.path = cursor.getString(nPath);
                    yf.selected_down_path = cursor.getString(nSelectedSavePath);
                    yf.setDownTime(cursor.getString(nDownTime));
                    yf.preview = cursor.getString(nPreview);
                    
                    int type = cursor.getInt(nType);
                    if (type == Node.getFileType()) {
                        yf.setType(Node.getFileType());
                        yf.count_size = Long.parseLong(cursor.getString(nFile_size));
                        yf.preview = resolvePreview(cursor.getString(nPreview), yf.getLocalPath(), yf.modify_time);
                        files.add(yf);
                    } else if (type == Node.getFolderType()) {
                        yf.setType(Node.getFolderType());

                        if (!yf.name.equals("/")) {
                            yf.name += "/";
                        }
                        // The comparison uses the full name after "/" is appended, so only a
                        // folder with exactly this full path matches. A folder with the same name
                        // deeper in the tree stays in its sorted place.
                        if(yf.name.equals("/\u56fe\u7247/")){
                            imageFolder = yf;
                        }else{
                            files.add(yf);
                        }
                    }
                }
                // Inserting at index 0 after the loop keeps the rest in fname order. For example,
                // ["a/", "b.txt"] plus the held folder becomes [held, "a/", "b.txt"].
                if(imageFolder!=null){
                    files.add(0,imageFolder);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return files;
    }
    
	/**
	 * Returns every row whose nid matches, ordered by isfile descending and then fname. The name
	 * here is the bare fname without the path, and folders get no trailing "/". The list is empty
	 * when nothing matches or the query fails.
	 */
	public final ArrayList<YunFile> queryByNid(String nid) {
        ArrayList<YunFile> files = new ArrayList<YunFile>();
		Cursor cursor = null;
		try {
        	String[] selectionArgs = {nid};
            cursor = context.getContentResolver().query(FileCacheContract.FIND_ALL_BY_NID_URI, null,
                    "nid=?", selectionArgs, "isfile desc, fname asc");
            if (cursor != null) {
                YunFile yf = null;
                int nPath = cursor.getColumnIndex("path");
                int nFname = cursor.getColumnIndex("fname");
                int nVersion = cursor.getColumnIndex("version");
                int nModify_time = cursor.getColumnIndex("fmtime");
                int nThumb = cursor.getColumnIndex("thumb");
                int nType = cursor.getColumnIndex("isfile");
                int nFile_size = cursor.getColumnIndex("size");
                int nScid = cursor.getColumnIndex("scid");
                int nNid = cursor.getColumnIndex("nid");
                int nPid = cursor.getColumnIndex("pid");
                int nFile_hash = cursor.getColumnIndex("hash");
                int nPreview = cursor.getColumnIndex("preview");
                int nDownStatus = cursor.getColumnIndex("down_status");
                int nSelectedSavePath = cursor.getColumnIndex("selected_save_path");
                int nDownTime = cursor.getColumnIndex("down_time");
                if (cursor.getCount() > 0) {
	                while (cursor.moveToNext()) {
	                    yf = new YunFile();
	                    // name holds only fname. The full cloud path stays split between path and
	                    // name.
	                    yf.name = cursor.getString(nFname);
	                    yf.version = cursor.getInt(nVersion);
	                    yf.modify_time = Long.parseLong(cursor.getString(nModify_time));
	                    yf.thumb = cursor.getString(nThumb);
	                    yf.scid = cursor.getString(nScid);
	                    yf.nid = cursor.getString(nNid);
	                    yf.pid = cursor.getString(nPid);
	                    yf.file_hash = cursor.getString(nFile_hash);
	                    yf.down_status = cursor.getInt(nDownStatus);
	                    yf.path = cursor.getString(nPath);
	                    yf.selected_down_path = cursor.getString(nSelectedSavePath);
	                    yf.setDownTime(cursor.getString(nDownTime));
	                    yf.preview = cursor.getString(nPreview);
	                    
	                    int type = cursor.getInt(nType);
	                    if (type == Node.getFileType()) {
	                        yf.setType(Node.getFileType());
	                        yf.count_size = Long.parseLong(cursor.getString(nFile_size));
	                        yf.preview = resolvePreview(cursor.getString(nPreview), yf.getLocalPath(), yf.modify_time);
	                        // 已下载但本地文件不存在或大小不一致时，视为未下载
	                        File saveFile = new File(yf.getLocalPath());
                            // down_status 3 is reported as 0 when the local copy is missing, or
                            // when its length differs from count_size. For example, a 1000-byte
                            // entry with a 400-byte local file shows as not downloaded. Only the
                            // returned object changes.
                            if(yf.down_status == 3 && !saveFile.exists()){
                                yf.down_status = 0;
                            }else if(yf.down_status == 3 && saveFile.exists()){
                                if(yf.count_size != saveFile.length())
                                    yf.down_status = 0;
                            }
	                        
	                        files.add(yf);
	                    } else if (type == Node.getFolderType()) {
	                        yf.setType(Node.getFolderType());
	                        files.add(yf);
	                    }
	                }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return files;
	}

    /**
     * Same mapping and down_status checks as queryByNid, but it selects the rows whose pid
     * matches, that is, the cached children of one folder id. It queries through
     * FIND_ALL_BY_NID_URI as well.
     */
    public final ArrayList<YunFile> queryByPid(String pid) {
        ArrayList<YunFile> files = new ArrayList<YunFile>();
        Cursor cursor = null;
        try {
            String[] selectionArgs = {pid};
            cursor = context.getContentResolver().query(FileCacheContract.FIND_ALL_BY_NID_URI, null,
                    "pid=?", selectionArgs, "isfile desc, fname asc");
            if (cursor != null) {
                YunFile yf = null;
                int nPath = cursor.getColumnIndex("path");
                int nFname = cursor.getColumnIndex("fname");
                int nVersion = cursor.getColumnIndex("version");
                int nModify_time = cursor.getColumnIndex("fmtime");
                int nThumb = cursor.getColumnIndex("thumb");
                int nType = cursor.getColumnIndex("isfile");
                int nFile_size = cursor.getColumnIndex("size");
                int nScid = cursor.getColumnIndex("scid");
                int nNid = cursor.getColumnIndex("nid");
                int nPid = cursor.getColumnIndex("pid");
                int nFile_hash = cursor.getColumnIndex("hash");
                int nPreview = cursor.getColumnIndex("preview");
                int nDownStatus = cursor.getColumnIndex("down_status");
                int nSelectedSavePath = cursor.getColumnIndex("selected_save_path");
                int nDownTime = cursor.getColumnIndex("down_time");
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        yf = new YunFile();
                        yf.name = cursor.getString(nFname);
                        yf.version = cursor.getInt(nVersion);
                        yf.modify_time = Long.parseLong(cursor.getString(nModify_time));
                        yf.thumb = cursor.getString(nThumb);
                        yf.scid = cursor.getString(nScid);
                        yf.nid = cursor.getString(nNid);
                        yf.pid = cursor.getString(nPid);
                        yf.file_hash = cursor.getString(nFile_hash);
                        yf.down_status = cursor.getInt(nDownStatus);
                        yf.path = cursor.getString(nPath);
                        yf.selected_down_path = cursor.getString(nSelectedSavePath);
                        yf.setDownTime(cursor.getString(nDownTime));
                        yf.preview = cursor.getString(nPreview);

                        int type = cursor.getInt(nType);
                        if (type == Node.getFileType()) {
                            yf.setType(Node.getFileType());
                            yf.count_size = Long.parseLong(cursor.getString(nFile_size));
                            yf.preview = resolvePreview(cursor.getString(nPreview), yf.getLocalPath(), yf.modify_time);
                            // 已下载但本地文件不存在或大小不一致时，视为未下载
                            File saveFile = new File(yf.getLocalPath());
                            if(yf.down_status == 3 && !saveFile.exists()){
                                yf.down_status = 0;
                            }else if(yf.down_status == 3 && saveFile.exists()){
                                if(yf.count_size != saveFile.length())
                                    yf.down_status = 0;
                            }

                            files.add(yf);
                        } else if (type == Node.getFolderType()) {
                            yf.setType(Node.getFolderType());
                            files.add(yf);
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return files;
    }
	
    /**
     * 通过多个nid获取多对象文件yunfile
     */
    public final List<YunFile> queryByNids(List<String> nids) {
        // Returns at once with an empty list for a null or empty nids. Otherwise it builds one
        // placeholder per non-null id, so ids are bound as arguments rather than spliced into the
        // SQL.
        ArrayList<YunFile> files = new ArrayList<YunFile>();
        Cursor cursor = null;
        
        if(nids == null || nids.isEmpty())
        	return files;
        
        StringBuffer buffer = new StringBuffer("");
        try {
            buffer.append("select * from cachelist where nid in (");

            ArrayList<String> args = new ArrayList<String>();
            for (String s : nids) {
                if (s != null) {
                    // The comma goes before every placeholder but the first. For example, ["a",
                    // null, "b"] gives "nid in (?,?)" with arguments "a" and "b".
                    if (!args.isEmpty()) {
                        buffer.append(",");
                    }
                    buffer.append("?");
                    args.add(s);
                }
            }
            buffer.append(")");
            
            cursor = context.getContentResolver().query(FileCacheContract.GET_YUN_FILE_BY_NIDS_URI, null, buffer.toString(), args.toArray(new String[args.size()]), null);
            if (cursor != null) {
                YunFile yf = null;
                int nPath = cursor.getColumnIndex("path");
                int nFname = cursor.getColumnIndex("fname");
                int nVersion = cursor.getColumnIndex("version");
                int nModify_time = cursor.getColumnIndex("fmtime");
                int nThumb = cursor.getColumnIndex("thumb");
                int nType = cursor.getColumnIndex("isfile");
                int nFile_size = cursor.getColumnIndex("size");
                int nScid = cursor.getColumnIndex("scid");
                int nNid = cursor.getColumnIndex("nid");
                int nPid = cursor.getColumnIndex("pid");
                int nFile_hash = cursor.getColumnIndex("hash");
                int nPreview = cursor.getColumnIndex("preview");
                int nDownStatus = cursor.getColumnIndex("down_status");
                int nSelectedSavePath = cursor.getColumnIndex("selected_save_path");
                int nDownTime = cursor.getColumnIndex("down_time");

                while (cursor.moveToNext()) {
                    yf = new YunFile();
                    yf.name = cursor.getString(nPath) + cursor.getString(nFname);
                    yf.version = cursor.getInt(nVersion);
                    yf.modify_time = Long.parseLong(cursor.getString(nModify_time));
                    yf.thumb = cursor.getString(nThumb);
                    yf.scid = cursor.getString(nScid);
                    yf.nid = cursor.getString(nNid);
                    yf.pid = cursor.getString(nPid);
                    yf.file_hash = cursor.getString(nFile_hash);
                    yf.preview = cursor.getString(nPreview);
                    // The type is copied straight from the isfile column, and size is parsed only
                    // when it marks a file. This method does not resolve previews or check local
                    // files.
                    yf.setType(cursor.getInt(nType));
                    yf.down_status = cursor.getInt(nDownStatus);
                    yf.path = cursor.getString(nPath);
                    yf.selected_down_path = cursor.getString(nSelectedSavePath);
                    yf.setDownTime(cursor.getString(nDownTime));
                    if (yf.isFile()) {
                        yf.count_size = Long.parseLong(cursor.getString(nFile_size));
                    }

                    files.add(yf);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return files;
    }
    /**
     * 查询文件名
     */
    private ArrayList<String> queryFileNames(List<String> nids) {
        // Builds the same "in (?,?,...)" list as queryByNids and reads column 0, the fname. Names
        // are added in cursor order, one per matching row, so the result can hold fewer or more
        // names than nids.
        ArrayList<String> fnames = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer("");
        if (nids == null || nids.isEmpty()){
            return fnames;
        }
        Cursor cursor = null;
        try {
            buffer.append("select fname from cachelist where nid in (");

            ArrayList<String> args = new ArrayList<String>();
            for (String s : nids) {
                if (s != null) {
                    if (!args.isEmpty()) {
                        buffer.append(",");
                    }
                    buffer.append("?");
                    args.add(s);
                }
            }
            buffer.append(")");
            cursor = context.getContentResolver().query(FileCacheContract.GET_NICK_BY_NIDS_URI, null, buffer.toString(), args.toArray(new String[args.size()]), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    fnames.add(cursor.getString(0));
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        return fnames;
    }

    /**
     * 缓存目录列表,如果该目录已经在缓存中,则删除旧的文件和文件夹记录
     */
    public final void insertFiles(List<YunFile> files) {
        // Bulk-inserts a folder listing through INSERT_URI, then runs the s1 cleanup for the
        // parent. The row count is read before the insert, so an empty table skips the cleanup.
        // curPid ends as the pid of the last file, and the cleanup uses only that one parent.
        if (files == null || files.isEmpty())
            return;
        int size = files.size();
        ContentValues cv = new ContentValues();
        ContentValues[] cvs = new ContentValues[size];
        int initSize = 0;
        String curPid="";
        try {

            int i = countCache();
            Iterator<YunFile> iterator = files.iterator();
            for (; iterator.hasNext(); ) {
                YunFile file = iterator.next();
                curPid = file.pid;
                cv = toContentValues(file);
                String str = "fname = "+cv.getAsString("fname")+"------s1 = "+cv.getAsString("s1");
                cvs[initSize++] = cv;
            }
            try {
                // A failing bulkInsert is caught on its own, so execution still reaches the s1
                // cleanup below.
                context.getContentResolver().bulkInsert(FileCacheContract.INSERT_URI, cvs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(i > 0) {
                updateS1ByPid(curPid);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 保存至缓存表
     */
    public final void bulkInsertValues(ContentValues[] cvs) {
        // Like insertFiles, but it takes ready-made values, sends them to INSERT_BY_NID_URI, and
        // reads the parent id from cvs[0]. Here the cleanup sits in the same try as the insert and
        // is skipped if the insert throws. An empty array makes cvs[0] throw, and the outer catch
        // then leaves the table untouched.
        System.currentTimeMillis();
        try {
            int i = countCache();
            String curPid = cvs[0].getAsString("pid");
            try {
                context.getContentResolver().bulkInsert(FileCacheContract.INSERT_BY_NID_URI, cvs);
                if(i > 0) {
                    updateS1ByPid(curPid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.currentTimeMillis();
    }

    /**
     * 缓存目录列表
     */
    public final void addFiles(List<YunFile> files) {
        // Bulk-inserts through INSERT_BY_NID_NOT_COMPARE_URI. It does not count rows first and
        // does not run the s1 cleanup, so rows already cached for the same parent stay.
        if (files == null || files.isEmpty())
            return;
        
        int size = files.size();
        ContentValues cv = new ContentValues();
        ContentValues[] cvs = new ContentValues[size];
        int initSize = 0;
        
        try {
            Iterator<YunFile> iterator = files.iterator();
            for (; iterator.hasNext(); ) {
                YunFile file = iterator.next();
                String curPid = file.pid;
                cv = toContentValues(file);
                cvs[initSize++] = cv;
            }
            try {
                context.getContentResolver().bulkInsert(FileCacheContract.INSERT_BY_NID_NOT_COMPARE_URI, cvs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 批量插入文件记录到数据表
     */
    public final void bulkInsertFiles(List<YunFile> files) {
    	// Same conversion loop as addFiles, but it sends the rows to INSERT_BY_RECURSION_URI. No
    	// cleanup runs afterwards.
    	if(files==null||files.isEmpty())
    		return;
    	
    	int size = files.size();
    	ContentValues cv = new ContentValues();
    	ContentValues[] cvs = new ContentValues[size];
    	int initSize = 0;
    	
    	try {
            Iterator<YunFile> iterator = files.iterator();
            for (; iterator.hasNext(); ) {
                YunFile file = iterator.next();
                cv = toContentValues(file);
                cvs[initSize++] = cv;
            }
            try {
                context.getContentResolver().bulkInsert(FileCacheContract.INSERT_BY_RECURSION_URI, cvs);
            } catch (Exception e) {
                e.printStackTrace();
            }
    	} catch (OutOfMemoryError e) {
            e.printStackTrace(); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除相应的缓存文件项,并删除其子记录
     */
    private static void deleteByNidsAndPath(String nids, String path) {
        try {
            SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();

            db.execSQL("delete from cachelist where nid in (" + nids + ")");
            db.execSQL("delete from cachelist where pid in (" + nids + ")");

            // The pattern is path followed by "%", so path "/a/" removes rows whose path is "/a/"
            // itself or anything below it, such as "/a/b/".
            db.execSQL("delete from cachelist where path LIKE ?", new Object[] {path + "%"});
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除相应的缓存文件项及以其为父目录的记录
     */
    private void deleteByNids(Collection<YunFile> files) {
    	// Joins the nids into one comma list, for example "1,2," trimmed to "1,2", and hands it to
    	// deleteByNidOrPid. There each piece becomes its own bound argument.
    	StringBuffer buffer = new StringBuffer();
    	
    	for(YunFile file : files) {
    		buffer.append(file.nid).append(",");
    	}
    	if(buffer.length() > 1) {
    		buffer.deleteCharAt(buffer.length() - 1);
    	}
        deleteByNidOrPid(buffer.toString());
    }
    
    /**
     * 根据pid删除记录
     */
    public final void deleteByPidIn(String pids) {
    	try {
            String whereClause = "pid in (?)";
            String[] whereArgs = new String[] {pids};
            context.getContentResolver().delete(FileCacheContract.DELETE_BY_NID_URI, whereClause, whereArgs);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 根据nid或pid删除记录
     *
     * @param nids
     */
    public final void deleteByNidOrPid(String nids) {
        
        try {
            // One "?" is produced per comma-separated piece. For example, "7,9" gives "nid in
            // (?,?)" bound to ["7","9"], and the same list is reused for pid.
            String[] whereArgs = nids.split(",");
            StringBuffer marks = new StringBuffer("?");
            for (int i = 1; i < whereArgs.length; i++) {
                marks.append(",?");
            }
            // Rows matching by nid are deleted first, then rows whose pid matches the same
            // arguments.
            context.getContentResolver().delete(FileCacheContract.DELETE_BY_NIDS_URI, "nid in (" + marks + ")", whereArgs);
            
            context.getContentResolver().delete(FileCacheContract.DELETE_BY_NIDS_URI, "pid in (" + marks + ")", whereArgs);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计本地已存在的下载文件总大小
     * 
     * @return 异常时返回-1
     */
    public final long getDownloadingSize() {
        // Sums the stored size column, not the on-disk length, over rows with down_status above 1
        // and isfile 0 whose local file exists and is non-empty. The local path is
        // selected_save_path, then the qid, then path and fname: "/sd/" + "123" + "/docs/" +
        // "a.txt" gives "/sd/123/docs/a.txt". An exception makes the result -1.
        long size = 0;
        Cursor cursor = null;
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("");
            buf.append("select * from cachelist where down_status>1 and isFile=0");

            cursor = context.getContentResolver().query(FileCacheContract.GET_MOVE_SIZE_URI,null, buf.toString(), null, null);
            if (cursor != null) {
                int nPath = cursor.getColumnIndex("path");
                int nFname = cursor.getColumnIndex("fname");
                int nFsize = cursor.getColumnIndex("size");
                int nSavePath = cursor.getColumnIndex("selected_save_path");
                if (cursor.getCount() > 0) {
	                while (cursor.moveToNext()) {
	                	StringBuffer path = new StringBuffer();
	                	path.append("");
	                	path.append(cursor.getString(nSavePath)).append(AppConfig.getQid()).append(cursor.getString(nPath)).append(cursor.getString(nFname));
	                	
	                	File file = new File(path.toString());
	                	// A zero-length file does not count, even when the row's stored size is
	                	// larger.
	                	if(file.exists() && file.length() > 0)
	                		size += cursor.getLong(nFsize);
	                }
                }
            }
        } catch (Exception e) {
            size = -1;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        return size;
    }
    
	/**
	 * Returns "" when the total is 0 or -1. Otherwise it returns the short formatted size in
	 * parentheses, for example "(12M)" in whatever format FileUtils.formatSizeShort produces.
	 */
	public final String getCacheSizeText() {
        String text = "";
        
        try {
            long size = getDownloadingSize();
            if(size > 0)
            	text = "(" + FileUtils.formatSizeShort(size) + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return text;
	}
    
    /**
     * 获取所有已下载且本地文件完整的文件
     */
    public final ArrayList<YunFile> queryDownloaded() {
        // Returns downloaded rows, newest down_time first, keeping only file rows whose local copy
        // exists with exactly count_size bytes. Folder rows and incomplete files are left out. In
        // SQLite "limit 0, -1" sets no upper bound, so every matching row is read.
        ArrayList<YunFile> files = new ArrayList<YunFile>();
        Cursor cursor = null;
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("");
            buf.append("select * from cachelist where down_status=3");
            buf.append(" order by down_time desc");
            buf.append(" limit 0, -1");

            cursor = context.getContentResolver().query(FileCacheContract.SEARCH_DOWNLOAD_URI, null,
                    buf.toString(), null, null);

            if (cursor != null) {
                YunFile yf = null;
                int nPath = cursor.getColumnIndex("path");
                int nFname = cursor.getColumnIndex("fname");
                int nVersion = cursor.getColumnIndex("version");
                int nModify_time = cursor.getColumnIndex("fmtime");
                int nThumb = cursor.getColumnIndex("thumb");
                int nType = cursor.getColumnIndex("isfile");
                int nFile_size = cursor.getColumnIndex("size");
                int nScid = cursor.getColumnIndex("scid");
                int nNid = cursor.getColumnIndex("nid");
                int nPid = cursor.getColumnIndex("pid");
                int nFile_hash = cursor.getColumnIndex("hash");
                int nPreview = cursor.getColumnIndex("preview");
                int nDownStatus = cursor.getColumnIndex("down_status");
                int nSelectedSavePath = cursor.getColumnIndex("selected_save_path");
                int nDownTime = cursor.getColumnIndex("down_time");

                while (cursor.moveToNext()) {
                    yf = new YunFile();
                    yf.name = cursor.getString(nFname);
                    yf.version = cursor.getInt(nVersion);
                    yf.modify_time = Long.parseLong(cursor.getString(nModify_time));
                    yf.scid = cursor.getString(nScid);
                    yf.nid = cursor.getString(nNid);
                    yf.pid = cursor.getString(nPid);
                    yf.file_hash = cursor.getString(nFile_hash);
                    yf.down_status = cursor.getInt(nDownStatus);
                    yf.path = cursor.getString(nPath);
                    yf.selected_down_path = cursor.getString(nSelectedSavePath);
                    yf.setDownTime(cursor.getString(nDownTime));
                    // thumb and preview both point at the local copy; the "0_" prefix is the same
                    // one resolvePreview produces for a matching local image.
                    yf.thumb = yf.getLocalPath();
                    yf.preview = "0_" + yf.getLocalPath();
                    int type = cursor.getInt(nType);
                    if (type == Node.getFileType()) {// 如果是文件，检查本地文件是否完整
                        yf.setType(Node.getFileType());
                        yf.count_size = Long.parseLong(cursor.getString(nFile_size));
                        boolean isComplete = isFileComplete(yf.count_size, yf.getLocalPath());
                        if (isComplete) {
                            files.add(yf);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return files;
    }
    
    /**
     * 将下载状态为sourceStatus的记录改为destStatus
     */
    public final int updateDownStatus(String sourceStatus, String destStatus) {
    	int ret = 0;
    	
    	try {
    		StringBuffer buffer = new StringBuffer();
    		
    		buffer.append("");
    		buffer.append("update cachelist set down_status = ? where down_status = ?");
    		
    		// Arguments follow placeholder order, so destStatus is bound first and sourceStatus
    		// second.
    		context.getContentResolver().update(FileCacheContract.UPDATE_DSOLD_TO_NEW_URI, null, buffer.toString(), new String[]{destStatus, sourceStatus});
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return ret;
    }
    
    
    /**
     * 删除这些文件的本地下载文件，并将其下载状态改为未下载
     */
    public final void deleteLocalFiles(List<YunFile> files) {
    	// For each file it deletes the local copy, and removes the path from the media store only
    	// when the delete succeeded. It then sets the file's down_status to 0 by nid, even when no
    	// local file existed. One exception stops the remaining files.
    	try {
			for(YunFile file : files) {
				String path = FileUtils.getLocalFilePath(file);
				
				File f = new File(path);
				if(f.exists() && f.delete()) {
					FileUtils.removeFromMediaStore(path);
				}
				
				StringBuffer buffer = new StringBuffer();
				buffer.append("");
				buffer.append("update cachelist set down_status =? where nid =?");
				context.getContentResolver().update(FileCacheContract.UDSD_URI, null, buffer.toString(), new String[]{String.valueOf(0), file.nid});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 迁移下载文件的路径，从原路径---->新的路径
     */
    public final void moveSavePath(String newPath) {
    	// Moves each complete download, as returned by queryDownloaded, under newPath, keeping the
    	// qid, path and name part. For example, "/sd/yun/" + "123" + "/docs/" + "a.txt" is copied
    	// to newPath + "123/docs/a.txt". Downloads that queryDownloaded leaves out keep their old
    	// save path.
    	try {
			ArrayList<YunFile> files = CacheDao.this.queryDownloaded();
			for(YunFile file : files) {
				String oldPath = file.selected_down_path + AppConfig.getQid() + file.path + file.name;
				
				File f = new File(oldPath);
				// When the old file is not there, nothing is copied, but the row's save path is
				// still updated to newPath below.
				if(f.exists()) {
					File result = FileUtils.copyFileWithProgress(
							oldPath, 
							newPath + AppConfig.getQid() + file.path + file.name,
							(BaseDownloadTask) null);
					
					// 复制失败时保留原记录
					if(result == null) {
						continue;
					}
					// The original is deleted only after a copy returned a result, so a failed
					// copy never loses the only local copy.
					if(f.delete()) {
						FileUtils.removeFromMediaStore(oldPath);
					}
				}
				
				StringBuffer buffer = new StringBuffer();
				buffer.append("");
				buffer.append("update cachelist set selected_save_path = ? where nid = ?");
				
				context.getContentResolver().update(FileCacheContract.MOVE_DOWNLOAD_FILE_URI, null, buffer.toString(), new String[]{newPath, file.nid});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	public final String queryPidByNid(String nid) {
      // Returns "0" when nid is null or empty, when no row has this nid, or when the query fails.
      // Otherwise it returns the pid of the first row the cursor yields.
      String pid = "0";
      Cursor cursor = null;
      System.currentTimeMillis();
      if(!TextUtils.isEmpty(nid)){
          try {
              String sql = "select pid from cachelist where nid=? ";
              String[] values = {nid};
              cursor = context.getContentResolver().query(
            		  FileCacheContract.GET_PARENT_NID_URI,
            		  null, sql, values, null);
              if(cursor != null){
                  if(cursor.moveToNext()){
                      pid = cursor.getString(cursor.getColumnIndexOrThrow("pid"));
                  }
              }
          } catch (OutOfMemoryError e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              if(cursor != null){
                  try {
                      cursor.close();
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              }
          }
      }
      System.currentTimeMillis();
      return pid;
    }



    /**
     * Cached files of one category (the extension decides), newest first for fmtime and largest
     * first for size, from the offset-th on. An album gives the cached folders that carry a cover
     * thumbnail (the photo folders the album list brought); the other category gives the images.
     */
    public final ArrayList<YunFile> getFiles(com.qihoo.yunpan.http.api.FileCategory category, int offset, FileSortField sortField) {
        ArrayList<YunFile> all = queryCategory(category, sortField);
        ArrayList<YunFile> result = new ArrayList<YunFile>();
        // The whole category is loaded before slicing, so a larger offset does not make the query
        // cheaper. A negative offset counts as 0, and an offset past the end gives an empty list.
        for (int i = Math.max(0, offset); i < all.size(); i++) {
            result.add(all.get(i));
        }
        return result;
    }

    /** The first limit cached files of the category, sorted as getFiles sorts them. */
    public final ArrayList<YunFile> queryFiles(com.qihoo.yunpan.http.api.FileCategory category, int limit, FileSortField sortField) {
        ArrayList<YunFile> all = queryCategory(category, sortField);
        ArrayList<YunFile> result = new ArrayList<YunFile>();
        // A limit of 0 or less gives an empty list. Otherwise at most limit entries are copied
        // from the front.
        for (int i = 0; i < all.size() && i < limit; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    private ArrayList<YunFile> queryCategory(com.qihoo.yunpan.http.api.FileCategory category, FileSortField sortField) {
        // The category picks a "|"-joined list of extensions. document combines five FileUtils
        // lists. album falls into the last branch too, but albums skip the extension check below.
        String types;
        if (category == com.qihoo.yunpan.http.api.FileCategory.video) {
            types = FileUtils.videoTypes;
        } else if (category == com.qihoo.yunpan.http.api.FileCategory.music) {
            types = FileUtils.audioTypes;
        } else if (category == com.qihoo.yunpan.http.api.FileCategory.document) {
            types = FileUtils.docTypes + "|" + FileUtils.pdfTypes + "|" + FileUtils.excelTypes + "|" + FileUtils.pptTypes + "|" + FileUtils.textTypes;
        } else {
            types = FileUtils.imageTypes;
        }
        boolean albums = category == com.qihoo.yunpan.http.api.FileCategory.album;
        FileSortField field = sortField == null ? FileSortField.fmtime : sortField;
        // A null sortField counts as fmtime. fname sorts ascending as text. Any other field is
        // cast to integer and sorted descending, because fmtime is stored as text, and text order
        // would put "9" ahead of "10" in a descending sort.
        String order = field == FileSortField.fname ? "fname asc" : "cast(" + field.name() + " as integer) desc";
        ArrayList<YunFile> files = new ArrayList<YunFile>();
        Cursor cursor = null;
        try {
            // Albums select folder rows with a thumb that is neither empty nor null, since a null
            // thumb does not satisfy "<>''". Other categories select every file row, and the
            // extension filter then runs in Java on each one.
            cursor = context.getContentResolver().query(FileCacheContract.FIND_ALL_URI, null,
                    albums ? "isfile=? and thumb<>''" : "isfile=?",
                    new String[] {String.valueOf(albums ? Node.getFolderType() : Node.getFileType())}, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String fname = cursor.getString(cursor.getColumnIndex("fname"));
                    // Rows whose fname extension is not in the category's list are skipped before
                    // any YunFile is built for them.
                    if (!albums && !FileUtils.matchesExtension(types, FileUtils.getFileExtension(fname))) {
                        continue;
                    }
                    YunFile yf = new YunFile();
                    yf.path = cursor.getString(cursor.getColumnIndex("path"));
                    yf.name = yf.path + fname;
                    yf.version = cursor.getInt(cursor.getColumnIndex("version"));
                    yf.modify_time = Long.parseLong(cursor.getString(cursor.getColumnIndex("fmtime")));
                    yf.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                    yf.scid = cursor.getString(cursor.getColumnIndex("scid"));
                    yf.nid = cursor.getString(cursor.getColumnIndex("nid"));
                    yf.pid = cursor.getString(cursor.getColumnIndex("pid"));
                    yf.file_hash = cursor.getString(cursor.getColumnIndex("hash"));
                    yf.down_status = cursor.getInt(cursor.getColumnIndex("down_status"));
                    yf.selected_down_path = cursor.getString(cursor.getColumnIndex("selected_save_path"));
                    yf.setDownTime(cursor.getString(cursor.getColumnIndex("down_time")));
                    yf.setType(albums ? Node.getFolderType() : Node.getFileType());
                    // Folder rows in an album get count_size 0 instead of a parsed size, since
                    // folders carry no size value.
                    yf.count_size = albums ? 0 : Long.parseLong(cursor.getString(cursor.getColumnIndex("size")));
                    yf.preview = resolvePreview(cursor.getString(cursor.getColumnIndex("preview")), yf.getLocalPath(), yf.modify_time);
                    files.add(yf);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    /** A group file's download record is kept in the group database. */
    public final void saveFile(GroupFile file) {
        // A new GroupCacheDao is built on the same context for each call, and it handles the save.
        new GroupCacheDao(context).saveFile(file);
    }

    /** Forgets that a group file was downloaded (its local copy is gone). */
    public final void delete(GroupFile file) {
        // The single file is wrapped in a one-element list because resetDownloadedFiles takes a
        // list, and the reset is done in GroupFileDao.
        ArrayList<GroupFile> files = new ArrayList<GroupFile>();
        files.add(file);
        new GroupFileDao(context).resetDownloadedFiles(files);
    }
}
