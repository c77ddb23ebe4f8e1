/*
 * List adapter that renders GroupFile rows for browsing, each file row showing its icon, size and
 * owning group name. getView fills or reuses a CloudFileViewHolder and starts thumbnail loads.
 * Their callbacks find the icon later by a thumb-plus-position tag. It also switches between the
 * checkbox and the operate button by selectMode. A tap on the operate button goes through
 * CloudItemClickListener, which records selectedHolder and selectedPosition, opens the ActionMenu
 * and redraws so the pressed background follows that row. checkedFiles is shared with the caller
 * and only read here, by nid.
 */
package com.qihoo.yunpan.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.CacheListColumns;
import com.qihoo.yunpan.db.group.dao.GroupInfoDao;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.view.menu.ActionMenu;

import java.util.HashMap;
import java.util.List;

public final class CloudFileBrowseAdapter extends BaseAdapter implements CacheListColumns {
    Context context;
    List<GroupFile> files;
    HashMap<String, GroupFile> checkedFiles;
    AsyncImageLoader thumbLoader;
    private GroupInfoDao groupDao;
    boolean selectMode;
    ActionMenu operateHandler;
    /**
     * This class only sets it false, in the constructor; while false, the status icon stays hidden
     * on every file row.
     */
    boolean showDownloadStatus;
    ListView listView;
    /**
     * Position of the row whose operate menu is open, or -1 for none; only the matching row draws
     * the pressed operate background.
     */
    int selectedPosition = -1;
    public CloudFileViewHolder selectedHolder;
    View.OnClickListener operateClickListener = new CloudItemClickListener(this);

    public List<GroupFile> getFiles() {
        return this.files;
    }

    public void setFiles(List<GroupFile> files) {
        this.files = files;
    }

    public CloudFileBrowseAdapter(Context context, List<GroupFile> files, ListView listView, AsyncImageLoader imageLoader, HashMap<String, GroupFile> checkedFiles, ActionMenu operateHandler) {
        this.context = context;
        this.listView = listView;
        this.files = files;
        this.checkedFiles = checkedFiles;
        this.thumbLoader = imageLoader;
        this.operateHandler = operateHandler;
        this.showDownloadStatus = false;
        this.groupDao = new GroupInfoDao(context);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return this.selectMode;
    }

    /**
     * Only resets the index; the pressed background changes on the next getView, so a redraw has
     * to follow.
     */
    public void clearSelection() {
        this.selectedPosition = -1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return this.files == null ? 0 : this.files.size();
    }

    @Override
    public Object getItem(int position) {
        return this.files == null ? null : this.files.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CloudFileViewHolder viewHolder;
        // A new row inflates the layout once and caches its child views in a holder; the operate
        // button carries the holder as its tag so the shared click listener knows which row was
        // tapped.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.cloud_file_browse_item, null);
            viewHolder = new CloudFileViewHolder(this);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.file_type_icon);
            viewHolder.statusView = (ImageView) convertView.findViewById(R.id.status_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_me_item_filename);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_me_item_filesize);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_me_item_filetime);
            viewHolder.operateView = (ImageView) convertView.findViewById(R.id.arrow_down);
            viewHolder.operateView.setTag(viewHolder);
            viewHolder.operateView.setOnClickListener(this.operateClickListener);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.btnCheck);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CloudFileViewHolder) convertView.getTag();
        }
        GroupFile file = this.files.get(position);
        viewHolder.file = file;
        viewHolder.position = position;
        // Tag is thumb then position, e.g. thumb "t1" at row 4 gives "t14". The thumbnail
        // callbacks search the list view for this tag, so a row recycled to another position no
        // longer matches and a late image is dropped.
        viewHolder.iconView.setTag(new StringBuilder(String.valueOf(file.thumb)).append(position).toString());
        if (file.isFile()) {
            int iconId = FileUtils.getFileIconRes(file.getExName());
            file.setIcon_id(iconId);
            viewHolder.iconView.setImageResource(iconId);
            viewHolder.nameView.setText(file.getFname());
            viewHolder.sizeView.setText(FileUtils.formatFileSize(file.count_size));
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            // The row's second line shows the owning group's name, looked up by gid through the
            // GroupInfoDao built in the constructor.
            viewHolder.timeView.setText(this.context.getString(R.string.from_group_name, this.groupDao.getGroupName(file.gid)));
            viewHolder.timeView.setVisibility(View.VISIBLE);
            // Status 2 shows the downloading icon and 3 the downloaded icon, only while
            // showDownloadStatus is set; anything else hides the icon.
            if (file.down_status == 2 && this.showDownloadStatus) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setBackgroundResource(R.drawable.icon_downloading);
            } else if (file.down_status != 3 || !this.showDownloadStatus) {
                viewHolder.statusView.setVisibility(View.GONE);
            } else {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setBackgroundResource(R.drawable.icon_downloaded);
            }
            if (!(file.thumb == null || this.thumbLoader == null)) {
                Drawable cachedImage;
                // Thumbs starting with "http" go through the position-based loader and others
                // through the URL loader; in both cases a non-null return is shown at once,
                // otherwise the callback sets the image later.
                if (file.thumb.startsWith("http")) {
                    cachedImage = this.thumbLoader.loadDrawableAtPosition(file.thumb, position, new CloudThumbIndexCallback(this, file, position));
                    if (cachedImage != null) {
                        viewHolder.iconView.setImageDrawable(cachedImage);
                    }
                } else {
                    cachedImage = this.thumbLoader.loadDrawableByUrl(position, file.thumb, new CloudThumbCallback(this, file, position));
                    if (cachedImage != null) {
                        viewHolder.iconView.setImageDrawable(cachedImage);
                    }
                }
            }
        } else {
            // Only a top-level folder (pid "0") whose name equals one of the two fixed names gets
            // the photo folder icon; every other folder gets the plain one.
            if (!file.pid.equals("0") || (!file.getName().equals("图片") && !file.getName().equals("云相册"))) {
                viewHolder.iconView.setImageResource(R.drawable.folder);
            } else {
                viewHolder.iconView.setImageResource(R.drawable.folder_photo);
            }
            viewHolder.nameView.setText(file.getFname());
            viewHolder.sizeView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.statusView.setVisibility(View.GONE);
        }
        // Select mode swaps the operate button for a checkbox, including on folder rows; leaving
        // it also unchecks the box so a recycled row drops an old state.
        if (this.selectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(this.checkedFiles.get(file.nid) != null);
            viewHolder.operateView.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.checkBox.setChecked(false);
            viewHolder.operateView.setVisibility(View.VISIBLE);
        }
        // Both branches set the background because a recycled view may still show the pressed
        // state from another position.
        if (position == this.selectedPosition) {
            viewHolder.operateView.setBackgroundResource(R.drawable.file_operate_pressed);
        } else {
            viewHolder.operateView.setBackgroundResource(R.drawable.file_operate);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }
}
