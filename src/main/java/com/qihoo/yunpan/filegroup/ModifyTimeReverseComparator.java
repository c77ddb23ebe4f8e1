/*
 * Same ordering as ModifyTimeComparator, used by FileGrouper for the other-files section. compare
 * returns sortOrder when the first file's modify_time is larger, its negation when smaller, and 0
 * when the times are equal or either file is null.
 */
package com.qihoo.yunpan.filegroup;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.Comparator;

/**
 * 按修改时间排序的比较器
 * @see Comparator
 */
final class ModifyTimeReverseComparator implements Comparator {
   /**
    * 排序时比较用的
    */
   private final int sortOrder;
   final FileGrouper owner;
   
   ModifyTimeReverseComparator(FileGrouper grouper, final int order) {
      super();
      owner = grouper;
      sortOrder = order;
   }
   
   private int compareModifyTime(YunFile f1, YunFile f2) {
      int ret = 0;
      
      if (f1 == null || f2 == null) {
         return ret;
      }
      
      if (f1.modify_time > f2.modify_time) {
          return sortOrder;
       } else if (f1.modify_time != f2.modify_time) {
          return sortOrder * -1;
       }
       return 0;

   }
   
   @Override
   public int compare(Object o1, Object o2) {
      return compareModifyTime((YunFile) o1, (YunFile) o2);
   }
}
