package com.qihoo.yunpan.util;

import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;

/**
 * Names that photos and videos get in the cloud when they are uploaded from the album screens.
 */
public final class AlbumPathUtil {
	/** Cloud folder that automatic photo backup fills. */
	public static final String photoPath = AppConfig.BACKUP_IMAGE_PATH;

	private AlbumPathUtil() {
	}

	/** Cloud name of a photo: "PIC_<taken>_<hash>" plus the device suffix and its extension. */
	public static String buildRemotePath(PhotoAlbum album, String deviceSuffix) {
		return FileUtils.buildPhotoFileName(album._data, deviceSuffix);
	}

	/**
	 * Cloud name of a video: its own name with the suffix before the extension, or "VID_" and its
	 * modification time when it has no name.
	 */
	public static String buildFileName(String displayName, String dateModified, String suffix) {
		String name = TextUtils.isEmpty(displayName) ? "VID_" + dateModified : displayName;
		if (TextUtils.isEmpty(suffix)) {
			return name;
		}
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) + suffix + name.substring(dot) : name + suffix;
	}
}
