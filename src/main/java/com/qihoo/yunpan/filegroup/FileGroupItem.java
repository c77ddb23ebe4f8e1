/*
 * One row of the grouped file grid: its kind, title text, whether it is selectable, and the file
 * or album it shows.
 */
package com.qihoo.yunpan.filegroup;

import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.db.dao.model.YunFile;

public final class FileGroupItem {
   public GroupType type = GroupType.File;
   
   public String title = "";
   
   public boolean selectable = false;
   
   public YunFile file = null;
   
   public PhotoAlbum album = null;
}
