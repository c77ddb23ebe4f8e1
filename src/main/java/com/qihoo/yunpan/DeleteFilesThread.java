/*
 * Background worker that removes a batch of files locally. It walks the list once, deleting each
 * file's copy on the SD card and building a comma-joined string of nids. It then uses that string
 * to remove the matching rows from the file DAO and the cache list. Null entries and entries with
 * an empty nid are skipped.
 */
package com.qihoo.yunpan;

import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.CacheListDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;

final class DeleteFilesThread extends Thread
{
    final GroupPhotoActivity activity;
    private final ArrayList files;
    
    DeleteFilesThread(final GroupPhotoActivity activity, final ArrayList files) {
        this.activity = activity;
        this.files = files;
    }
    
    @Override
    public final void run() {
        // Any exception stops the loop and skips both database deletes. It is only printed.
        try {
            final StringBuffer sb = new StringBuffer("");
            for (int size = this.files.size(), i = 0; i < size; ++i) {
                final YunFile yunFile = (YunFile) this.files.get(i);
                if (yunFile != null) {
                    final String nid = yunFile.nid;
                    if (!TextUtils.isEmpty(nid)) {
                        sb.append(nid);
                        // Example: nids a, b, c give "a,b,c". The comma test uses the list index,
                        // not the number of nids appended so far.
                        if (i < size - 1) {
                            sb.append(",");
                        }
                        // Local copies are removed only while the SD card is mounted, but the
                        // database deletes below run either way.
                        if (SystemUtils.isSdCardMounted()) {
                            final File file = new File(FileUtils.getLocalFilePath(yunFile));
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }
            this.activity.app.getFileDao().deleteByNidOrPid(sb.toString());
            CacheListDao.deleteByNids(sb.toString());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
