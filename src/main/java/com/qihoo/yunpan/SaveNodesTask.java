/*
 * A database job that saves or updates a list of YunFile records through the create-folder
 * screen's DAO, which it reaches through the callback that queued it.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.model.DbRunnable;
import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.ArrayList;

final class SaveNodesTask extends DbRunnable {
    ArrayList<YunFile> files = null;
    final CreateFolderRequestCallback callback;

    public SaveNodesTask(CreateFolderRequestCallback callback, ArrayList<YunFile> files) {
        super();
        this.callback = callback;
        this.files = files;
    }

    @Override
    public final Object run() {
        // A null list is skipped, and run returns null in both cases.
        if (files != null) {
            callback.activity.dao.saveOrUpdateFiles(files);
        }

        return null;
    }
}
