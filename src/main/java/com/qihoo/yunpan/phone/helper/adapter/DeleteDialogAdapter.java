/*
 * Lists FileNodes for a dialog, one row each with an icon, the name and the size. getView reuses a
 * DeleteDialogHolder from recycled rows and first picks a type icon from the name's extension. It
 * then overrides that icon for folders, which also hide the size. For category-1 files it may load
 * a thumbnail instead.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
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

import java.util.List;

public class DeleteDialogAdapter extends BaseAdapter {

    private List<FileNode> items;


    /**
     * The list is stored as given rather than copied, so later changes to it show up on the next
     * redraw; a null list gives zero rows.
     */
    public DeleteDialogAdapter(Context context, List<FileNode> list) {
        items = list;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        DeleteDialogHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.delete_dialog_list_item, viewGroup, false);
            holder = new DeleteDialogHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.txt);
            holder.detail = (TextView) convertView.findViewById((R.id.detail));
            convertView.setTag(holder);
        } else {
            holder = (DeleteDialogHolder) convertView.getTag();
        }

        FileNode item = items.get(i);

        holder.name.setText(item.name);

        String name = item.name;
        String extension = FileTypeUtils.getFileType(name);
        // This default icon comes from the extension and is replaced below for folders or
        // thumbnails.
        int resource = FileTypeUtils.getIconResource(extension);
        holder.icon.setImageResource(resource);

        // The folder icon overrides the extension icon. The size line is looked up by id and
        // hidden.
        if (item.type == 1L) { //如果文件夹
            holder.icon.setImageResource(R.drawable.ic_type_folder); //设置文件夹图片
            convertView.findViewById(R.id.detail).setVisibility(View.GONE); //隐藏文件明细
        } else if (item.fileCategory == 1) {
            // When supportsThumbnail(item, 1) is false, a thumbnail load starts without a
            // listener. Otherwise any pending load on this recycled icon is cancelled and the
            // default image is shown, so an old thumbnail can't land on it.
            if (!ImageLoadHelper.supportsThumbnail(item, 1)) {
                ImageLoadHelper.displayThumbnail(item, holder.icon, null);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.icon);
                holder.icon.setImageResource(R.drawable.img_default);
            }
            // Non-folder rows must make the detail visible again, because a recycled folder row
            // may have left it hidden.
            holder.detail.setText(ViewUtils.formatSize(item.countSize));
            convertView.findViewById(R.id.detail).setVisibility(View.VISIBLE);
        } else {
            holder.detail.setText(ViewUtils.formatSize(item.countSize));
            convertView.findViewById(R.id.detail).setVisibility(View.VISIBLE);
        }
        return convertView;
    }


}
