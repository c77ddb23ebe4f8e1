package com.qihoo.yunpan.group.file;

import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;
import java.util.Map;

/**
 * Helpers over the selected-files map of the group file list.
 */
public final class GroupFileUtils {

	private GroupFileUtils() {
	}

	/**
	 * The selected files in the map's order, null entries left out.
	 */
	public static ArrayList<GroupFile> valuesOf(Map<String, GroupFile> selected) {
		ArrayList<GroupFile> files = new ArrayList<GroupFile>();
		for (GroupFile file : selected.values()) {
			if (file != null) {
				files.add(file);
			}
		}
		return files;
	}
}
