/*
 * Feeds a list of local File entries into list rows. setFiles only swaps the list and does not
 * call notifyDataSetChanged, so the caller decides when rows refresh. getView inflates a row once,
 * keeps its child views in a FileItemHolder set as the view's tag, and refills that holder on
 * reuse. Folders get an arrow, and files get an icon and a formatted size.
 */
package com.qihoo.yunpan.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;

import java.io.File;
import java.util.List;

final class FileListAdapter extends BaseAdapter
{
  final GSelectSaveDirActivity activity;
  List<File> files = null;
  LayoutInflater inflater;

  public FileListAdapter(GSelectSaveDirActivity saveDirActivity, Context context)
  {
    this.activity = saveDirActivity;
    this.inflater = LayoutInflater.from(context);
  }

  public final void setFiles(List<File> fileList)
  {
    this.files = fileList;
  }

  @Override
  public final int getCount()
  {
    // A null list counts as zero rows, so the adapter can be attached before setFiles runs.
    return this.files == null ? 0 : this.files.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Expects a non-null list with an entry at this position.
    return this.files.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The position serves as the id, so ids hold only while the list is unchanged.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FileItemHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.upload_file_item, null);
      holder = new FileItemHolder(this.activity);
      holder.icon = ((ImageView)convertView.findViewById(R.id.iv_upload_item_fileicon));
      holder.name = ((TextView)convertView.findViewById(R.id.tv_upload_item_filename));
      holder.size = ((TextView)convertView.findViewById(R.id.tv_upload_item_fliesize));
      holder.arrow = ((ImageView)convertView.findViewById(R.id.iv_arrow));
      holder.checkBox = ((CheckBox)convertView.findViewById(R.id.cb_upload_item));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FileItemHolder)convertView.getTag();
    }
    File file = this.files.get(position);
    // With the file on the holder, an item click can recover the entry from the row view alone.
    holder.file = file;
    // Anything that is not a regular file, a folder included, takes this branch.
    if (!file.isFile())
    {
      holder.icon.setImageResource(R.drawable.folder);
      holder.name.setText(file.getName());
      // Each branch sets all three visibilities so a reused
      // row does not keep the other branch's state.
      holder.size.setVisibility(View.GONE);
      holder.arrow.setVisibility(View.VISIBLE);
      holder.checkBox.setVisibility(View.GONE);
      return convertView;
    }
    // The icon depends only on the extension taken from the file name.
    String extension = FileUtils.getFileExtension(file.getName());
    holder.icon.setImageResource(FileUtils.getFileIconRes(extension));
    holder.name.setText(file.getName());
    holder.size.setText(FileUtils.formatFileSize(file.length()));
    holder.size.setVisibility(View.VISIBLE);
    holder.arrow.setVisibility(View.GONE);
    holder.checkBox.setVisibility(View.GONE);
    return convertView;
  }
}
