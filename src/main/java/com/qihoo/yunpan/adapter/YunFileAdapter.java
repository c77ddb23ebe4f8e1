/*
 * Adapts a list of YunFile entries to rows built from me_item, one row per entry. Folders show
 * only an icon and a name, while files also show a size and a labelled modification time. The
 * first getView for a row inflates it and stores a FileItemHolder as its tag, and later calls
 * reuse that holder. setFiles swaps the list but does not call notifyDataSetChanged.
 */
package com.qihoo.yunpan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;

import java.util.List;

public final class YunFileAdapter extends BaseAdapter {
    private List<YunFile> files;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This prefix string is read once from resources and placed before every file's formatted
     * modification time.
     */
    private String timeLabel;

    public YunFileAdapter(List<YunFile> files, Context context) {
        this.files = files;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.timeLabel = context.getResources().getString(R.string.correct_time);
    }

    public final void setFiles(List<YunFile> files) {
        this.files = files;
    }

    public final int getCount() {
        // A null list reports zero rows, so getView is never asked for one.
        return this.files != null?this.files.size():0;
    }

    public final Object getItem(int position) {
        // Indexes straight into the list, so a position outside it throws in the same way List.get
        // does.
        return this.files.get(position);
    }

    public final long getItemId(int position) {
        // The row position doubles as the id.
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        FileItemHolder holder;
        if(convertView == null) {
            // Inflating with no parent gives the row its own layout params, and the holder is
            // built once per new row.
            convertView = this.inflater.inflate(R.layout.me_item, null);
            holder = new FileItemHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_me_item_icon);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_me_item_filename);
            holder.sizeText = (TextView)convertView.findViewById(R.id.tv_me_item_filesize);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_me_item_filetime);
            convertView.setTag(holder);
        } else {
            holder = (FileItemHolder)convertView.getTag();
        }

        // When this check fails, a recycled row keeps whatever it showed before.
        if(this.files != null && position >= 0 && position < this.files.size()) {
            YunFile file = this.files.get(position);
            // Folders get the folder icon with no background and a hidden time and size.
            if(file.isFolder()) {
                holder.icon.setImageResource(R.drawable.folder);
                // Clears any background left on a recycled row.
                holder.icon.setBackgroundDrawable(null);
                holder.nameText.setText(file.getFname());
                holder.timeText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
            } else {
                holder.nameText.setText(file.getFname());
                int iconRes = FileUtils.getFileIconRes(file.getExName());
                // Stores the chosen icon id back on the YunFile itself.
                file.setIcon_id(iconRes);
                holder.icon.setImageResource(iconRes);
                holder.sizeText.setText(FileUtils.formatFileSize(file.count_size));
                // The text is timeLabel followed directly by the formatted modify_time, with no
                // separator added.
                holder.timeText.setText((new StringBuilder(String.valueOf(this.timeLabel))).append(FileUtils.formatTimestamp(String.valueOf(file.modify_time))).toString());
                // These calls are needed because a row recycled from a folder still has its time
                // and size hidden.
                holder.timeText.setVisibility(View.VISIBLE);
                holder.sizeText.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
