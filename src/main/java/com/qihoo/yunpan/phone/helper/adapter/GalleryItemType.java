package com.qihoo.yunpan.phone.helper.adapter;

/**
 * Kinds of gallery rows. Reordering them changes each ordinal().
 */
public enum GalleryItemType {   
	NewAlbum, 	// 新建相册按钮
	Title, 		// 标题项
	Folder, 	// 文件夹项
	Image, 		// 图片 
	File, 		// 普通文件
}
