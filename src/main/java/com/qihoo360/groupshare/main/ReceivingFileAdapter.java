/*
 * Backs the receiving list with its own list of FileTransferTask entries plus a connected flag,
 * and binds each row from its task. The accept and reject buttons change the task's status at once
 * and ask ApManager to carry out the action. The caller redraws single rows through getPosition
 * and updateItem as progress comes in, or the whole list through setTasks, clearTasks and
 * setConnected, each of which calls notifyDataSetChanged.
 */
package com.qihoo360.groupshare.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.core.FileTransferTask;
import com.qihoo360.groupshare.utils.FormatUtils;
import com.qihoo360.groupshare.utils.MimeTypeUtils;
import com.qihoo360.groupshare.utils.ThumbnailManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files a sender offers: each row takes or refuses its file while it waits, then shows how far
 * it has come and how it ended.
 */
public class ReceivingFileAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final ApManager manager;
    private final ThumbnailManager thumbnails;
    private final List<FileTransferTask> tasks = new ArrayList<FileTransferTask>();
    /**
     * False once the link drops: waiting rows then lose their buttons and read as failed until
     * setTasks sets it back to true.
     */
    private boolean connected = true;

    public ReceivingFileAdapter(Context context, ApManager manager, ThumbnailManager thumbnails) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.manager = manager;
        this.thumbnails = thumbnails;
    }

    /**
     * The tasks are copied into this adapter's own list, so later adds or removes in the caller's
     * list have no effect here, though the task objects are shared.
     */
    public void setTasks(List<FileTransferTask> list) {
        tasks.clear();
        tasks.addAll(list);
        connected = true;
        notifyDataSetChanged();
    }

    public void clearTasks() {
        tasks.clear();
        notifyDataSetChanged();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        notifyDataSetChanged();
    }

    /** The row of the file, ListView.INVALID_POSITION when it is not listed. */
    public int getPosition(long fileId) {
        // Linear search by file id; if two tasks share an id, the first one wins.
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).fileInfo.fileID == fileId) {
                return i;
            }
        }
        return ListView.INVALID_POSITION;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tasks.get(position).fileInfo.fileID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and every field a row shows is set again below, so nothing from the
        // previous task lingers.
        View row = convertView != null ? convertView
                : inflater.inflate(R.layout.qihoo_fc_receive_file_item, parent, false);
        FileTransferTask task = tasks.get(position);
        updateThumbnail(row, task);
        updateItem(row, task, false);
        return row;
    }

    /** Redraws one row (null when the row is off screen). */
    public void updateItem(View row, final FileTransferTask task, boolean fromButton) {
        if (row == null) {
            return;
        }
        ((TextView) row.findViewById(R.id.qihoo_fc_file_name)).setText(task.fileInfo.fileDisplayName);
        ((TextView) row.findViewById(R.id.qihoo_fc_file_size)).setText(FormatUtils.formatSize(task.fileInfo.fileSize));
        TextView status = (TextView) row.findViewById(R.id.qihoo_fc_file_status);
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.qihoo_fc_file_progress);
        View accept = row.findViewById(R.id.qihoo_fc_file_accept);
        View reject = row.findViewById(R.id.qihoo_fc_file_reject);
        // Example: a waiting task after setConnected(false) shows no buttons, and the default case
        // below labels it failed.
        boolean waiting = task.status == FileTransferTask.STATUS_WAITING && connected;
        accept.setVisibility(waiting ? View.VISIBLE : View.GONE);
        reject.setVisibility(waiting ? View.VISIBLE : View.GONE);
        progress.setVisibility(task.status == FileTransferTask.STATUS_TRANSFERRING ? View.VISIBLE : View.GONE);
        progress.setProgress(task.progress);
        switch (task.status) {
            case FileTransferTask.STATUS_TRANSFERRING:
                status.setText(context.getString(R.string.qihoo_fc_file_receiving, task.progress));
                break;
            case FileTransferTask.STATUS_DONE:
                status.setText(R.string.qihoo_fc_file_received);
                break;
            case FileTransferTask.STATUS_REJECTED:
                status.setText(R.string.qihoo_fc_file_refused);
                break;
            case FileTransferTask.STATUS_FAILED:
                status.setText(R.string.qihoo_fc_file_failed);
                break;
            // Waiting, and any status not listed above, ends up here.
            default:
                status.setText(connected ? R.string.qihoo_fc_file_waiting : R.string.qihoo_fc_file_failed);
                break;
        }
        // Fresh listeners are set on every redraw, so a recycled row's buttons act on its current
        // task.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status changes before the request, but the row is not redrawn here; the
                // change shows on the next updateItem or notify.
                task.status = FileTransferTask.STATUS_TRANSFERRING;
                manager.requestFileAction(task, ApManager.ACTION_ACCEPT);
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task.status = FileTransferTask.STATUS_REJECTED;
                manager.requestFileAction(task, ApManager.ACTION_REJECT);
            }
        });
    }

    public void updateThumbnail(View row, FileTransferTask task) {
        if (row == null) {
            return;
        }
        ImageView icon = (ImageView) row.findViewById(R.id.qihoo_fc_file_icon);
        // The sent file name picks the type icon, with the display name as fallback; if both are
        // null, an empty name is used.
        String name = task.fileInfo.sendFileName != null ? task.fileInfo.sendFileName : task.fileInfo.fileDisplayName;
        int iconRes = MimeTypeUtils.getIconRes(new File(name == null ? "" : name));
        // With a received thumbnail, ThumbnailManager loads it and is also handed the type icon;
        // otherwise the type icon is set directly.
        if (task.fileInfo.receiveFileThumbnail != null) {
            thumbnails.loadImage(task.fileInfo.receiveFileThumbnail, icon, iconRes);
        } else {
            icon.setImageResource(iconRes);
        }
    }
}
