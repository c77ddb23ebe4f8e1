/*
 * Supplies the file-picker list from a list of YunFile entries that the activity swaps in through
 * setFiles. Each row shows an icon chosen by file extension (folders get the folder icon), the
 * name, and a checkbox that is ticked when the file's nid is found in the activity's
 * selectedFiles. A checkbox tap goes to SelectFileCheckClickListener, which passes the checkbox to
 * the activity's toggleSelection; the row's YunFile travels as the checkbox tag.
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

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

final class SelectFileAdapter extends BaseAdapter {
	final SendFileActivity$SelectFilesActivity activity;
	private Context context;
	private List<YunFile> files = new ArrayList<YunFile>();

	public SelectFileAdapter(SendFileActivity$SelectFilesActivity activity, List<YunFile> files, Context context) {
		this.activity = activity;
		this.files = files;
		this.context = context;
	}

	public final void setFiles(List<YunFile> files) {
		// Only swaps the reference; the caller must still call notifyDataSetChanged, as
		// SelectFilesListCallback does.
		this.files = files;
	}

	@Override
	public final int getCount() {
		return this.files != null ? this.files.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Out-of-range positions give null instead of throwing, e.g. position 5 when there are 5
		// files.
		return (position >= getCount() || position < 0) ? null : this.files.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		YunFile yunFile = (YunFile) getItem(position);

		LayoutInflater inflater = LayoutInflater.from(this.context);
		// A new row is inflated on every call and convertView is not reused, so no state from an
		// earlier row carries over.
		View view = inflater.inflate(R.layout.select_file_item, null);
		view.setTag(yunFile);

		ImageView icon = (ImageView) view.findViewById(R.id.file_icon);
		icon.setImageResource(FileUtils.getFileIconRes(FileUtils.getFileExtension(yunFile.name)));

		// Replaces the extension icon set just above, so folders always show the folder image.
		if (yunFile.isFolder()) {
			icon.setImageResource(R.drawable.folder);
		}

		((TextView) view.findViewById(R.id.file_name)).setText(yunFile.getFname());

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.setTag(yunFile);

		if (this.activity.selectedFiles.get(yunFile.nid) != null) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		// When opened from SendFileActivity folders cannot be ticked; INVISIBLE hides the checkbox
		// but keeps the space it takes up in the row.
		if (this.activity.fromTag != null && this.activity.fromTag.equals("SendFileActivity") && yunFile.isFolder()) {
			checkBox.setVisibility(View.INVISIBLE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
		}

		checkBox.setOnClickListener(new SelectFileCheckClickListener(this));
		return view;
	}
}
