/*
 * Background thread that removes a batch of group files from the device and from the local cache
 * tables. For each non-null entry with a non-empty nid, it collects the nid and the
 * path-plus-name. It also deletes the file tree at the entry's local path when the SD card is
 * mounted. It then runs bound deletes on the cachelist table by nid, by parent id and by path
 * prefix. Finally it passes a comma-joined nid string to GroupCacheDao.deleteByNids. Errors are
 * printed and swallowed, so the caller gets no signal of failure.
 */
package com.qihoo.yunpan.group;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;

final class GroupFileDeleteThread extends Thread {
    final GFileListActivity activity;
    /**
     * Raw list expected to hold GroupFile objects; each element is cast, so any other type throws
     * ClassCastException, which the outer catch prints.
     */
    private final ArrayList files;

    GroupFileDeleteThread(GFileListActivity activity, ArrayList arrayList) {
        super();
        this.activity = activity;
        this.files = arrayList;
    }

    @Override
    public final void run() {
        try {
            StringBuffer stringBuffer = new StringBuffer("");
            StringBuffer stringBuffer2 = new StringBuffer("");
            ArrayList<String> nidList = new ArrayList<String>();
            ArrayList<String> pathList = new ArrayList<String>();
            int size = this.files.size();
            for (int i = 0; i < size; i++) {
                GroupFile groupFile = (GroupFile) this.files.get(i);
                if (groupFile != null) {
                    String fname = groupFile.getFname();
                    String path = groupFile.getPath();
                    // Full remote path, e.g. path "/docs/" and fname "a.txt" give "/docs/a.txt";
                    // String.valueOf turns a null path into "null".
                    String str = String.valueOf(path) + fname;
                    String str2 = groupFile.nid;
                    // Entries without an nid are skipped entirely: no local file is deleted and no
                    // database row is removed for them.
                    if (!TextUtils.isEmpty(str2)) {
                        stringBuffer.append(str2);
                        nidList.add(str2);
                        stringBuffer2.append(str);
                        pathList.add(str);
                        if (i < size - 1) {
                            stringBuffer.append(",");
                        }
                        if (SystemUtils.isSdCardMounted()) {
                            File file = new File(com.qihoo.yunpan.group.file.FileUtils.getLocalPath(groupFile));
                            if (file.exists()) {
                                FileUtils.deleteFileTree(file);
                            }
                        }
                    }
                }
            }
            com.qihoo.yunpan.db.group.dao.GroupFileDao groupDao = this.activity.groupDao;
            // One "?" per collected nid, so the IN lists below bind each nid as an argument
            // instead of splicing it into the SQL text.
            String placeholders = buildPlaceholders(nidList.size());
            Object[] nidArgs = nidList.toArray();
            String paths = stringBuffer2.toString();
            // Remove the deleted entries, their children and everything below their paths from the cache list
            try {
                SQLiteDatabase writableDatabase = GroupDbHelper.getInstance().getWritableDatabase();
                writableDatabase.execSQL("delete from cachelist where nid in (" + placeholders + ")", nidArgs);
                writableDatabase.execSQL("delete from cachelist where pid in (" + placeholders + ")", nidArgs);
                // One pattern per collected path with "%" appended, so it matches rows whose
                // path starts with that path.
                for (String p : pathList) {
                    writableDatabase.execSQL("delete from cachelist where path LIKE ?", new Object[]{p + "%"});
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            com.qihoo.yunpan.db.group.dao.GroupInfoDao groupCacheDao = this.activity.fileDao;
            com.qihoo.yunpan.db.group.dao.GroupCacheDao.deleteByNids(stringBuffer.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds a comma-separated run of count question marks, e.g. 3 gives "?,?,?" and 0 gives an
     * empty string.
     */
    private static String buildPlaceholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        return builder.toString();
    }
}
