/*
 * Holds the provider authority that each contract URI here is built on, along with directory and
 * item MIME types.
 */
package com.qihoo.yunpan.db.dao;

public final class UploadFileContract {
	/**
	 * The authority for the upload file provider
	 */
	public static final String AUTHORITY = "com.qihoo.yunpan.provider.uploadfile";

	public static final String MIME_TYPE_DIR = "vnd.android.cursor.dir/vnd.qihoo.yunpan";

	public static final String MIME_TYPE_ITEM = "vnd.android.cursor.item/vnd.qihoo.yunpan";
}
