/*
 * Orders group files by name with a Collator for Locale.CHINA and multiplies its result by the
 * order given to the constructor, so 1 keeps collator order and -1 reverses it. A null file or an
 * empty name compares as 0 against anything. Example: with order -1 and names "a" and "b", the
 * collator result is negative, becomes positive, and "b" sorts first.
 */
package com.qihoo.yunpan.filegroup;

import android.text.TextUtils;

import com.qihoo.yunpan.group.http.model.GroupFile;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class GroupFileNameComparator implements Comparator {
   
   private int sortOrder = -1;
   
   private Collator collator = null;
   
   public GroupFileNameComparator(final int order) {
      super();
      sortOrder = order;
      collator = Collator.getInstance(Locale.CHINA);
   }
   
   private int compareFileNames(GroupFile f1, GroupFile f2) {
      int ret = 0;
      
      if (f1 == null || f2 == null || 
            TextUtils.isEmpty(f1.getName()) || TextUtils.isEmpty(f2.getName())) {
         return ret;
      }
      
      ret = collator.compare(f1.getName(), f2.getName()) * sortOrder;
      
      return ret;
   }
   
   @Override
   public int compare(Object o1, Object o2) {
      int ret = 0;
      final GroupFile f1 = (GroupFile) o1;
      final GroupFile f2 = (GroupFile) o2;
      if (f1 == null || f2 == null || 
            TextUtils.isEmpty(f1.getName()) || TextUtils.isEmpty(f2.getName())) {
         return ret;
      }
      ret = collator.compare(f1.getName(), f2.getName()) * sortOrder;
      return ret;
   }

}
