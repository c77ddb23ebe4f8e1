/*
 * Orders File objects alphabetically by name, ignoring case, so "apple" comes before "Banana" and
 * "a.txt" equals "A.TXT". A null argument compares as 0.
 */
package com.qihoo.yunpan.group.file;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
	
	@Override
	public int compare(Object obj1, Object obj2) {
		if (obj1 != null && obj2 != null) {
			File file1 = (File) obj1;
			File file2 = (File) obj2;
			if (file1 != null && file2 != null)
				return file1.getName()
						.compareToIgnoreCase(file2.getName());
		}
		return 0;
	}

}
