/*
 * Turns a flat list of cloud files into the rows of a three-column grid. group splits the input
 * into folders, images and other files through FileList, sorts each part in place, and appends
 * sections in that order: folders, one section per date label for images, then other files. Every
 * section starts with three Title rows, of which only the first is selectable. Its item rows
 * follow, padded with empty filler rows up to a multiple of three, so each title fills exactly one
 * grid line. extractFiles goes the other way and pulls the files back out of such a row list.
 */
package com.qihoo.yunpan.filegroup;

import android.text.TextUtils;

import com.qihoo.yunpan.GroupPhotoActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class FileGrouper {
   
   /**
    * Built once per grouper; groupByDate asks it for a label for each image's modify_time, and
    * images with the same label share one section.
    */
   private FileDateGroupHelper labelHelper = null;;
   
   public FileGrouper() {
      super();
      labelHelper = new FileDateGroupHelper();
   }
   
   /**
    * Date-grouped image rows are built here before padding, so they are selectable and typed
    * Image, unlike the filler rows added after them.
    */
   private static FileGroupItem createImageItem(YunFile yunFile) {
      FileGroupItem item = new FileGroupItem();
      item.file = yunFile;
      item.selectable = true;
      item.type = GroupType.Image;
      return item;
   }
   
   /**
    * Title and filler rows carry no file and are skipped, so the result holds only real files in
    * row order. When rows is null or empty, the given files list itself is returned, not a new
    * one; otherwise files is not read.
    */
   public static ArrayList<YunFile> extractFiles(List<FileGroupItem> rows, 
         ArrayList<YunFile> files) {
      ArrayList<YunFile> ret = new ArrayList<YunFile>();
      
      if (rows == null || rows.isEmpty()) {
         return files;
      }
      
      final int size = rows.size();
      for (int i = 0; i < size; ++i) {
         final FileGroupItem row = rows.get(i);
         if (row == null || row.file == null) {
            continue;
         } else {
            ret.add(row.file);
         }
      }
      
      return ret;
   }
   
   /**
    * Null or empty input returns an empty list before hasHeaderItem is touched. The cast below
    * needs allFiles to be an ArrayList, or a ClassCastException is thrown. isAsc gives sortOrder
    * -1, otherwise 1; with -1 the modify-time comparators put newer files first. Example: 4
    * folders and 5 images under one label give 3 + 4 + 2 = 9 folder rows and 3 + 5 + 1 = 9 image
    * rows.
    */
   public List<FileGroupItem> group(final List<YunFile> allFiles, final boolean isAsc) {
      List<FileGroupItem> list = new ArrayList<FileGroupItem>();
      
      final FileList filelist = new FileList();
      
      if (allFiles == null || allFiles.isEmpty()) {
         return list;
      }
      
      // The folder check below sets this flag when it meets a nid of -1, so the reset must come
      // before it.
      GroupPhotoActivity.hasHeaderItem = false;; //文件夹排序时遇到nid为-1的文件会置为true
      
      final ArrayList<YunFile> arrayList = (ArrayList<YunFile>) allFiles;
      final List<YunFile> onlyFolder = filelist.getOnlyFolder(arrayList);
      final ArrayList<YunFile> onlyImageFile = filelist.getOnlyImageFile(arrayList);
      final List<YunFile> onlyOtherFile =  filelist.getOnlyOtherFile(arrayList);
      
      if (onlyFolder != null && !onlyFolder.isEmpty()) {
         // Each folder is checked, a lone one too.
         for (YunFile folder : onlyFolder) {
            if ("-1".equals(folder.nid)) {
               GroupPhotoActivity.hasHeaderItem = true;
            }
         }
         // FolderComparator reports every pair as equal and Collections.sort is stable, so folders
         // keep the order in which FileList returned them.
         Collections.sort(onlyFolder, new FolderComparator(this));
         // Folder and other-file titles get the item count appended, so 4 folders give the
         // resource string followed by "(4)".
         addTitleRows(list, FileDateGroupHelper.getResourceString(R.string.filegroup_folder), onlyFolder);
         addImageRows(list, GroupType.Folder, onlyFolder);
      }
      
      int order = isAsc ? -1 : 1;
      
      // Images sit between folders and other files; groupByDate sorts onlyImageFile in place and
      // appends its own titled sections.
      groupByDate(onlyImageFile, list, order);
      
      if (onlyOtherFile != null && !onlyOtherFile.isEmpty()) {
         // Other files use the same time ordering as the images, so isAsc affects both sections
         // alike.
         Collections.sort(onlyOtherFile, new ModifyTimeReverseComparator(this, order));
         addTitleRows(list, FileDateGroupHelper.getResourceString(R.string.filegroup_other_file), onlyOtherFile);
         addImageRows(list, GroupType.File, onlyOtherFile);
      }

      return list;
   }

   /**
    * Does the same sorting and section building as the folder branch of group, without the nid
    * check that sets hasHeaderItem.
    */
   private boolean groupFolders(final List<YunFile> folders,
         List<FileGroupItem> output) {
      
      boolean ret = false;
      
      if (folders == null || folders.isEmpty()) {
         return ret;
      }
      
      final FolderComparator comparator = new FolderComparator(this);
      Collections.sort(folders, comparator);
      
      final String title = FileDateGroupHelper.getResourceString(R.string.filegroup_folder);
      ret = addTitleRows(output, title, folders);
      ret = addImageRows(output, GroupType.Folder, folders);
      
      return ret;
   }
   
   /**
    * Counterpart of the other-files branch of group: it sorts by modify time with sortOrder, then
    * appends a counted title and File rows padded to three columns.
    */
   private boolean groupOtherFiles(final List<YunFile> otherFiles,
         List<FileGroupItem> output, int sortOrder) {
      
      boolean ret = false;
      
      if (otherFiles == null || otherFiles.isEmpty()) {
         return ret;
      }
      
      Collections.sort(otherFiles, new ModifyTimeReverseComparator(this, sortOrder));
      
      final String title = FileDateGroupHelper.getResourceString(R.string.filegroup_other_file);
      addTitleRows(output, title, otherFiles);
      addImageRows(output, GroupType.File, otherFiles);
      
      return ret;
   }
   
   /**
    * Sorts the images in place by modify time, then buckets them by label in a LinkedHashMap,
    * which keeps labels in first-seen order, so sections follow the sorted images. Null entries
    * are dropped. Each bucket becomes three uncounted Title rows plus its items padded to a
    * multiple of three.
    */
   private void groupByDate(List<YunFile> allImageFiles, 
         List<FileGroupItem> output, int sortOrder) {
      
      final LinkedHashMap<String, List<FileGroupItem>> map = new LinkedHashMap<String, List<FileGroupItem>>();
      
      if (allImageFiles == null || allImageFiles.isEmpty()) {
         return;
      }
      
      final ModifyTimeComparator modifyTimeComparator = new ModifyTimeComparator(this, sortOrder);
      Collections.sort(allImageFiles, modifyTimeComparator);
      
      final int size = allImageFiles.size();
      
      for (int i = 0; i < size; ++i) {
        final YunFile yunFile = allImageFiles.get(i);
        if (yunFile == null) {
           continue;
        }
        
        final long modifyTime = yunFile.modify_time;
        final String label = labelHelper.getGroupLabel(modifyTime);
        
        final FileGroupItem item = createImageItem(yunFile);
        
        if (!map.containsKey(label)) {
           final List<FileGroupItem> rows = new ArrayList<FileGroupItem>();
           rows.add(item);
           map.put(label, rows);
        } else {
           List<FileGroupItem> rows = map.get(label);
           if (rows == null) {
              rows = new ArrayList<FileGroupItem>();
           }
           rows.add(item);
           map.put(label, rows);
        }
     }
      
      if (!map.isEmpty()) {
         final Set<String> titles = map.keySet();
         for (String title : titles) {
            if (!map.containsKey(title)) {
               continue;
            }
            final List<FileGroupItem> rows = map.get(title);
            if (rows == null || rows.isEmpty()) {
               continue;
            }
            // files is null here, so date titles carry no count.
            addTitleRows(output, title, null);
            padRows(output, GroupType.Image, rows);
         }         
      }
      
   }
   
   /**
    * Appends the non-null prepared rows, then adds 3 - count % 3 filler rows when count is not a
    * multiple of three. Fillers have no file and are not selectable, but they carry the given
    * type. Example: 7 rows give 7 % 3 = 1, so 2 fillers are added, 9 rows in all.
    */
   private static boolean padRows(List<FileGroupItem> list,
         GroupType type, List<FileGroupItem> rows) {
      boolean ret = false;
      
      if (list == null || rows == null || rows.isEmpty()) {
         return ret;
      }
      
      int count = 0;
      final int colums = 3;
      
      final int size = rows.size();
      for (int i = 0; i < size; i++) {
         final FileGroupItem row = rows.get(i);
         if (row != null) {
            list.add(row);
            ++count;
         }
      }
      
      final int mod = count % colums;
      if (mod != 0) {
         for (int i = 0; i < colums - mod; ++i) {
            final FileGroupItem row = new FileGroupItem();
            row.selectable = false;
            row.type = type;
            list.add(row);
         }
      }
      
      return ret;
   }
   
   private static void noOp() {
      
   }
   
   /**
    * Works like padRows, but builds a selectable row of the given type for each non-null file.
    * Null files are neither added nor counted, so padding depends on the rows actually added.
    */
   private static boolean addImageRows(List<FileGroupItem> list, 
         GroupType type, List<YunFile> files) {
      boolean ret = false;
      String firstImagePath = "";
      
      if (list == null || files == null || files.isEmpty()) {
         return ret;
      }
      
      int count = 0;
      final int colums = 3;
      final int size = files.size();
      for (int i = 0; i < size; i++) {
         final YunFile yunFile = files.get(i);
         if (yunFile == null) {
            continue;
         }

         final FileGroupItem row = new FileGroupItem();
         row.file = yunFile;
         row.selectable = true;
         row.type = type;
         list.add(row);
         ++count;
         if (TextUtils.isEmpty(firstImagePath)) {
            firstImagePath = yunFile.getPath();
         }
      }
      
      final int mod = count % colums;
      if (mod != 0) {
         for (int i = 0; i < colums - mod; ++i) {
            final FileGroupItem row = new FileGroupItem();
            row.selectable = false;
            row.type = type;
            list.add(row);
         }
      }
      
      return ret;
   }
   
   /**
    * Adds three Title rows so the title occupies one full line of the three-column grid, and only
    * the first is selectable. Returns true once all rows are added, and false when list is null or
    * adding throws; a throw partway through can leave fewer than three rows in list.
    */
   private static boolean addTitleRows(List<FileGroupItem> list, 
         String title, List<YunFile> files) {
      boolean ret = false;
      
      if (list == null) {
         return ret;
      }
      
      final int size = 3;
      try {
         for (int i = 0; i < size; ++i) {
            final FileGroupItem row = new FileGroupItem();
            
            //有子项目时标题后带上数量
            row.type = GroupType.Title;
            if (files != null && !files.isEmpty()) {
               row.title = title + "(" + files.size() + ")";
            } else {
               row.title = title;
            }
            
            if (i == 0) {
               row.selectable = true;
            } else {
               row.selectable = false;
            }
            
            list.add(row);
         }
      } catch (Exception e) {
         e.printStackTrace();
         return ret;
      }
      
      ret = true;
      
      return ret;
   }
   
}
