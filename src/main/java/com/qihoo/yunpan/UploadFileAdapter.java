/*
 * List adapter for the upload file browser, where each row shows one File from the files list.
 * Folders get a folder icon and an arrow. Plain files get a type icon from their extension, a
 * formatted size and a checkbox. Rows are reused through a view holder stored in the view's tag. A
 * file's checkbox is ticked only when the app's localFiles map has an entry under that file name
 * with the same absolute path. Checkbox taps go back to the activity through
 * UploadFileCheckListener.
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
import java.util.ArrayList;

final class UploadFileAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    ArrayList<File> files;
    final UploadFileActivity activity;

    public UploadFileAdapter(UploadFileActivity activity1, ArrayList arraylist, Context context)
    {
        super();
        activity = activity1;
        files = arraylist;
        inflater = LayoutInflater.from(context);
    }

    /**
     * This only swaps the list reference. The list view redraws only after notifyDataSetChanged is
     * called.
     */
    public final void setFiles(ArrayList<File> arraylist)
    {
        files = arraylist;
    }

    public final int getCount()
    {
        int i;
        // A null list counts as empty, so the list view shows no rows.
        if(files == null)
            i = 0;
        else
            i = files.size();
        return i;
    }

    public final Object getItem(int i)
    {
        return files.get(i);
    }

    public final long getItemId(int i)
    {
        // The position doubles as the id, matching the index used by getItem.
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        UploadFileViewHolder uploadfileviewholder;
        View view1;
        // A null convertView means there is no row to reuse. A new row is inflated, its child
        // views are looked up once, and they are cached in a holder that becomes the tag.
        if(view == null)
        {
            view1 = inflater.inflate(R.layout.upload_file_item, null);
            uploadfileviewholder = new UploadFileViewHolder(activity);
            uploadfileviewholder.icon = (ImageView)view1.findViewById(R.id.iv_upload_item_fileicon);
            uploadfileviewholder.name = (TextView)view1.findViewById(R.id.tv_upload_item_filename);
            uploadfileviewholder.size = (TextView)view1.findViewById(R.id.tv_upload_item_fliesize);
            uploadfileviewholder.arrow = (ImageView)view1.findViewById(R.id.iv_arrow);
            uploadfileviewholder.checkBox = (CheckBox)view1.findViewById(R.id.cb_upload_item);
            view1.setTag(uploadfileviewholder);
        } else
        {
            view1 = view;
            uploadfileviewholder = (UploadFileViewHolder)view.getTag();
        }
        File file = files.get(i);
        // The holder is the row's tag, so code given only the row view can reach the file it
        // currently shows.
        uploadfileviewholder.file = file;
        if(file.isDirectory())
        {
            uploadfileviewholder.icon.setImageResource(R.drawable.folder);
            uploadfileviewholder.name.setText(file.getName());
            // Every visibility is set in both branches because a recycled row may last have shown
            // the other kind of entry.
            uploadfileviewholder.size.setVisibility(View.GONE);
            uploadfileviewholder.arrow.setVisibility(View.VISIBLE);
            uploadfileviewholder.checkBox.setVisibility(View.GONE);
        } else
        {
            String s = FileUtils.getFileExtension(file.getName());
            uploadfileviewholder.icon.setImageResource(FileUtils.getFileIconRes(s));
            uploadfileviewholder.name.setText(file.getName());
            uploadfileviewholder.size.setText(FileUtils.formatFileSize(file.length()));
            uploadfileviewholder.size.setVisibility(View.VISIBLE);
            uploadfileviewholder.arrow.setVisibility(View.GONE);
            uploadfileviewholder.checkBox.setVisibility(View.VISIBLE);
            // Both name and path must match. For example, with /a/x.jpg stored under x.jpg, the
            // row for /b/x.jpg shows unticked. Setting false explicitly clears a tick left over
            // from a recycled row.
            if(activity.app.localFiles.get(file.getName()) != null && activity.app.localFiles.get(file.getName()).getAbsolutePath().equals(file.getAbsolutePath()))
                uploadfileviewholder.checkBox.setChecked(true);
            else
                uploadfileviewholder.checkBox.setChecked(false);
            // A new listener is attached on each bind and replaces the one from the row's previous
            // use.
            uploadfileviewholder.checkBox.setOnClickListener(new UploadFileCheckListener(this));
        }
        return view1;
    }
}
