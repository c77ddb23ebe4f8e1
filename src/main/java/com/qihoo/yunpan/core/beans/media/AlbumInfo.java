package com.qihoo.yunpan.core.beans.media;

import android.provider.MediaStore;

import java.util.HashMap;

/**
 * One photo album on the phone (a media store bucket), as LocalDataManager lists it. The short
 * field names are the ones its callers use.
 */
public class AlbumInfo {
	/** Orientation of the album's images. */
	public int a;
	/** Path of a file in the album. */
	public String b;
	/** Bucket id. */
	public String c;
	/** Bucket name. */
	public String d;
	/** Number of photos and videos. */
	public int e;
	/** Media store ids of the four newest items, newest first. */
	public int f;
	public int g;
	public int h;
	public int i;
	/** Content uris of the newest items, by position. */
	public HashMap<Integer, String> j = new HashMap<Integer, String>();
	/** Date of the newest item. */
	public String k;
	/** Mime type of the items whose ids f..i hold when j is empty (the album of recent items). */
	public String l;
	/** Label shown under the name: camera, screenshots. */
	public String m;

	/** Content uri of the index-th newest item, or null. */
	public String getImageUri(int index) {
		String uri = j.get(index);
		if (uri == null) {
			int id = index == 0 ? f : index == 1 ? g : index == 2 ? h : index == 3 ? i : 0;
			if (id > 0) {
				uri = (l != null && l.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI) + "/" + id;
			}
		}
		return uri;
	}
}
