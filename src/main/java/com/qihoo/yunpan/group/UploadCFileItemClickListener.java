/*
 * Handles taps on upload-list rows, finding the row through the UploadCFileViewHolder stored as
 * the clicked view's tag. A tap on the left area toggles the entry in the static
 * UploadCFileActivity.selectedFiles map. A tap on the row body opens a folder or toggles a file.
 * Every path ends by updating the select-all state.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;

import java.io.File;

/**
 * 类UploadCFileItemClickListener.java : ListView单击监听
 *
 */
final class UploadCFileItemClickListener implements View.OnClickListener {
    final UploadCFileAdapter adapter;

    UploadCFileItemClickListener(UploadCFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        UploadCFileViewHolder holder = (UploadCFileViewHolder) v.getTag();
        // Views without a holder tag are ignored.
        if (holder != null) {
            YunFile yf = holder.file;
            switch (v.getId()) {
            // 选中item 时。左边图片触发的事件。
            case R.id.leftLayout:
                // The checkbox and the map are flipped together; because the map is keyed by nid,
                // an entry is held at most once.
                if (UploadCFileActivity.selectedFiles.containsKey(yf.nid)) {
                    holder.checkBox.toggle();
                    UploadCFileActivity.selectedFiles.remove(yf.nid);
                } else {
                    holder.checkBox.toggle();
                    UploadCFileActivity.selectedFiles.put(yf.nid, yf);
                }
                // Rebinding the rows makes every checkbox reread its state from selectedFiles.
                adapter.notifyDataSetChanged();
                adapter.activity.updateSelectAllState();
                break;
            // 选中 item 时，除了左侧图片外的触发的事件。
            case R.id.rl_upload_item:
                if (yf.isFolder()) {
                    // Entering a folder drops the picks made in the previous one.
                    UploadCFileActivity.selectedFiles.clear();
                    // currentPath must end with the separator: "/docs/" plus folder "img" gives
                    // "/docs/img/" on a system whose separator is "/".
                    adapter.activity.currentPath = adapter.activity.currentPath + yf.getFname() + File.separator;
                    adapter.activity.currentNid = yf.nid;
                    // The listing is reloaded by nid, then the path text and select-all state are
                    // updated for the new folder.
                    adapter.activity.loadFolderNodes(adapter.activity.currentNid);
                    adapter.activity.updatePathText();
                    adapter.activity.updateSelectAllState();
                } else {
                    // Files are toggled the same way as on the left area.
                    if (UploadCFileActivity.selectedFiles.containsKey(yf.nid)) {
                        holder.checkBox.toggle();
                        UploadCFileActivity.selectedFiles.remove(yf.nid);
                    } else {
                        holder.checkBox.toggle();
                        UploadCFileActivity.selectedFiles.put(yf.nid, yf);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.activity.updateSelectAllState();
                }
                break;

            default:
                break;
            }
        }

    }

}
