package com.qihoo.yunpan.filegroup;

/**
 * Kind of grid cell. Padding rows reuse the type of their section.
 */
public enum GroupType {
   /**
    * 创建相册
    */
   NewAlbum,
   
   /**
    * 分组标题
    */
   Title,
   
   /**
    * 文件夹
    */
   Folder,
   
   /**
    * 图片
    */
   Image,
   
   /**
    * 其他文件
    */
   File
   
}
