/*
 * Turns a list of cloud YunFile entries into rows for the CloudPhotoBrowse screen. setFiles drops
 * everything but folders and moves folders whose parent name appears in AppConfig.pendingValues to
 * the front. getView binds each entry to a recycled row through a PhotoViewHolder and asks
 * browse.thumbnailLoader for the thumbnail, passing a CloudPhotoImageCallback. It also shows
 * checkboxes from browse.editMode and browse.selectedFiles. The icon view is tagged with thumb
 * plus position so that the callback can find the row again after an asynchronous load.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

final class CloudPhotoAdapter extends BaseAdapter {
	/**
	 * Owning screen: read here for editMode, selectedFiles, thumbnailLoader and getString, and by
	 * CloudPhotoImageCallback for its listView.
	 */
	final CloudPhotoBrowse browse;
    LayoutInflater inflater;
    Context context;
    /**
     * May be null, in which case getCount reports 0 and getView binds nothing.
     */
    List<YunFile> files;

    /**
     * The list is stored as given; folder filtering and ordering happen only when setFiles is
     * called.
     */
    public CloudPhotoAdapter(CloudPhotoBrowse cloudphotobrowse, Context ctx, List list) {
        super();
        browse = cloudphotobrowse;
        files = list;
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    public final List<YunFile> getFiles() {
        return files;
    }

    /**
     * Example: input [fileA, folderX(auto), folderY, folderZ(auto)] gives list2 = [X, Y, Z], then
     * the front list [X, Z], then list2 reduced to [Y], so files becomes [X, Z, Y]. A null input
     * leaves files null. A non-null input always ends up as a new list, so later changes to the
     * caller's list do not reach the adapter.
     */
    public final void setFiles(List<YunFile> list) {
        if (list != null) {
            List<YunFile> list2 = new ArrayList<YunFile>();
            for (YunFile yunfile : list) {
                if (yunfile.isFolder())
                    list2.add(yunfile);
            }

            // Only folders are kept; auto-album folders come first
            list = new ArrayList<YunFile>();
            for (YunFile yunfile : list2) {
                if (AppConfig.pendingValues.containsValue(FileUtils.getParentFolderName(yunfile.name)))
                    list.add(yunfile);
            }

            // Takes the auto-album folders out of the remainder so that addAll below does not list
            // them twice.
            for (YunFile yunfile : list)
                list2.remove(yunfile);
            list.addAll(list2);
        }
        files = list;
    }

    public final int getCount() {
        return files != null ? files.size() : 0;
    }

    public final Object getItem(int i) {
        // There is no bounds check, so an out-of-range index throws from List.get.
        return files != null ? files.get(i) : null;
    }

    public final long getItemId(int i) {
        // The position is the id, so ids change whenever setFiles reorders the list.
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        PhotoViewHolder holder;
        // A row is inflated and its child views are looked up only once; recycled rows get their
        // holder back from the view tag.
        if (view == null) {
            view = inflater.inflate(R.layout.cloud_photo_browse_item, null);
            holder = new PhotoViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.file_type_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_me_item_filename);
            holder.sizeView = (TextView) view.findViewById(R.id.tv_me_item_filesize);
            holder.timeView = (TextView) view.findViewById(R.id.tv_me_item_filetime);
            holder.arrow = (ImageView) view.findViewById(R.id.arrow_down);
            holder.arrow.setTag(holder);
            holder.arrow.setBackgroundDrawable(null);
            holder.arrow.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            holder.checkBox = (CheckBox) view.findViewById(R.id.btnCheck);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        // An out-of-range position returns the recycled view with whatever it showed before.
        if (files != null && i >= 0 && i < files.size()) {
            YunFile file = files.get(i);
            if (file != null) {
                holder.file = file;
                // Example: thumb "t" at position 3 gives the tag "t3", which
                // CloudPhotoImageCallback rebuilds to find this icon.
                holder.icon.setTag((new StringBuilder()).append(file.thumb).append(i).toString());
                if (file.isFile()) {
                    // The icon is chosen by extension and also written back onto the YunFile
                    // through setIcon_id.
                    int res = FileUtils.getFileIconRes(file.getExName());
                    file.setIcon_id(res);
                    holder.icon.setImageResource(res);
                    holder.nameView.setText(file.getFname());
                    holder.sizeView.setText(FileUtils.formatFileSize(file.count_size));
                    holder.sizeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(browse.getString(R.string.file_modify_date, new Object[] {
                        FileUtils.formatTimestamp((new StringBuilder()).append(file.modify_time).toString())
                    }));
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.arrow.setImageDrawable(null);
                } else {
                    // Folders get a placeholder icon and the arrow, and size and time are hidden;
                    // the checkbox hidden here is set again below by the editMode branch.
                    holder.icon.setImageResource(R.drawable.no_load);
                    holder.nameView.setText(file.getFname());
                    holder.sizeView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.arrow.setImageResource(R.drawable.backup_arrow);
                }
                // For any entry under an auto-album folder, the auto-album title replaces the size
                // text and makes it visible.
                if (AppConfig.pendingValues.containsValue(FileUtils.getParentFolderName(file.name))) {
                    holder.sizeView.setText(R.string.auto_album_title);
                    holder.sizeView.setVisibility(View.VISIBLE);
                }
                (new StringBuilder("yunFile.thumb = ")).append(file.thumb).toString();
                if (file.thumb != null) {
                    // A non-null return is applied at once; otherwise the icon set above stays
                    // until the callback may replace it.
                    Drawable drawable1 = browse.thumbnailLoader.loadDrawableAtPosition(file.thumb, i, new CloudPhotoImageCallback(this, file, i));
                    if (drawable1 != null) {
                        (new StringBuilder("imageCache pos 1 = ")).append(i).toString();
                        holder.icon.setImageDrawable(drawable1);
                    }
                }
                // In edit mode the check state comes from browse.selectedFiles keyed by nid, and
                // the arrow gives way to the checkbox.
                if (browse.editMode) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(browse.selectedFiles.get(file.nid) != null);
                    holder.arrow.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.checkBox.setChecked(false);
                    holder.arrow.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }
}
