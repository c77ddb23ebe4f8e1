/*
 * Removes the local copies and cache records of a set of cloud files on a background thread. The
 * loop takes each non-null file with a non-empty nid, records its nid and full path, and deletes
 * its local file tree when the SD card is mounted. The nids then drive parameterised deletes from
 * the cachelist table by nid and by pid, and each path drives a prefix LIKE delete, with the
 * fragment's progress indicator shown around the database work. Last, CacheListDao.deleteByNids
 * receives the comma-joined nid string. Any exception is printed and the thread ends.
 */
package com.qihoo.yunpan.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.dao.CacheListDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;

/** 删除缓存中文件线程 */
     final class DeleteCacheThread extends Thread {
    final AllFileFrag fragment;
    /**
     * Raw list whose elements are cast to YunFile in run; null elements are skipped.
     */
    private final ArrayList files;

    DeleteCacheThread(final AllFileFrag fragment, final ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public final void run() {
        try {
            final StringBuffer nidBuffer = new StringBuffer("");
            final StringBuffer pathBuffer = new StringBuffer("");
            final ArrayList<String> nidList = new ArrayList<String>();
            final ArrayList<String> pathList = new ArrayList<String>();
            for (int index = 0, size = this.files.size(); index < size; ++index) {
                final YunFile file = (YunFile) this.files.get(index);
                if (file != null) {
                    // Full remote path is directory path plus file name, e.g. "/docs/" + "a.txt"
                    // gives "/docs/a.txt"; String.valueOf turns a null path into "null".
                    final String path = new StringBuilder(String.valueOf(file.getPath())).append(file.getFname()).toString();
                    final String nid = file.nid;
                    // Files with an empty nid are skipped entirely, so their local copy is kept
                    // and they reach none of the deletes below.
                    if (!TextUtils.isEmpty(nid)) {
                        nidBuffer.append(nid);
                        nidList.add(nid);
                        pathBuffer.append(path);
                        pathList.add(path);
                        // The comma depends on the position in the input list, not on how many
                        // nids were taken, e.g. three valid files give "a,b,c".
                        if (index < size - 1) {
                            nidBuffer.append(",");
                        }
                        if (SystemUtils.isSdCardMounted()) {
                            final File localFile = new File(FileUtils.getLocalFilePath(file));
                            if (localFile.exists()) {
                                FileUtils.deleteFileTree(localFile);
                            }
                        }
                    }
                }
            }
            this.fragment.app.showProgress();
            final String nids = nidBuffer.toString();
            final String pathes = pathBuffer.toString();
            SQLiteDatabase db = null;
            try {
                final StringBuffer sql = new StringBuffer();
                db = CloudDbHelper.getInstance().getWritableDatabase();
                final StringBuilder placeholders = new StringBuilder();
                // One "?" per collected nid, so three nids give "?,?,?", and the same argument
                // array fits both statements below.
                for (int i = 0; i < nidList.size(); ++i) {
                    if (i > 0) {
                        placeholders.append(",");
                    }
                    placeholders.append("?");
                }
                final Object[] nidArgs = nidList.toArray();
                db.execSQL("delete from cachelist where nid in (" + placeholders + ")", nidArgs);
                // Also drops cache rows whose parent id is one of the deleted items, i.e. direct
                // children of deleted folders.
                db.execSQL("delete from cachelist where pid in (" + placeholders + ")", nidArgs);
                // 路径作为参数绑定，避免文件名中的引号破坏语句
                final String pathSql = sql.append("delete from cachelist where path LIKE ?").toString();
                for (final String p : pathList) {
                    // Prefix match: path "/docs/a" becomes "/docs/a%", which also matches rows
                    // below that folder such as "/docs/a/b.txt".
                    db.execSQL(pathSql, new Object[] { p + "%" });
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached whether or not the SQL succeeded, because both inner catches only print.
            this.fragment.app.hideProgress();
            CacheListDao.deleteByNids(nidBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
