/*
 * Feeds the local folder picker's list with one row per File in the list given to setFiles. Row
 * views are recycled through a SaveDirItemHolder kept as each view's tag. Folders and files get
 * different row contents. Each holder records which File it now shows, so a click can find that
 * File.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Adapter for the local file list in the save-folder picker. Each row keeps a SaveDirItemHolder as
 * its view tag.
 */
final class SaveDirAdapter extends BaseAdapter
{
    final SelectSaveDirActivity activity;
    /**
     * Null until setFiles is called; until then getCount reports 0, so the list asks for no rows.
     */
    List<File> files;
    LayoutInflater inflater;
    
    public SaveDirAdapter(final SelectSaveDirActivity activity, final Context context) {
        this.activity = activity;
        this.files = null;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public final int getCount() {
        int size;
        if (this.files == null) {
            size = 0;
        }
        else {
            size = this.files.size();
        }
        return size;
    }
    
    @Override
    public final Object getItem(final int n) {
        // Expects a list already given to setFiles; the list view only passes positions below
        // getCount.
        return this.files.get(n);
    }
    
    @Override
    public final long getItemId(final int n) {
        // The position doubles as the id, so an id points at whatever File sits at that index in
        // the current list.
        return n;
    }
    
    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        SaveDirItemHolder fileItemHolder2;
        // A new row is inflated and its child views looked up once. A recycled row reuses the
        // holder from its tag instead of searching its views again.
        if (inflate == null) {
            inflate = this.inflater.inflate(R.layout.upload_file_item, (ViewGroup)null);
            fileItemHolder2 = new SaveDirItemHolder(this.activity);
            fileItemHolder2.icon = (ImageView)inflate.findViewById(R.id.iv_upload_item_fileicon);
            fileItemHolder2.name = (TextView)inflate.findViewById(R.id.tv_upload_item_filename);
            fileItemHolder2.size = (TextView)inflate.findViewById(R.id.tv_upload_item_fliesize);
            fileItemHolder2.arrow = (ImageView)inflate.findViewById(R.id.iv_arrow);
            fileItemHolder2.checkBox = (CheckBox)inflate.findViewById(R.id.cb_upload_item);
            inflate.setTag(fileItemHolder2);
        }
        else {
            fileItemHolder2 = (SaveDirItemHolder)inflate.getTag();
        }
        final File file = this.files.get(n);
        // This must be set on every bind, because a recycled holder still points at the File of
        // its earlier row.
        fileItemHolder2.file = file;
        // Anything that is not a regular file is drawn as a folder with an arrow.
        if (!file.isFile()) {
            fileItemHolder2.icon.setImageResource(R.drawable.folder);
            fileItemHolder2.name.setText(file.getName());
            fileItemHolder2.size.setVisibility(View.GONE);
            fileItemHolder2.arrow.setVisibility(View.VISIBLE);
            fileItemHolder2.checkBox.setVisibility(View.GONE);
        }
        else {
            // The icon is chosen from the extension of the name, and the size text is formatted
            // from file.length(). Both branches set every visibility, so a recycled folder row
            // does not keep its arrow when it shows a file.
            final String fileExtension = FileUtils.getFileExtension(file.getName());
            fileItemHolder2.icon.setImageResource(FileUtils.getFileIconRes(fileExtension));
            fileItemHolder2.name.setText(file.getName());
            fileItemHolder2.size.setText(FileUtils.formatFileSize(file.length()));
            fileItemHolder2.size.setVisibility(View.VISIBLE);
            fileItemHolder2.arrow.setVisibility(View.GONE);
            fileItemHolder2.checkBox.setVisibility(View.GONE);
        }
        return inflate;
    }
    
    /**
     * Stores the list reference as given; no copy is made and no change notification is sent.
     */
    public final void setFiles(final List<File> files) {
        this.files = files;
    }
}
