/*
 * Orders File objects newest first by lastModified. A later time sorts before an earlier one,
 * equal times give 0, and a null on either side also gives 0.
 */
package com.qihoo.yunpan.group.file;

import java.io.File;
import java.util.Comparator;

// 文件最近修改时间的比较器
final class FileModifiedComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		if (arg0 != null && arg1 != null) {
			File file1 = (File) arg0;
			File file2 = (File) arg1;
			if (file1 != null && file2 != null)
				return file1.lastModified() > file2.lastModified() ? -1
						: (file1.lastModified() == file2.lastModified() ? 0 : 1);
		}
		return 0;
	}
}
