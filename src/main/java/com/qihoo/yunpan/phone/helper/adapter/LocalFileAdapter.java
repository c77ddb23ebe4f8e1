/*
 * Keeps the folder's files in one list and the checked ones in a separate insertion-ordered set,
 * so check state is looked up per File and survives setFiles. getView sets each box from that set.
 * The box listener is attached once per inflated row and finds its file through the tag set in
 * getView, which the caller can pass to toggleChecked.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The files and folders of one folder of the phone, each with a check box; the box's tag is its
 * File, and a tap on it goes to checkListener.
 */
public class LocalFileAdapter extends BaseAdapter {
    private final View.OnClickListener checkListener;
    private ArrayList<File> files = new ArrayList<File>();
    /**
     * LinkedHashSet keeps the order files were checked, which getCheckedFiles returns, and ignores
     * a file added twice; membership uses File.equals, which compares paths.
     */
    private final LinkedHashSet<File> checked = new LinkedHashSet<File>();

    public LocalFileAdapter(View.OnClickListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * Adds or removes the file, since remove returns false when it was absent. There is no
     * notifyDataSetChanged here, because the tapped CheckBox has already toggled itself.
     */
    public void toggleChecked(File file) {
        if (!checked.remove(file)) {
            checked.add(file);
        }
    }

    public int getCheckedCount() {
        return checked.size();
    }

    public void clearChecked() {
        checked.clear();
        notifyDataSetChanged();
    }

    public void checkAll() {
        // Adds every entry of the current folder, folders included; files checked in other folders
        // stay checked.
        checked.addAll(files);
        notifyDataSetChanged();
    }

    public ArrayList<File> getCheckedFiles() {
        // A copy, in check order, so the caller can change it without touching the selection.
        return new ArrayList<File>(checked);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_file_item, parent, false);
            // Bound only when a row is inflated; recycled rows keep the same listener.
            convertView.findViewById(R.id.cb_upload_item).setOnClickListener(checkListener);
        }
        File file = files.get(position);
        ((TextView) convertView.findViewById(R.id.tv_upload_item_filename)).setText(file.getName());
        ((TextView) convertView.findViewById(R.id.tv_upload_item_fliesize)).setText(
                file.isDirectory() ? "" : FileTypeUtils.formatSize(file.length()));
        ((ImageView) convertView.findViewById(R.id.iv_upload_item_fileicon)).setImageResource(file.isDirectory()
                ? R.drawable.cloud_dir_icon : FileTypeUtils.getIconResId(FileTypeUtils.getExtension(file.getName())));
        CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_upload_item);
        // The tag is reset on every bind so a recycled box points at the file its row now shows.
        box.setTag(file);
        box.setChecked(checked.contains(file));
        return convertView;
    }
}
