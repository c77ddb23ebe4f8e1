/*
 * Feeds an array of downloaded files to a list view and tracks which of them the user has checked.
 * Each bind fills the row with the name, a type icon or a thumbnail loaded from the file, and the
 * size, then attaches fresh check and click listeners. checkedFiles is shared with
 * CheckChangeListener. Every change made through these classes is followed by selectionListener,
 * when set.
 */
package com.qihoo.yunpan.safebox.webimpl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.ui.ImageLoader;

import java.io.File;
import java.util.HashSet;

class DownloadedAdapter extends BaseAdapter
{
    final SbDownloadManagerActivity activity;

    /**
     * Membership follows File equality, which compares paths. setData leaves this set alone, so a
     * checked file that has dropped out of the listing stays counted until it is cleared or
     * removed.
     */
    HashSet<File> checkedFiles = new HashSet<File>();

    private File[] data;

    Runnable selectionListener;

    public DownloadedAdapter(SbDownloadManagerActivity activity, File[] data,
            Runnable selectionListener)
    {
        this.activity = activity;
        this.data = data;
        this.selectionListener = selectionListener;
    }

    public void setData(File[] data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A null array shows as an empty list.
        return data != null ? data.length : 0;
    }

    @Override
    public File getItem(int position)
    {
        return data == null ? null : data[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent)
    {
        ViewHolder vh;
        if (convertView == null)
        {
            convertView = View.inflate(activity, R.layout.sb_download_list_item, null);
            vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.icon);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.status = (TextView) convertView.findViewById(R.id.status);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        File f = getItem(index);
        final String fileName = f.getName();
        vh.name.setText(fileName);
        if (CommonUtils.isImageFile(fileName))
        {
            vh.icon.setImageResource(R.drawable.img_default);
            ImageLoader.loadImage(vh.icon, f.getAbsolutePath());
        }
        else
        {
            vh.icon.setImageResource(FileTypeUtils.getIconResId(FileTypeUtils.getExtension(f
                    .getAbsolutePath())));
        }
        vh.status.setText(CommonUtils.formatFileSize(f.length()));

        // The old listener is detached first. Otherwise setChecked on a recycled row would fire
        // the previous row's listener and add or remove that row's file.
        vh.checkBox.setOnCheckedChangeListener(null);
        vh.checkBox.setChecked(checkedFiles.contains(f));
        vh.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, f));

        convertView.setOnClickListener(new ItemClickListener(this, f));
        return convertView;
    }

    public void clearAll()
    {
        checkedFiles.clear();
        notifyDataSetChanged();
        if (selectionListener != null)
        {
            selectionListener.run();
        }
    }

    public void selectAll()
    {
        // Assumes data is not null; setData and the constructor do not check it.
        for (File f : data)
        {
            checkedFiles.add(f);
        }
        notifyDataSetChanged();
        if (selectionListener != null)
        {
            selectionListener.run();
        }
    }

    public boolean remove(File object)
    {
        boolean b = checkedFiles.remove(object);
        if (selectionListener != null)
        {
            selectionListener.run();
        }
        return b;
    }

    /**
     * Returns the live set, so callers that remove from it, like the delete action, change the
     * selection directly.
     */
    public HashSet<File> getCheckedFile()
    {
        return checkedFiles;
    }

    public int getCheckedSize()
    {
        return checkedFiles.size();
    }
}
