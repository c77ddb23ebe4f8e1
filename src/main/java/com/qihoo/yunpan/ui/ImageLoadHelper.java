/*
 * Wraps the shared Universal Image Loader for file lists and previews. initImageLoader configures
 * caches and threads once; the display methods then turn a FileNode into a four-field key
 * (thumbnail URL, size tag, content hash, user qid) and pass it to the loader. Because the size
 * tag and qid are part of the key, each size and each account is cached separately. cacheFileName
 * and openConnection2 split such keys back into a disk file name and an HTTP request, and the icon
 * helpers pick a drawable from a category code or a guessed MIME type.
 */
package com.qihoo.yunpan.ui;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.ApiClient;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadHelper {
	/**
	 * Shared defaults, copied in initImageLoader: an 80 ms delay before each load, memory and disk
	 * caching, RGB_565 at 2 bytes per pixel instead of 4, and power-of-two downsampling.
	 */
	public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.delayBeforeLoading(80)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.build();

	/**
	 * Field delimiter inside composite keys; splitting them assumes no field before the last
	 * contains a space.
	 */
	private final static String SEPARATOR = " ";

	public static void displayThumbnail(FileNode fileNode,
			ImageView imageAware, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(buildCacheKey(fileNode, 1),
				imageAware, listener);
	}

	public static void displayPreview(FileNode fileNode,
			ImageView imageAware, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(buildCacheKey(fileNode, 2),
				imageAware, listener);
	}

	public static void displayThumbnailWithOptions(FileNode fileNode,
			ImageView imageAware, ImageLoadingListener listener, DisplayImageOptions options) {
		// Uses the size-2 key, the same one displayPreview uses, with caller-supplied options.
		ImageLoader.getInstance().displayImage(buildCacheKey(fileNode, 2),
				imageAware, options, listener);
	}

	public static void displayLocalFile(ImageView imageAware, String filePath) {
		ImageLoader.getInstance().displayImage("file://" + filePath, imageAware);
	}

	public static void displayLocalFileWithOptions(ImageView imageAware,
			String filePath, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage("file://" + filePath, imageAware, options);
	}

	public static boolean supportsThumbnail(FileNode fileNode, int size) {
		return false;
	}

	public static void setFolderIcon(ImageView iconView) {
		iconView.setImageResource(R.drawable.ic_type_folder);
	}

	/**
	 * Type 1 marks a folder and skips both lookups. Returns false only when setNullOnFail is false
	 * and neither lookup matched, leaving the view untouched.
	 */
	public static boolean setFileIcon(FileNode fileNode, ImageView iconView,
			boolean setNullOnFail) {
		boolean success = true;

		if (fileNode.type == 1L) {
			setFolderIcon(iconView);
		} else if (!setIconByType(iconView, fileNode.fileCategory)
				&& !setIconByMime(fileNode.name, iconView)) {
			// With the flag set, an unmatched file gets the unknown-type icon and the method still
			// reports success.
			if (setNullOnFail) {
				iconView.setImageResource(R.drawable.ic_type_unknow);
			} else {
				success = false;
			}
		}

		return success;
	}

	/**
	 * Codes map to icons as 1 image, 2 document, 3 music, 4 video and -1001 archive; any other
	 * code leaves the view unchanged and returns false.
	 */
	public static boolean setIconByType(ImageView iconView, int type) {
		boolean success = true;
		switch (type) {
		case 1:
			iconView.setImageResource(R.drawable.img_default);
			break;
		case 4:
			iconView.setImageResource(R.drawable.ic_type_video);
			break;
		case 3:
			iconView.setImageResource(R.drawable.ic_type_music);
			break;
		case 2:
			iconView.setImageResource(R.drawable.ic_type_doc);
			break;
		case -1001:
			iconView.setImageResource(R.drawable.ic_type_zip);
			break;
		default:
			success = false;
			break;
		}

		return success;
	}

	/**
	 * Matches by substring in a fixed order, and the first hit wins: application/msword yields the
	 * document icon, application/x-zip-compressed the archive icon. With no MIME type or no match,
	 * the view is unchanged and the result is false.
	 */
	public static boolean setIconByMime(String fileName, ImageView iconView) {
		boolean success = false;

		String mime = ViewUtils.getMimeType(fileName);
		if (mime != null) {
			if (mime.indexOf("image") != -1) {
				setIconByType(iconView, 1);
				success = true;
			} else if (mime.indexOf("video") != -1) {
				setIconByType(iconView, 4);
				success = true;
			} else if (mime.indexOf("audio") != -1) {
				setIconByType(iconView, 3);
				success = true;
			} else if (mime.indexOf("text") != -1
					|| mime.indexOf("msword") != -1) {
				setIconByType(iconView, 2);
				success = true;
			} else if (mime.indexOf("zip") != -1) {
				setIconByType(iconView, -1001);
				success = true;
			}
		}

		return success;
	}

	// Key format: "<url> <t1|t2> <hash> <uid>"
	public static String buildCacheKey(FileNode fileNode, int size) {
		CoreManager coreManager = CoreManager.getInstance();

		String fileHash = fileNode.fileHash;
		// Files without a content hash use the node id, so the third field is empty only if both
		// are.
		if (TextUtils.isEmpty(fileHash)) {
			fileHash = fileNode.nid;
		}

		if (size == 1) {
			// For both sizes the URL is built once and stored on the node, so later keys reuse it.
			if (TextUtils.isEmpty(fileNode.thumb1)) {
				fileNode.thumb1 = ApiClient.getThumbnailUrl(fileNode,
						size, coreManager.getSession().user);
			}
			return fileNode.thumb1 + " t1 " + fileHash
					+ SEPARATOR +coreManager.getSession().user.userCenterUser.qid;
		} else if (size == 2) {
			if (TextUtils.isEmpty(fileNode.thumb2)) {
				fileNode.thumb2 = ApiClient.getThumbnailUrl(fileNode,
						size, coreManager.getSession().user);
			}
			return fileNode.thumb2 + " t2 " + fileHash
					+ SEPARATOR +coreManager.getSession().user.userCenterUser.qid;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public static String buildTaggedKey(String url, String tag) {
		// Same four-field layout, with the tag in the hash position and the size tag fixed at t1.
		return url + " t1 " + tag + SEPARATOR + CoreManager.getInstance().getSession().user.userCenterUser.qid;
	}

	public static final String cacheFileName(String url) {
		if (url == null)
			throw new RuntimeException("url is null");

		String fileName = null;
		if (!url.startsWith("http")) {
			fileName = Integer.toString(url.hashCode());
		} else {
			int firstSpliter = url.indexOf(SEPARATOR);
			if (firstSpliter == -1) {
				fileName = Integer.toString(url.hashCode());
			} else {
				int secondSpliter = url.indexOf(SEPARATOR, firstSpliter + 1);
				int thirdSpliter = url.indexOf(SEPARATOR, secondSpliter + 1);

				String fileSize = url.substring(firstSpliter + 1, secondSpliter);
				fileName = url.substring(secondSpliter + 1, thirdSpliter) + "_";
				if (fileSize.equals("t1")) {
					fileSize = "t1_hd";
				}
				fileName += fileSize;
			}
		}

		return fileName;
	}
	
	public static final HttpURLConnection openConnection2(String backendUrl,
			int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = null;

		int pos0 = backendUrl.indexOf(SEPARATOR);
		if (pos0 == -1) {
			URL url = new URL(backendUrl);
			conn = (HttpURLConnection) url.openConnection();
		} else {
			int pos1 = backendUrl.indexOf(SEPARATOR, pos0 + 1);
			int pos2 = backendUrl.indexOf(SEPARATOR, pos1 + 1);
			String token = backendUrl.substring(pos2 + 1);
			backendUrl = backendUrl.substring(0, pos0);
			backendUrl = Uri.encode(backendUrl, "@#&=*+-_.,:!?()/~'%");

			URL url = new URL(backendUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Cookie", "token=" + token);
		}

		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);

		return conn;
	}
	
	/**
	 * Must run before any display method, as the loader singleton needs a configuration. Null
	 * arguments fall back to an external-storage folder, the library's base downloader, a
	 * hash-code file name generator and the library's default displayer.
	 */
	public static void initImageLoader(Context context, File cacheDir,
			BitmapDisplayer decoder, FileNameGenerator fileNameGenerator,
			ImageDownloader downloader) {
		if (cacheDir == null) {
			// E.g. package com.qihoo.yunpan gives <external storage>/com_qihoo_yunpan.
			cacheDir = new File(
					Environment.getExternalStorageDirectory().getPath(), context
							.getPackageName().replace('.', '_'));
		}

		if (!cacheDir.exists() || !cacheDir.isDirectory()) {
			// mkdir creates only the last folder, so a missing parent leaves the cache folder
			// absent.
			cacheDir.mkdir();
		}

		int memoryCacheSize;
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		int memoryClass = am.getMemoryClass();
		// Sized by the per-app heap class: 128 MB or more gets 10 MB, 64 to 127 MB gets 5 MB,
		// anything smaller 1 MB.
		if (memoryClass >= 128) {
			memoryCacheSize = 10 * 1024 * 1024;
		} else if (memoryClass >= 64) {
			memoryCacheSize = 5 * 1024 * 1024;
		} else {
			memoryCacheSize = 1024 * 1024;
		}

		Logger.debug(context.getApplicationInfo().packageName,
				"Using in memory cache with size of " + memoryCacheSize);

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
				.cloneFrom(defaultOptions);
		if (decoder != null) {
			optionsBuilder.displayer(decoder);
		}
		// This local copy shadows the static defaultOptions, which stays unchanged.
		DisplayImageOptions defaultOptions = optionsBuilder.build();

		// Three threads at priority 4, newest requests first (LIFO), one decoded size per key in
		// memory, and keys normalized by ImageMemoryCache.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(4)
				.denyCacheImageMultipleSizesInMemory().imageDownloader(downloader == null ? new BaseImageDownloader(context) : downloader)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new ImageMemoryCache(memoryCacheSize))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir, null,
						fileNameGenerator == null ? new HashCodeFileNameGenerator()
								: fileNameGenerator));

		ImageLoader.getInstance().init(builder.build());
	}

	/**
	 * Asks the media store for a micro thumbnail under each matching video row's id, extracting
	 * one from the file when none is stored. Every match sets the view again, so the last wins;
	 * with no match the view is untouched. The cursor is closed even if decoding throws.
	 */
	@SuppressWarnings("deprecation")
	public static void setVideoThumbnail(ContentResolver cr, ImageView iv,
			String path) {
		Cursor cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
				"_data=?", new String[] { path }, null);
		try {
		for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
			long id = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media._ID));
			Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id,
					MediaStore.Images.Thumbnails.MICRO_KIND, null);
			if (bitmap == null) {
				bitmap = ThumbnailUtils.createVideoThumbnail(path,
						MediaStore.Images.Thumbnails.MICRO_KIND);
			}

			iv.setImageBitmap(bitmap);
		}
		} finally {
			cur.close();
		}
	}
}
