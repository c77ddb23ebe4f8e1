/*
 * Runs one FileQueryTask's backup lookup through AsyncTaskBase, then marks the task DONE and hands
 * the answer to its queue.
 */
package com.qihoo.yunpan.api;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.AsyncTaskBase;
import com.qihoo.yunpan.core.util.FileTypeUtils;

class FileQueryAsyncTask extends AsyncTaskBase<Void, Void, Boolean> {
    final FileQueryTask task;

    FileQueryAsyncTask(FileQueryTask task) {
        this.task = task;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return queryDatabase(params);
    }

    protected Boolean queryDatabase(Void... params) {
        boolean result = false;
        try {
            // Both the plain name and the compatibility-adjusted name are checked. createTime is
            // divided by 1000, but existsSimilarFile leaves the date out of its query. Any
            // exception gives false, so the view is then marked as not backed up.
            String filenameCheckSame = FileTypeUtils.getCompatibleName(task.file.path, (String) null);
            result = FileQueryTask.existsSimilarFile(CoreManager.getInstance().getSession().manager.getReadableDb(), task.file.name,
                    filenameCheckSame, task.file.createTime / 1000, task.file.size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean isBacked) {
        onQueryResult(isBacked);
    }

    protected void onQueryResult(Boolean isBacked) {
        task.state = FileQueryTask.STATE_DONE;
        task.queue.onTaskFinished(task, task.iv, isBacked, task.file);
    }
}
