/*
 * Sorts GroupInfo items by name using a Collator for the China locale, so Chinese names follow
 * that locale's collation.
 */
package com.qihoo.yunpan.group.file;

import android.text.TextUtils;

import com.qihoo.yunpan.group.http.model.GroupInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

// 群组按抬头排序的排序器
public final class GroupNameComparator implements Comparator{

	/**
	 * The collator result is multiplied by this sign. The constructor sets it to 1, giving
	 * ascending order.
	 */
	private int order = -1;
	private Collator collator = null;

	public GroupNameComparator() {
		order = 1;
		collator = Collator.getInstance(Locale.CHINA);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		if(obj1 != null && obj2 != null){
			GroupInfo info1 = (GroupInfo) obj1;
			GroupInfo info2 = (GroupInfo) obj2;
			// A null item, or one with an empty name, compares equal to everything.
			if(info1 != null && info2 != null
					&& !TextUtils.isEmpty(info1.name)
					&& !TextUtils.isEmpty(info2.name)){
				return collator.compare(info1.name, info2.name) * order;
			}
		}
		return 0;
	}
}
