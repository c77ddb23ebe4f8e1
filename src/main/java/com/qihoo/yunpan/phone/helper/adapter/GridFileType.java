package com.qihoo.yunpan.phone.helper.adapter;

/**
 * 文件列表类型
 */
public enum GridFileType {
    /** 创建相册 */
    NewAlbum,
    /** 标题 */
    Title,
    /** 文件夹 */
    Folder,
    /** 图片 */
    Image,
    /** 文件 */
    File,
}
