/*
 * Folder comparator used by FileGrouper. compareEmptyNames compares names only when both are empty
 * strings, and "".compareTo("") is 0, so every pair compares equal and a stable sort leaves
 * folders in their input order.
 */
package com.qihoo.yunpan.filegroup;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.Comparator;

/**
 * Used while sorting folders.
 */
final class FolderComparator implements Comparator {
   final FileGrouper owner;
   
   FolderComparator(FileGrouper grouper) {
      super();
      owner = grouper;
   }
   
   /**
    * 文件夹比较，只有两个名称都为空串时才比较名称
    */
   private static int compareEmptyNames(YunFile f1, YunFile f2) {
      int ret = 0;
      
      if (f1 != null && f2 != null) {
         if (f1.name != null && f1.name.equals("")
               && f2.name != null && f2.name.equals("")) {
            return f1.name.compareTo(f2.name);
         }
      }
      
      return ret;
   }
   
   @Override
   public int compare(Object o1, Object o2) {
      return compareEmptyNames((YunFile) o1, (YunFile) o2);
   }
}
