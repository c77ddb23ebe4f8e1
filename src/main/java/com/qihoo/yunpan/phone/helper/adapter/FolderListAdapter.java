/*
 * Supplies rows for a list of cloud folder nodes in which only nodes of type 1 can be picked,
 * while other rows are drawn with a visible hover overlay. The node list is replaced through
 * setFolders, which does not notify, or through updateFolders, which does. getView inflates a row
 * once, caches its child views in a FolderViewHolder kept in the row's tag, and then chooses the
 * icon: the folder drawable for type 1, a thumbnail or the default image for category 1, and
 * otherwise an icon chosen from the file name's type.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择云盘目录列表的Adapter
 *
 */
public class FolderListAdapter extends BaseAdapter {

    private List<FileNode> folders;

    /**
     * The context is not kept; getView takes its inflater from the parent view's context instead.
     */
    public FolderListAdapter(Context context) {
    }

    /**
     * The list is swapped without notifying observers, so the caller must call
     * notifyDataSetChanged, or use updateFolders, for the list to redraw.
     */
    public void setFolders(List<FileNode> folders) {
        this.folders = folders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getFolderAt, isEnabled and getView assume a non-null
        // list and a position below getCount.
        return folders != null ? folders.size() : 0;
    }

    public FileNode getFolderAt(int pos) {
        return folders.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getFolderAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the same id can refer to a different node after the
        // list is replaced.
        return position;
    }

    public void updateFolders(ArrayList<FileNode> currentFolderChildrenNodes) {
        folders = currentFolderChildrenNodes;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // This returns false because isEnabled differs from row to row, and the list then asks
        // isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Any type value other than 1 disables the row, and getView shows the hover overlay on
        // those rows.
        return getFolderAt(position).type == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        FolderViewHolder viewHolder;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(R.layout.select_cloud_dir_item, parent, false);
            viewHolder = new FolderViewHolder(this);
            viewHolder.icon = (ImageView) v.findViewById(R.id.icon);
            viewHolder.nameText = (TextView) v.findViewById(R.id.txt);
            viewHolder.detailText = (TextView) v.findViewById(R.id.detail);
            viewHolder.hoverView = v.findViewById(R.id.hover);
            //详细信息不显示
            v.findViewById(R.id.detail).setVisibility(View.GONE);
            v.setTag(viewHolder);
        } else {
            viewHolder = (FolderViewHolder) v.getTag();
        }
        int resId;
        FileNode file = folders.get(position);
        viewHolder.nameText.setText(file.name);
        String fileType = FileTypeUtils.getFileType(file.name);
        resId = FileTypeUtils.getIconResId(fileType);
        // Any pending image request on this reused ImageView is cancelled, so a load started for
        // the row's previous node cannot overwrite the new icon.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.icon);
        if (file.type == 1) {
            viewHolder.icon.setImageResource(R.drawable.ic_type_folder);
            ViewUtils.setVisibility(viewHolder.detailText, View.GONE);
            viewHolder.nameText.setGravity(Gravity.CENTER);
        } else {
            viewHolder.nameText.setGravity(Gravity.BOTTOM);
            if (file.fileCategory == 1) {
                if (!ImageLoadHelper.supportsThumbnail(file, 1)) {
                    ImageLoadHelper.displayThumbnail(file,
                            viewHolder.icon, null);
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(viewHolder.icon);
                    viewHolder.icon.setImageResource(R.drawable.img_default);
                }
            } else {
                viewHolder.icon.setImageResource(resId);
            }
            // The detail view is hidden at inflation and again for type 1, so every other node has
            // to make it visible here after filling in the formatted countSize.
            viewHolder.detailText.setText(ViewUtils.formatSize(file.countSize));
            ViewUtils.setVisibility(viewHolder.detailText, View.VISIBLE);
        }

        // Both the enabled state and the overlay are set on every call because recycled rows keep
        // whatever state their previous node left.
        v.setEnabled(isEnabled(position));
        viewHolder.hoverView.setVisibility(isEnabled(position) ? View.GONE : View.VISIBLE);
        return v;
    }


}
