package com.qihoo.yunpan;

/**
 * Display states of a file list screen, one value held at a time.
 */
enum ViewState {
	/**
	 * 显示文件列表
	 */
	Grid,
	/**
	 * 显示错误对话框
	 */
	Error,
	/**
	 * 显示进度条
	 */
	Progress,
	/**
	 * 显示空文件夹
	 */
	Empty,
	/** The list shown (list screens). */
	List,
	/** No albums (GroupPhotoActivity). */
	AlbumsEmpty,
	/** An album without photos (GroupPhotoActivity). */
	PhotosEmpty
}
