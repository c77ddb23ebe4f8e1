/*
 * Resolves a content Uri to a filesystem path by querying the activity's content resolver for the
 * MediaStore DATA column and reading that column from the first row. Any exception, including a
 * missing column, yields an empty string. The cursor is closed in finally whether or not the
 * lookup succeeds.
 */
package com.qihoo.yunpan.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * URI转换为本地路径的工具类
 * 
 */
public final class UriPathResolver {
	/**
	 * 根据Uri获取本地路径
	 * 
	 * @param activity
	 *            当前Activity
	 * @param uri
	 *            待处理URI
	 * @return 本地路径
	 */
	public static String getPathFromUri(Activity activity, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };

		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri, projection, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// With no rows, the getString call below throws, and the catch returns an empty
			// string.
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			return "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
