package com.qihoo.yunpan.core.beans.media;

import android.provider.MediaStore;

import java.util.HashMap;

/**
 * One photo album on the phone (a media store bucket), as LocalDataManager lists it.
 */
public class AlbumInfo {
	/** Orientation of the album's images. */
	public int orientation;
	/** Path of a file in the album. */
	public String path;
	/** Bucket id. */
	public String bucketId;
	/** Bucket name. */
	public String bucketName;
	/** Number of photos and videos. */
	public int count;
	/** Media store ids of the four newest items, newest first. */
	public int firstId;
	public int secondId;
	public int thirdId;
	public int fourthId;
	/** Content uris of the newest items, by position. */
	public HashMap<Integer, String> uris = new HashMap<Integer, String>();
	/** Date of the newest item. */
	public String date;
	/** Mime type of the items whose ids firstId..fourthId hold when uris is empty (the album of recent items). */
	public String mimeType;
	/** Label shown under the name: camera, screenshots. */
	public String label;

	/** Content uri of the index-th newest item, or null. */
	public String getImageUri(int index) {
		String uri = uris.get(index);
		if (uri == null) {
			int id = index == 0 ? firstId : index == 1 ? secondId : index == 2 ? thirdId : index == 3 ? fourthId : 0;
			if (id > 0) {
				uri = (mimeType != null && mimeType.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI) + "/" + id;
			}
		}
		return uri;
	}
}
