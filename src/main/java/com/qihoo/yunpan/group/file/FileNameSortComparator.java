/*
 * Compares File objects by their names without regard to case. For example, "Zip" sorts after
 * "apple". Whenever either argument is null the result is 0.
 */
package com.qihoo.yunpan.group.file;

import java.io.File;
import java.util.Comparator;

// 内部类：文件按照名称排序
final class FileNameSortComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		if (arg0 != null && arg1 != null) {
			File file1 = (File) arg0;
			File file2 = (File) arg1;
			if (file1 != null && file2 != null)
				return file1.getName()
						.compareToIgnoreCase(file2.getName());
		}
		return 0;
	}

}
