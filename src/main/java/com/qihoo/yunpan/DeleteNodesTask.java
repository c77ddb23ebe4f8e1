/*
 * Runs on a background thread to clear a batch of files from the device and from local caches. For
 * each file with a non-empty nid, it deletes the downloaded local copy when the SD card is mounted
 * and adds the nid to a comma-separated string. That string then goes to the app's file cache and
 * to CacheListDao. Any exception is printed and swallowed, so the thread ends quietly.
 */
package com.qihoo.yunpan;

import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.CacheListDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;

final class DeleteNodesTask extends Thread {
    final GroupFileActivity activity;
    private final ArrayList files;

    DeleteNodesTask(GroupFileActivity activity, ArrayList files) {
        super();
        this.activity = activity;
        this.files = files;
    }

    @Override
    public final void run() {
        try {
            StringBuffer nids = new StringBuffer("");
            int size = this.files.size();

            for (int i = 0; i < size; i++) {
                // Null entries and files whose nid is null or empty are skipped: they add nothing
                // to the string and lose no local copy.
                YunFile file = (YunFile) this.files.get(i);
                if (file != null) {
                    String nid = file.nid;
                    if (!TextUtils.isEmpty(nid)) {
                        nids.append(nid);
                        // The comma depends on the list position, so nids a, b and c at positions
                        // 0 to 2 build "a,b,c", with no comma after the element at the last index.
                        if (i < size - 1) {
                            nids.append(",");
                        }

                        // Local copies are removed only while external storage is mounted;
                        // otherwise only the cache rows below are cleared.
                        if (SystemUtils.isSdCardMounted()) {
                            File localFile = new File(FileUtils.getLocalFilePath(file));
                            if (localFile.exists()) {
                                localFile.delete();
                            }
                        }
                    }
                }
            }

            // Both deletions use the same joined string and run once, after the loop, for the
            // whole batch.
            this.activity.app.getFileCache().deleteByNidOrPid(nids.toString());
            CacheListDao.deleteByNids(nids.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
