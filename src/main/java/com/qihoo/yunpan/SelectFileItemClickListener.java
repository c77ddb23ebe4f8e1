/*
 * A tapped file toggles its selection. A tapped folder becomes the new browse location: its name
 * and a separator are appended to the path, its nid is stored, its listing is loaded and the title
 * is updated.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.io.File;

/**
 * 选择文件界面列表项点击事件监听器（进入子文件夹或切换选中状态）
 */
final class SelectFileItemClickListener implements AdapterView.OnItemClickListener {
	final SendFileActivity$SelectFilesActivity activity;

	SelectFileItemClickListener(SendFileActivity$SelectFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		YunFile selected = activity.files.get(position);
		if (selected.isFile()) {
			activity.toggleSelection(view);
		} else if (selected.isFolder()) {
			// Example: currentPath "/docs/" and folder "photos" give "/docs/photos/", so the path
			// keeps ending in a separator.
			activity.currentPath = activity.currentPath + selected.getFname() + File.separator;
			activity.currentNid = selected.nid;
			activity.loadFileList(activity.currentNid);
			activity.showPathTitle(activity.currentPath);
		}
	}
}
