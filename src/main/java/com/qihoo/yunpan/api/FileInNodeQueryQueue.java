/*
 * Marks photo views as backed up or not by checking each cloud file against the local node table.
 * One shared instance holds the task list, a map of views that have a pending task (keyed by view
 * hash), and the set of file ids already known to be backed up. enqueueWithPriority answers from
 * that set at once, or creates a FileQueryTask and starts it. FileQueryAsyncTask later reports
 * back through onTaskFinished, which drops the task, starts any idle one and updates the view.
 * None of this shared state is synchronized.
 */
package com.qihoo.yunpan.api;

import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.widget.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class FileInNodeQueryQueue {
    private static final String TAG = "FileInNodeQueryQueue";

    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_HIGH = 1;

    private ArrayList<FileQueryTask> tasks;
    private HashMap<Long, Boolean> activeIds;
    private HashSet<Integer> cachedIds;
    private static FileInNodeQueryQueue instance;

    private FileInNodeQueryQueue() {
        tasks = new ArrayList<FileQueryTask>();
        activeIds = new HashMap<Long, Boolean>();
        cachedIds = new HashSet<Integer>();
    }

    public static FileInNodeQueryQueue getInstance() {
        if (instance == null) {
            instance = new FileInNodeQueryQueue();
        }
        return instance;
    }

    public void enqueue(CloudFile file, PhotoView iv) {
        enqueueWithPriority(file, iv, PRIORITY_NORMAL);
    }

    public void enqueueWithPriority(CloudFile file, PhotoView iv, int priority) {
        // A cached id skips the query entirely. Only positive answers are cached, so files that
        // are not backed up are queried every time.
        if (cachedIds.contains(file.id)) {
            Logger.d(TAG,"cached photoalbum id "+file.id);
            iv.setBackup(true);
        } else {
            FileQueryTask task = new FileQueryTask(this, file, iv);
            // The id is the view's hash code, so each view has at most one pending task; a view
            // reused for another file replaces its earlier request.
            long id = task.getId();
            Boolean active = activeIds.get(id);
            if (active != null) {
                // the view was handed a new request; drop the older one for it
                FileQueryTask previous = findTaskById(id);
                if (previous != null) {
                    tasks.remove(previous);
                }
                activeIds.remove(id);
                active = null;
            }
            if (active == null) {
                // A HIGH-priority task goes in at index 1, just behind the head, when the list is
                // non-empty; otherwise the task is appended.
                if (tasks.size() == 0 || priority == PRIORITY_NORMAL) {
                    tasks.add(task);
                } else {
                    // high priority goes right behind the running head
                    tasks.add(1, task);
                }
                activeIds.put(id, true);
                // Every task starts as soon as it is enqueued, so lookups for several views run
                // side by side.
                task.start();
            }
        }
    }

    public void removeTask(FileQueryTask task) {
        activeIds.remove(task.getId());
        tasks.remove(task);
    }

    public void onTaskFinished(FileQueryTask task, PhotoView iv,
            boolean isBackup, CloudFile file) {
        // The stale result is discarded so it cannot overwrite the view's newer request, but idle
        // tasks are still started.
        if (!tasks.contains(task)) {
            /* Superseded by a newer request for the same view */
            startNextTask();
            return;
        }
        removeTask(task);

        /* Start the next task */
        startNextTask();

        /* Set Icons */
        applyBackupState(iv, isBackup, file);
    }

    private void applyBackupState(PhotoView iv, boolean isBackup, CloudFile file) {
        // Only a positive result enters the cache; clearCache is the only way to empty it.
        if (isBackup) {
            Logger.d(TAG,"add photoalbum id to cache"+file.id);
            cachedIds.add(file.id);
        }
        iv.setBackup(isBackup);
    }

    private void startNextTask() {
        if (tasks.size() > 0) {
            FileQueryTask task = findIdleTask();
            if (task != null) {
                task.start();
            }
        }
    }

    private FileQueryTask findIdleTask() {
        FileQueryTask task = null;

        int len = tasks.size();
        for (int i = 0; i < len; i++) {
            task = tasks.get(i);
            if (task.getState() == FileQueryTask.STATE_IDLE) {
                return task;
            }
        }
        return null;
    }

    private FileQueryTask findTaskById(long id) {
        for (FileQueryTask t : tasks) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
    }

    public void clearCache() {
        Logger.d(TAG,"clear mCacheCloudFile cache");
        cachedIds.clear();
    }
}
