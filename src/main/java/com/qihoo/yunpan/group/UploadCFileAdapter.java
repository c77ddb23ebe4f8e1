/*
 * Turns a list of YunFile entries into upload-list rows with an icon, name, size and checkbox for
 * UploadCFileActivity. Each new row gets an UploadCFileViewHolder, stored as the tag of the row
 * view and of its left area, and one shared UploadCFileItemClickListener. The checked state is
 * read from the static UploadCFileActivity.selectedFiles keyed by nid, so a reused row view shows
 * the state of the entry it now displays.
 */
package com.qihoo.yunpan.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;

import java.util.ArrayList;

/**
 * 类UploadCFileAdapter.java : 上传文件列表适配器
 */
final class UploadCFileAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * May be null, which getCount treats as an empty list.
     */
    ArrayList<YunFile> items;
    final UploadCFileActivity activity;
    /**
     * One listener instance serves every row and tells rows apart through the clicked view's tag.
     */
    View.OnClickListener clickListener = new UploadCFileItemClickListener(this);

    public UploadCFileAdapter(UploadCFileActivity activity, ArrayList<YunFile> items, Context ctx) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Replaces the list without notifying, so notifyDataSetChanged must follow, as
     * UploadCFileListCallback does.
     */
    public final void setItems(ArrayList<YunFile> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are plain positions, so they are not stable across reloads.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UploadCFileViewHolder holder = null;

        // Views are inflated and wired only when no recycled view is offered; otherwise the holder
        // kept in the view's tag is reused, skipping the findViewById calls.
        if (convertView == null) {
            // With a null parent, the layout params of the XML root are not applied.
            convertView = inflater.inflate(R.layout.upload_file_item, null);

            holder = new UploadCFileViewHolder(activity);
            holder.fileIcon = (ImageView) convertView.findViewById(R.id.iv_upload_item_fileicon);
            holder.fileName = (TextView) convertView.findViewById(R.id.tv_upload_item_filename);
            holder.fileSize = (TextView) convertView.findViewById(R.id.tv_upload_item_fliesize);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_upload_item);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftLayout);
            holder.leftLayout.setOnClickListener(clickListener);
            // Tagging the holder lets the click listener map a tap on the left area back to the
            // row's file.
            holder.leftLayout.setTag(holder);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_upload_item);
            holder.itemLayout.setOnClickListener(clickListener);
            // The arrow is hidden in every row of this list.
            convertView.findViewById(R.id.iv_arrow).setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (UploadCFileViewHolder) convertView.getTag();
        }
        final YunFile yf = items.get(position);
        // Rebinding holder.file on every call keeps a recycled row's clicks pointed at its current
        // entry.
        holder.file = yf;
        holder.fileName.setText(yf.name);
        // The checked state must be set on each bind, because a recycled checkbox still shows its
        // previous row's state.
        holder.checkBox.setChecked(UploadCFileActivity.selectedFiles.containsKey(yf.nid));

        // Folders get a folder icon and no size; files get an icon chosen by extension and a
        // formatted count_size.
        if (!yf.isFile()) {
            holder.fileIcon.setImageResource(R.drawable.folder);
            holder.fileSize.setVisibility(View.GONE);
        }

        else {
            String ext = FileUtils.getFileExtension(yf.name);
            holder.fileIcon.setImageResource(FileUtils.getFileIconRes(ext));

            // VISIBLE is set again because a recycled row may have been a folder with the size
            // hidden.
            holder.fileSize.setVisibility(View.VISIBLE);
            holder.fileSize.setText(FileUtils.formatFileSize(yf.count_size));
        }
        return convertView;
    }

}
