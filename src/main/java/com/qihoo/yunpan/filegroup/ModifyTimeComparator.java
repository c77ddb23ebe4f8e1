/*
 * Orders files by modify_time for FileGrouper's image sections, with the direction set by
 * sortOrder. compare returns sortOrder when the first file is newer, its negation when it is
 * older, and 0 for equal times or a null file. Example: times 200 and 100 with sortOrder -1 give
 * -1, so the newer file sorts first; with 1 it sorts last.
 */
package com.qihoo.yunpan.filegroup;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.Comparator;

final class ModifyTimeComparator implements Comparator {
   /**
    * 排序时比较用的
    */
   private final int sortOrder;
   final FileGrouper owner;
   
   ModifyTimeComparator(FileGrouper grouper, final int order) {
      super();
      owner = grouper;
      sortOrder = order;
   }
   
   /**
    * 比较修改时间
    * @return sortOrder为-1时，新的文件排列在旧的文件上面
    */
  private int compareModifyTime(YunFile f1, YunFile f2) {
      int ret = 0;
      
      if (f1 == null || f2 == null) {
         return ret;
      }
     // 新的文件排列在旧的文件下面, sortOrder为1 。-1是相反的情况
      if (f1.modify_time > f2.modify_time) {
          return sortOrder;
       } else if (f1.modify_time != f2.modify_time) {
          return sortOrder * -1;
       }
       return 0;

   }
   
   @Override
   public int compare(Object o1, Object o2) {
      
      int ret = 0;
      
      final YunFile f1 = (YunFile) o1;
      final YunFile f2 = (YunFile) o2;
      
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
   
   
}
