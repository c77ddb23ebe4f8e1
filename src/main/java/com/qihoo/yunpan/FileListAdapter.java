/*
 * Lists local files in the download manager, one row per File with an icon, name and size. Each
 * inflated view gets its holder once and stores it as its tag. The operate button stores the same
 * holder, so FileItemOperateClickListener can read it. selectedPosition marks the row whose
 * operate button shows the pressed background, and a null file list gives a count of zero.
 */
package com.qihoo.yunpan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.db.CacheListColumns;
import com.qihoo.yunpan.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FileListAdapter extends BaseAdapter implements CacheListColumns {

    /**
     * setFiles only swaps this reference and does not redraw the list.
     */
    private ArrayList<File> files;

    public FileItemHolder selectedItem;

    /**
     * -1 means no row is selected; clearSelection sets it back to this value.
     */
    int selectedPosition = -1;

    final DownloadManagerActivity activity;

    /**
     * One listener is shared by every row and finds its row through the tapped view's tag.
     */
    View.OnClickListener itemClickListener = new FileItemOperateClickListener(this);

    public FileListAdapter(DownloadManagerActivity activity, ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    /**
     * 获取文件数量
     * @return
     */
    @Override
    public final int getCount() {
        return this.files == null ? 0 : this.files.size();
    }

    private List<File> getFiles() {
        return this.files;
    }

    @Override
    public final Object getItem(int position) {
        return this.files == null ? null : this.files.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        FileItemHolder fileItemHolder;
        if (view == null) {
            // A newly inflated row gets its holder here, and the operate button's tag is set to
            // that same holder.
            view = LayoutInflater.from(this.activity).inflate(R.layout.cloud_file_browse_item, null);
            fileItemHolder = new FileItemHolder(activity);
            fileItemHolder.iconView = (ImageView) view.findViewById(R.id.file_type_icon);
            fileItemHolder.nameView = ((TextView) view.findViewById(R.id.tv_me_item_filename));
            fileItemHolder.sizeView = ((TextView) view.findViewById(R.id.tv_me_item_filesize));
            fileItemHolder.operateView = (ImageView) view.findViewById(R.id.arrow_down);
            fileItemHolder.operateView.setTag(fileItemHolder);
            fileItemHolder.operateView.setOnClickListener(this.itemClickListener);
            // The check box is never shown in this list.
            view.findViewById(R.id.btnCheck).setVisibility(View.GONE);
            view.setTag(fileItemHolder);
        } else {
            fileItemHolder = (FileItemHolder) view.getTag();
        }
        // The holder's fields are rebound on every call because a recycled view may have shown a
        // different file.
        File file = this.files.get(position);
        // 赋值
        fileItemHolder.file = file;
        fileItemHolder.position = position;
        String fileExtension = FileUtils.getFileExtension(file.getName());
        // 设置图标
        fileItemHolder.iconView.setImageResource(FileUtils.getFileIconRes(fileExtension));
        // 设置文件名
        fileItemHolder.nameView.setText(file.getName());
        // 设置文件大小
        fileItemHolder.sizeView.setText(FileUtils.formatFileSize(file.length()));

        fileItemHolder.sizeView.setVisibility(View.VISIBLE);
        // The background is set on both branches, so a recycled row never keeps a stale pressed
        // state.
        if (position == this.selectedPosition) {
            fileItemHolder.operateView.setBackgroundResource(R.drawable.file_operate_pressed);
        } else {
            fileItemHolder.operateView.setBackgroundResource(R.drawable.file_operate);
        }
        return view;
    }

    /**
     * 清除选择
     */
    public final void clearSelection() {
        // Only the position is reset; selectedItem keeps its value.
        this.selectedPosition = -1;
    }

    /**
     * 设置文件
     * @param files
     */
    public final void setFiles(ArrayList<File> files) {
        // 数组赋值
        this.files = files;
    }
}
