/*
 * Plain list adapter that shows GroupFile rows with an icon and a name, plus size and a prefixed
 * modify time for files. It has no selection, checkbox or thumbnail handling. getView reuses a
 * SimpleFileViewHolder and skips binding when the position falls outside the list.
 */
package com.qihoo.yunpan.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.util.FileUtils;

import java.util.List;

public final class SimpleFileAdapter extends BaseAdapter {
    private Context context;
    private List<GroupFile> files;
    private LayoutInflater inflater;
    /**
     * Text of the correct_time string resource, read once in the constructor and placed before
     * each file's formatted time.
     */
    private String timePrefix;

    private void setFiles(List<GroupFile> list) {
        this.files = list;
    }

    public SimpleFileAdapter(List<GroupFile> list, Context context) {
        this.files = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.timePrefix = context.getResources().getString(R.string.correct_time);
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows.
        return this.files != null ? this.files.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return this.files.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SimpleFileViewHolder simpleFileViewHolder;
        // A new row inflates me_item and caches its four views in a holder stored as the view's
        // tag; recycled rows reuse that holder.
        if (view == null) {
            view = this.inflater.inflate(R.layout.me_item, null);
            simpleFileViewHolder = new SimpleFileViewHolder();
            simpleFileViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_me_item_icon);
            simpleFileViewHolder.nameView = (TextView) view.findViewById(R.id.tv_me_item_filename);
            simpleFileViewHolder.sizeView = (TextView) view.findViewById(R.id.tv_me_item_filesize);
            simpleFileViewHolder.timeView = (TextView) view.findViewById(R.id.tv_me_item_filetime);
            view.setTag(simpleFileViewHolder);
        } else {
            simpleFileViewHolder = (SimpleFileViewHolder) view.getTag();
        }
        // For a null list or a position outside 0 to size-1, the view is returned without
        // rebinding.
        if (!(this.files == null || i < 0 || i >= this.files.size())) {
            GroupFile file = this.files.get(i);
            if (file.isFolder()) {
                simpleFileViewHolder.iconView.setImageResource(R.drawable.folder);
                // Folder rows clear any background on the icon; file rows leave it as it is.
                simpleFileViewHolder.iconView.setBackgroundDrawable(null);
                simpleFileViewHolder.nameView.setText(file.getFname());
                simpleFileViewHolder.timeView.setVisibility(View.GONE);
                simpleFileViewHolder.sizeView.setVisibility(View.GONE);
            } else {
                simpleFileViewHolder.nameView.setText(file.getFname());
                int fileIconRes = FileUtils.getFileIconRes(file.getExName());
                file.setIcon_id(fileIconRes);
                simpleFileViewHolder.iconView.setImageResource(fileIconRes);
                simpleFileViewHolder.sizeView.setText(FileUtils.formatFileSize(file.count_size));
                // modify_time is turned into a string, formatted by FileUtils, and appended to the
                // prefix.
                simpleFileViewHolder.timeView.setText(new StringBuilder(String.valueOf(this.timePrefix)).append(FileUtils.formatTimestamp(String.valueOf(file.modify_time))).toString());
                // Both views are made visible again because a recycled folder row may have hidden
                // them.
                simpleFileViewHolder.timeView.setVisibility(View.VISIBLE);
                simpleFileViewHolder.sizeView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
