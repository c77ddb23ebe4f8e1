/*
 * Lists the files of a local folder for the folder picker. Folders are selectable rows; other
 * files are greyed by a hover overlay. setFiles swaps in a new list and refreshes. getView reuses
 * rows through SdcardDirViewHolder and fills the icon and name, plus the size for files only.
 * isEnabled decides both whether a row can be clicked and whether its overlay shows.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

class SdcardDirAdapter extends BaseAdapter {
	final SelectSdcardDirActivity activity;
	ArrayList<File> files;
	HashMap<String, File> fileMap = new LinkedHashMap<String, File>();
	
	SdcardDirAdapter(SelectSdcardDirActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object getItem(int position) {
		return getFile(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows before setFiles is called.
		return files == null ? 0 : files.size();
	}
	
	public File getFile(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setFiles(ArrayList<File> files) {
		// Keeps the caller's list by reference; later changes to it show after the next notify.
		this.files = files;
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Only folders are enabled, so tapping a plain file does nothing.
		return getFile(position).isDirectory();
	}
	
	@Override
	public View getView(int position, View convert,
			                        ViewGroup parent) {
		
		SdcardDirViewHolder viewHolder;
		// 初始化
		if (convert == null) {
			convert = LayoutInflater.from((parent).getContext()).inflate(
					R.layout.upload_file_item, null);
			viewHolder = new SdcardDirViewHolder(this);
			// 图标
			viewHolder.icon = (ImageView) convert
					.findViewById(R.id.iv_upload_item_fileicon);
			// 文件名
			viewHolder.name = (TextView) convert
					.findViewById(R.id.tv_upload_item_filename);
			// 大小
			viewHolder.size = (TextView) convert
					.findViewById(R.id.tv_upload_item_fliesize);
			viewHolder.hover = convert
					.findViewById(R.id.hover);
			// The checkbox in the shared upload row layout is hidden in this picker.
			convert.findViewById(R.id.cb_upload_item).setVisibility(View.GONE);
			
			convert.setTag(viewHolder);
		} else {
			viewHolder = (SdcardDirViewHolder) convert.getTag();
		}
		
		File file = this.files.get(position);
		viewHolder.file = file;
		
		if (file.isDirectory()) {
			viewHolder.icon.setImageResource(R.drawable.ic_type_folder);
			
			// Folders hide the size. Files set it visible again, because a recycled row may have
			// had it hidden.
			ViewUtils.setVisibility(viewHolder.size, View.GONE);
		}
		else {
			int idRes = FileTypeUtils.getIconRes(FileTypeUtils.getExtension(file.getName()));
			viewHolder.icon.setImageResource(idRes);
			viewHolder.size.setText(ViewUtils.formatSize(file.length()));
			ViewUtils.setVisibility(viewHolder.size, View.VISIBLE);
		}
		
		viewHolder.name.setText(file.getName());
		// The overlay shows on every row that is not enabled, which means plain files.
		viewHolder.hover.setVisibility(isEnabled(position)
				                           ? View.GONE : View.VISIBLE);
		
		return convert;
	}
}
