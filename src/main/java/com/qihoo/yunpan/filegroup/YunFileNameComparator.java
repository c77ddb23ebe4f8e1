/*
 * Orders cloud files by their name field with a Collator for Locale.CHINA, multiplied by the
 * constructor's order, so 1 keeps collator order and -1 reverses it. A null file or an empty name
 * returns 0 against any other file. Example: with order -1 and names "a" and "b", the collator
 * result is negative, becomes positive, and "b" sorts first.
 */
package com.qihoo.yunpan.filegroup;

import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 文件名比较器
 * @see Comparator
 */
public final class YunFileNameComparator implements Comparator {
   private int sortOrder = -1;
   
   private Collator collator = null;
   
   public YunFileNameComparator(final int order) {
      super();
      sortOrder = order;
      collator = Collator.getInstance(Locale.CHINA);
   }
   
   /**
    * 文件名比较
    */
   private int compareFileNames(YunFile f1, YunFile f2) {
      int ret = 0;
      
      if (f1 == null || f2 == null || 
            TextUtils.isEmpty(f1.name) || TextUtils.isEmpty(f2.name)) {
         return ret;
      }
      
      ret = collator.compare(f1.name, f2.name) * sortOrder;
      
      return ret;
   }
   
   @Override
   public int compare(Object o1, Object o2) {
      int ret = 0;
      final YunFile f1 = (YunFile) o1;
      final YunFile f2 = (YunFile) o2;
      if (f1 == null || f2 == null || 
            TextUtils.isEmpty(f1.name) || TextUtils.isEmpty(f2.name)) {
         return ret;
      }
      ret = collator.compare(f1.name, f2.name) * sortOrder;
      return ret;
   }
}
