package com.qihoo.yunpan.http.api;

import android.os.AsyncTask;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.IYunpanHttpCallBack;

import java.util.ArrayList;

/**
 * Second half of a FileListLoader page: the reply's nodes are stored in the file cache off the main
 * thread, then the callback gets the reply (doDataArrival) on the main thread.
 */
final class NodeListTask extends AsyncTask<Void, Void, FileList> {
    private final FileListLoader owner;
    private final FileList list;
    private final FileCategory category;
    private final IYunpanHttpCallBack callback;
    private final int start;

    NodeListTask(FileListLoader owner, FileList list, FileCategory category, IYunpanHttpCallBack callback, int start) {
        this.owner = owner;
        this.list = list;
        this.category = category;
        this.callback = callback;
        this.start = start;
    }

    @Override
    protected FileList doInBackground(Void... params) {
        if (list.data != null && list.data.node_list != null && !list.data.node_list.isEmpty()) {
            ArrayList<YunFile> files = list.merge(list.data.node_list);
            YunpanApp app = YunpanApp.getApp();
            if (app != null && !files.isEmpty()) {
                app.getCacheDao().saveOrUpdateFiles(files);
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(FileList result) {
        if (callback != null) {
            callback.doDataArrival(owner.methodName, result, owner.sortKey);
        }
    }
}
