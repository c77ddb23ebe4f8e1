/*
 * List adapter for a group's file listing, drawing each GroupFile with its icon, name, size, time,
 * an uploader label and download status. getView binds a reused GroupFileViewHolder and tags the
 * icon with thumb plus position, so the GroupThumb callbacks can find it after async loads. It
 * also switches between the checkbox and the operate button by selectMode. GroupItemClickListener
 * records the tapped row in selectedHolder and selectedPosition and opens operateHandler. The
 * redraw that follows gives that row the pressed background. checkedFiles is read by nid to show
 * checked boxes.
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
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.CacheListColumns;
import com.qihoo.yunpan.group.file.GroupTextUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.view.menu.ActionMenu;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class GroupFileListAdapter extends BaseAdapter implements CacheListColumns {
    Context context;
    List<GroupFile> files;
    HashMap<String, GroupFile> checkedFiles;
    AsyncImageLoader thumbLoader;
    boolean selectMode;
    public ActionMenu operateHandler;
    /**
     * Set true in the constructor, so file rows can show the downloading or downloaded icon.
     */
    boolean showDownloadStatus;
    ListView listView;
    /**
     * -1 means no row has its menu open; otherwise the row at this position draws the pressed
     * operate background.
     */
    int selectedPosition = -1;
    public GroupFileViewHolder selectedHolder;
    View.OnClickListener operateClickListener = new GroupItemClickListener(this);

    public List<GroupFile> getFiles() {
        return this.files;
    }

    public void setFiles(List<GroupFile> files) {
        this.files = files;
    }

    public GroupFileListAdapter(Context context, List<GroupFile> files, ListView listView, AsyncImageLoader imageLoader, HashMap<String, GroupFile> checkedFiles, ActionMenu operateHandler) {
        this.context = context;
        this.listView = listView;
        this.files = files;
        this.checkedFiles = checkedFiles;
        this.thumbLoader = imageLoader;
        this.operateHandler = operateHandler;
        this.showDownloadStatus = true;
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
        // A null list is treated as empty.
        return this.files == null ? 0 : this.files.size();
    }

    @Override
    public Object getItem(int position) {
        return this.files == null ? null : this.files.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupFileViewHolder viewHolder;
        // A new row inflates the layout and caches its views in a holder, which is also the
        // operate button's tag so the shared click listener can tell which row was tapped.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.gfile_list_item, null);
            viewHolder = new GroupFileViewHolder(this);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.file_type_icon);
            viewHolder.statusView = (ImageView) convertView.findViewById(R.id.status_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_me_item_filename);
            viewHolder.creatorView = (TextView) convertView.findViewById(R.id.tv_me_item_creator);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_me_item_filesize);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_me_item_filetime);
            viewHolder.operateView = (ImageView) convertView.findViewById(R.id.arrow_down);
            viewHolder.operateView.setTag(viewHolder);
            viewHolder.operateView.setOnClickListener(this.operateClickListener);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.btnCheck);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupFileViewHolder) convertView.getTag();
        }
        GroupFile file = this.files.get(position);
        viewHolder.file = file;
        viewHolder.position = position;
        // Tag is thumb then position, e.g. thumb "t1" at row 4 gives "t14"; once the view is
        // rebound to another row the tag changes, and a late callback for the old row finds no
        // view.
        viewHolder.iconView.setTag(new StringBuilder(String.valueOf(file.thumb)).append(position).toString());
        // Names go through GroupTextUtils.unescape before display, for folders as well as files.
        viewHolder.nameView.setText(GroupTextUtils.unescape(file.getFname()));
        String qid;
        if (file.isFile()) {
            int iconId = FileUtils.getFileIconRes(file.getExName());
            file.setIcon_id(iconId);
            viewHolder.iconView.setImageResource(iconId);
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            viewHolder.sizeView.setText(FileUtils.formatFileSize(file.count_size));
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(FileUtils.formatTimestamp(String.valueOf(file.modify_time)));
            qid = AppConfig.getQid();
            // The fixed own-upload label in the my_upload color appears only when the file's qid
            // equals the qid from AppConfig; for other files the creator view is hidden.
            if (qid.equals(file.qid)) {
                viewHolder.creatorView.setVisibility(View.VISIBLE);
                viewHolder.creatorView.setText("我上传");
                viewHolder.creatorView.setTextColor(this.context.getResources().getColor(R.color.my_upload));
            } else {
                viewHolder.creatorView.setVisibility(View.GONE);
            }
            // Status 2 shows the downloading icon. Status 3 shows the downloaded icon only if a
            // file still exists at the local path, so a removed local copy hides it. Any other
            // status hides the icon.
            if (file.down_status == 2 && this.showDownloadStatus) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setBackgroundResource(R.drawable.icon_downloading);
            } else if (file.down_status != 3 || !this.showDownloadStatus) {
                viewHolder.statusView.setVisibility(View.GONE);
            } else if (new File(viewHolder.file.getLocalPath()).exists()) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setBackgroundResource(R.drawable.icon_downloaded);
            } else {
                viewHolder.statusView.setVisibility(View.GONE);
            }
            if (!(file.thumb == null || this.thumbLoader == null)) {
                Drawable cachedImage;
                // Thumbs beginning with "http" use the position-based loader and others the URL
                // loader; a non-null return is shown at once, otherwise the callback sets the
                // image later.
                if (file.thumb.startsWith("http")) {
                    cachedImage = this.thumbLoader.loadDrawableAtPosition(file.thumb, position, new GroupThumbIndexCallback(this, file, position));
                    if (cachedImage != null) {
                        viewHolder.iconView.setImageDrawable(cachedImage);
                    }
                } else {
                    cachedImage = this.thumbLoader.loadDrawableByUrl(position, file.thumb, new GroupThumbCallback(this, file, position));
                    if (cachedImage != null) {
                        viewHolder.iconView.setImageDrawable(cachedImage);
                    }
                }
            }
        } else {
            // The photo folder icon is used only for a folder with pid "0" whose name equals one
            // of the two fixed names; all other folders get the plain folder icon.
            if (!file.pid.equals("0") || (!file.getName().equals("图片") && !file.getName().equals("云相册"))) {
                viewHolder.iconView.setImageResource(R.drawable.folder);
            } else {
                viewHolder.iconView.setImageResource(R.drawable.folder_photo);
            }
            // Folders always show a creator label: the own-upload label for a matching qid,
            // otherwise user_name followed by a fixed suffix in the not_my_upload color.
            viewHolder.creatorView.setVisibility(View.VISIBLE);
            qid = AppConfig.getQid();
            if (qid.equals(file.qid)) {
                viewHolder.creatorView.setText("我上传");
                viewHolder.creatorView.setTextColor(this.context.getResources().getColor(R.color.my_upload));
            } else {
                viewHolder.creatorView.setText(new StringBuilder(String.valueOf(file.user_name)).append("创建").toString());
                viewHolder.creatorView.setTextColor(this.context.getResources().getColor(R.color.not_my_upload));
            }
            viewHolder.sizeView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.statusView.setVisibility(View.GONE);
        }
        // In select mode the checkbox replaces the operate button, even on folder rows; otherwise
        // it is also unchecked so recycled rows drop an old check.
        if (this.selectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(this.checkedFiles.get(file.nid) != null);
            viewHolder.operateView.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.checkBox.setChecked(false);
            viewHolder.operateView.setVisibility(View.VISIBLE);
        }
        // Both branches set the background because a recycled view may still carry the pressed
        // state.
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
