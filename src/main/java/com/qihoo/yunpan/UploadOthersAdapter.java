/*
 * Binds each scanned File to a reused upload_file_item row and keeps the row's views in an
 * OthersViewHolder stored as its tag. setFiles replaces the whole list. The check state is read
 * from app.localFiles by absolute path each time a row is bound, so rows only show selection
 * changes after the list redraws.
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

/**
 * Rows of the "other files" list: icon, name, size and a check box that shows whether the file
 * is chosen (app.localFiles, keyed by path).
 */
final class UploadOthersAdapter extends BaseAdapter {
	private final UploadOthersActivity activity;
	private final LayoutInflater inflater;
	private ArrayList<File> files;

	UploadOthersAdapter(UploadOthersActivity activity, ArrayList<File> files, Context context) {
		this.activity = activity;
		this.files = files;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
	 * UploadOthersHandler does after a scan.
	 */
	final void setFiles(ArrayList<File> files) {
		this.files = files;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the adapter can be attached before any scan result
		// arrives.
		return files == null ? 0 : files.size();
	}

	@Override
	public final Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OthersViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.upload_file_item, null);
			holder = new OthersViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_upload_item_fileicon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_upload_item_filename);
			holder.size = (TextView) convertView.findViewById(R.id.tv_upload_item_fliesize);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_upload_item);
			convertView.setTag(holder);
		} else {
			holder = (OthersViewHolder) convertView.getTag();
		}
		File file = files.get(position);
		// Rows are recycled, so the File is set again on every bind.
		holder.file = file;
		holder.icon.setImageResource(FileUtils.getFileIconRes(FileUtils.getFileExtension(file.getName())));
		holder.name.setText(file.getName());
		holder.size.setText(FileUtils.formatFileSize(file.length()));
		// Checked exactly when app.localFiles holds the file's absolute path as a key. Setting it
		// on every bind stops a recycled row from keeping an old mark.
		holder.checkBox.setChecked(activity.app.localFiles.containsKey(file.getAbsolutePath()));
		return convertView;
	}
}
