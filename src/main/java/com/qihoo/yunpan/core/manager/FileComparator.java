package com.qihoo.yunpan.core.manager;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the files of a phone directory listing by name, ignoring case.
 */
class FileComparator implements Comparator<File> {
	final LocalDataManager owner;

	FileComparator(LocalDataManager owner) {
		this.owner = owner;
	}

	@Override
	public int compare(File f1, File f2) {
		return f1.getName().compareToIgnoreCase(f2.getName());
	}
}
