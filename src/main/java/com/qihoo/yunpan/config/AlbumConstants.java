package com.qihoo.yunpan.config;

import android.os.Environment;

/**
 * Photo folders the album screens put first. A folder's bucket id is the hash of its lower-cased
 * path, as the media store gives it.
 */
public final class AlbumConstants {
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath();

	/** Listed first and selected for backup unless the user chose otherwise. */
	public static final String[] HIDDEN_ALBUM_NAMES = { ROOT + "/DCIM/Camera" };

	/** Folders that cameras write to; listed next and offered for automatic backup. */
	public static final String[] CAMERA_ALBUM_NAMES = { ROOT + "/DCIM/Camera", ROOT + "/DCIM/100MEDIA", ROOT + "/DCIM/100ANDRO" };

	private AlbumConstants() {
	}
}
