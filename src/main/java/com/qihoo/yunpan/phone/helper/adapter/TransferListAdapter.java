/*
 * Builds a new TransferItem for each getJob call by copying every JobItem field. It then fills the
 * screen's names from the job's direction: for type 1 the target is the remote path and the source
 * is the local one, and for any other type the reverse. getChildItem only forwards to getJob, and
 * refreshVisibleItems reloads job data for the visible rows before it notifies.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.widget.ListView;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileTypeUtils;

/**
 * The transfer list of the transfer screen: the TransferAdapter, whose rows it hands out as
 * TransferItems under the names that screen reads.
 */
public class TransferListAdapter extends TransferAdapter {

    public TransferListAdapter(Context context, ActionListener actionHandler, CoreManager manager) {
        super(actionHandler, context, manager);
    }

    @Override
    public Object getJob(int section, int position) {
        // The base class's job must be a JobItem, or this cast throws.
        JobItem job = (JobItem) super.getJob(section, position);
        TransferItem item = new TransferItem();
        item.jobId = job.jobId;
        item.nid = job.nid;
        item.type = job.type;
        // status is copied from state at the time of the call; the item does not follow later
        // changes to the job.
        item.state = item.status = job.state;
        item.subState = job.subState;
        item.targetPath = job.targetPath;
        item.filePath = job.filePath;
        item.size = job.size;
        item.percent = job.percent;
        item.startTime = job.startTime;
        item.timestamp = job.timestamp;
        item.extra = job.extra;
        item.emptyFlag = job.emptyFlag;
        item.remotePath = job.type == 1 ? job.targetPath : job.filePath;
        item.localPath = job.type == 1 ? job.filePath : job.targetPath;
        // The name comes from the remote path when there is one, else the local path; with
        // neither, fileName stays an empty string instead of null.
        String path = item.remotePath != null ? item.remotePath : item.localPath;
        item.fileName = path == null ? "" : FileTypeUtils.getFileName(path);
        return item;
    }

    /** The job at child of section group (0 the first section shown). */
    public Object getChildItem(int group, int child) {
        return getJob(group, child);
    }

    public void refreshVisibleItems(ListView listView) {
        // Loading comes before the notify so the repaint sees the fresh job info.
        loadVisibleJobInfo(listView);
        notifyDataSetChanged();
    }

    public void release() {
        clear();
    }
}
