/*
 * Static helpers for locating, opening, sizing and indexing files, both copies on disk and remote
 * entries keyed by nid. Opening starts in openMediaFile, which sends images to the image browser
 * and videos to playback; everything else goes to openOrDownloadFile. That method asks
 * queryOpenableActivities for handlers, then uses getLocalFilePath and isLocalFileComplete to
 * choose between an ACTION_VIEW intent and a download or failure screen. MIME types and media
 * kinds come from the pipe-separated extension tables at the bottom of the class, read through
 * matchesExtension and getMimeType. Shared static state is written here: YunpanApp.allYunFiles
 * before browsing images, and FileChangeObserver.activity before opening or downloading.
 */
package com.qihoo.yunpan.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.qihoo.yunpan.BrowseImageActivity;
import com.qihoo.yunpan.CloudFileDownloadActivity;
import com.qihoo.yunpan.FailedOpenFile;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.RecommendOpenWay;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.image.ImageDiskCache;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.YunpanVideoDownLoadUrl;
import com.qihoo.yunpan.qvod.QvodPlayerHelper;
import com.qihoo.yunpan.receiver.FileChangeObserver;
import com.qihoo.yunpan.service.BaseDownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileUtils {

	/**
	 * Parallel to fileExtensions: the icon at index i belongs to the extension at index i. An
	 * entry added to one array must go at the same position in the other, or icons shift.
	 */
	private static int[] fileIconIds = new int[] {
			R.drawable.ac3, R.drawable.ai, R.drawable.aiff, R.drawable.ani,
			R.drawable.asf, R.drawable.au, R.drawable.avi, R.drawable.bat,
			R.drawable.bin, R.drawable.bmp, R.drawable.bup, R.drawable.cab,
			R.drawable.cal, R.drawable.cat, R.drawable.cur, R.drawable.dat,
			R.drawable.dcr, R.drawable.der, R.drawable.dic, R.drawable.dll,
			R.drawable.doc, R.drawable.docx, R.drawable.dvd, R.drawable.dwg,
			R.drawable.dwt, R.drawable.fon, R.drawable.gif, R.drawable.hlp,
			R.drawable.hst, R.drawable.html, R.drawable.ico, R.drawable.ifo,
			R.drawable.inf, R.drawable.ini, R.drawable.java, R.drawable.jif,
			R.drawable.jpg, R.drawable.log, R.drawable.m4a, R.drawable.mmf,
			R.drawable.mmm, R.drawable.mov, R.drawable.mp2, R.drawable.mp2v,
			R.drawable.mp3, R.drawable.mp4, R.drawable.mpeg, R.drawable.msp,
			R.drawable.pdf, R.drawable.png, R.drawable.ppt, R.drawable.pptx,
			R.drawable.psd, R.drawable.ra, R.drawable.rar,
			R.drawable.reg_file_type, R.drawable.rtf, R.drawable.theme, R.drawable.tiff,
			R.drawable.tlb, R.drawable.ttf, R.drawable.txt, R.drawable.vob,
			R.drawable.wav, R.drawable.wma, R.drawable.wmv, R.drawable.wpl,
			R.drawable.wri, R.drawable.xls, R.drawable.xlsx, R.drawable.xml,
			R.drawable.xsl, R.drawable.zip, R.drawable.apk, R.drawable.rmvb,
			R.drawable.mkv, R.drawable.epub, R.drawable.flv, R.drawable.gp,
			R.drawable.mpg, R.drawable.rm };
	/*文件扩展名*/
	private static String[] fileExtensions = new String[] { "ac3", "ai",
			"aiff", "ani", "asf", "au", "avi", "bat",
			"bin", "bmp", "bup", "cab", "cal", "cat",
			"cur", "dat", "dcr", "der", "dic",
			"dll", "doc", "docx", "dvd", "dwg",
			"dwt", "fon", "gif", "hlp", "hst",
			"html", "ico", "ifo", "inf", "ini",
			"java", "jif", "jpg", "log", "m4a",
			"mmf", "mmm", "mov", "mp2", "mp2v",
			"mp3", "mp4", "mpeg", "msp", "pdf",
			"png", "ppt", "pptx", "psd", "ra",
			"rar", "reg", "rtf", "theme", "tiff",
			"tlb", "ttf", "txt", "vob", "wav",
			"wma", "wmv", "wpl", "wri", "xls",
			"xlsx", "xml", "xsl", "zip", "apk",
			"rmvb", "mkv", "epub", "flv", "3gp",
			"mpg", "rm" };

	/**
	 * Linear, case-insensitive scan of fileExtensions that returns the icon at the matching index.
	 * For example, "PDF" matches "pdf" and returns R.drawable.pdf, and "3gp" returns
	 * R.drawable.gp. A null, empty or unknown extension gives the default icon.
	 */
	public static int getFileIconRes(String extension) {
		int count = fileExtensions.length;

		if (extension == null || "".equals(extension)) {
			return R.drawable.default_fileicon;
		}

		for (int i = 0; i < count; i++) {
			if (fileExtensions[i].equalsIgnoreCase(extension))
				return fileIconIds[i];
		}

		return R.drawable.default_fileicon;
	}

	/**
	 * Copies the source to the destination in 1024-byte chunks. It returns the written File, or
	 * null when nothing was copied. listener.onProgress receives each chunk's byte count, not a
	 * running total. Null results come from four cases: both paths resolve to the same file, both
	 * files exist with equal length and modification time, the source is missing, or any exception
	 * is thrown.
	 */
	public static File copyFileWithProgress(String fileNameSrc,
			String fileNameDes, final BaseDownloadTask listener) {
		InputStream is = null;
		FileOutputStream os = null;
		File file1 = new File(fileNameSrc);
		File file2 = new File(fileNameDes);

		try {
			// && binds tighter than ||, so this is "same canonical path" OR "both exist with equal
			// length and equal lastModified".
			if (file1.getCanonicalPath().equals(file2.getCanonicalPath())
					|| file1.exists() && file2.exists()
					&& file1.length() == file2.length()
					&& file1.lastModified() == file2.lastModified()) {
				return null;
			}

			// A different file already holds the destination name, so numbered names are tried
			// until one is free. For example, "/sd/a.txt" becomes "/sd/a (1).txt", then "/sd/a
			// (2).txt".
			if (file2.exists()) {
				String pathBase = "";
				String pathExt = "";
				if (fileNameDes != null) {
					int pos = fileNameDes.lastIndexOf(".");
					// A dot counts as the extension separator only when it comes after the last
					// path separator. For "/sd/v1.2/readme", no extension is split off and " (1)"
					// is appended to the whole path.
					if (pos > fileNameDes.lastIndexOf(File.separator)) {
						pathBase = fileNameDes.substring(0, pos);
						pathExt = fileNameDes.substring(pos,
								fileNameDes.length());
					} else {
						pathBase = fileNameDes;
					}
				}

				int i = 0;
				do {
					i++;
					String path = pathBase + " (" + i + ")" + pathExt;
					file2 = new File(path);
				} while (file2.exists());

				if (!file2.getParentFile().exists()) {
					file2.getParentFile().mkdirs();
				}
			}

			// The parent is created before the source check, so a missing source can still leave
			// an empty directory behind.
			synchronized (file2) {
				if (!file2.getParentFile().exists()) {
					file2.getParentFile().mkdirs();
				}
			}

			if (!file1.exists()) {
				return null;
			}

			is = new FileInputStream(fileNameSrc);
			os = new FileOutputStream(file2);

			byte[] temp = new byte[1024];

			int i;

			while ((i = is.read(temp)) != -1) {
				os.write(temp, 0, i);
				if (listener != null) {
					listener.onProgress(i);
				}
			}
			is.close();
			// The copy takes its source's timestamp, which lets the equal-length-and-time check
			// above match these two files on a later call.
			file2.setLastModified(file1.lastModified());
			return file2;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Rounds half-up to one decimal through BigDecimal. The result passes through floatValue, so
	 * it carries float precision: 4.768 becomes 4.8f, widened to about 4.8000002.
	 */
	public static final double roundToOneDecimal(double doubleNum) {
		BigDecimal bd = new BigDecimal(doubleNum);
		bd = bd.setScale(1, RoundingMode.HALF_UP);
		return bd.floatValue();
	}

	/**
	 * Sums every file under the image disk cache directory and formats the total with
	 * formatFileSize. Returns the literal "空" when the directory is absent.
	 */
	public static String getCacheSizeText() {
		File file = new File(ImageDiskCache.CACHE_DIR);
		if (file.exists() && file.isDirectory()) {
			long length = getDirectorySize(file.getAbsolutePath());
			return formatFileSize(length);
		} else {
			return "空";
		}
	}

	/**
	 * Picks a unit by powers of 1024, then picks decimals from the whole-unit count found by
	 * integer division. More than 100 units gets no decimals, more than 10 gets one, and the rest
	 * get two (the GB case uses one in both). Anything from 1 to 1023 bytes shows as "1 KB". Zero
	 * or negative sizes show as "0 KB".
	 */
	public static String formatFileSize(long sFileSize) {
		String result = "";

		if (sFileSize <= 0) {
			result = "0 KB";
		} else if (sFileSize < 1024) {
			result = "1 KB";
		} else if (sFileSize < (1024 * 1024)) {
			// Example: 1500 bytes gives sd = 1.46 and 1500/1024 = 1, so the "##0.00" branch runs.
			// roundToOneDecimal makes 1.5 and the result is "1.50 KB".
			double sd = (double) sFileSize / 1024.0;
			if ((sFileSize / 1024) > 100) {
				DecimalFormat ft = new DecimalFormat("##0");
				result = ft.format(roundToOneDecimal(sd)) + " KB";
			} else if ((sFileSize / 1024) > 10) {
				DecimalFormat ft = new DecimalFormat("##0.0");
				result = ft.format(roundToOneDecimal(sd)) + " KB";
			} else {
				DecimalFormat ft = new DecimalFormat("##0.00");
				result = ft.format(roundToOneDecimal(sd)) + " KB";
			}
		} else if (sFileSize < (1024 * 1024 * 1024)) {
			double sd = (double) sFileSize / (1024.0 * 1024.0);
			if ((sFileSize / 1024 / 1024) > 100) {
				DecimalFormat ft = new DecimalFormat("##0");
				result = ft.format(roundToOneDecimal(sd)) + " MB";
			} else if ((sFileSize / 1024 / 1024) > 10) {
				DecimalFormat ft = new DecimalFormat("##0.0");
				result = ft.format(roundToOneDecimal(sd)) + " MB";
			} else {
				DecimalFormat ft = new DecimalFormat("##0.00");
				result = ft.format(roundToOneDecimal(sd)) + " MB";
			}
		} else if (sFileSize < (1024L * 1024 * 1024 * 1024)) {
			double sd = (double) sFileSize / (1024.0 * 1024.0 * 1024.0);
			if ((sFileSize / 1024 / 1024 / 1024) > 100) {
				DecimalFormat ft = new DecimalFormat("##0");
				result = ft.format(roundToOneDecimal(sd)) + " GB";
			} else if ((sFileSize / 1024 / 1024 / 1024) > 10) {
				DecimalFormat ft = new DecimalFormat("##0.0");
				result = ft.format(roundToOneDecimal(sd)) + " GB";
			} else {
				DecimalFormat ft = new DecimalFormat("##0.0");
				result = ft.format(roundToOneDecimal(sd)) + " GB";
			}
		} else {
			// The TB branch formats sd directly, without roundToOneDecimal.
			double sd = (double) sFileSize
					/ ((double) 1024 * 1024 * 1024 * 1024);
			if ((sFileSize / 1024 / 1024 / 1024 / 1024) > 100) {
				DecimalFormat ft = new DecimalFormat("##0");
				result = ft.format(sd) + " TB";
			} else if ((sFileSize / 1024 / 1024 / 1024 / 1024) > 10) {
				DecimalFormat ft = new DecimalFormat("##0.0");
				result = ft.format(sd) + " TB";
			} else {
				DecimalFormat ft = new DecimalFormat("##0.00");
				result = ft.format(sd) + " TB";
			}
		}
		return result;
	}

	/**
	 * Builds the on-disk path as DOWNLOAD_ROOT_DIR + current qid + the cached row's path + fname.
	 * The row is looked up by nid through queryFileByNid, so the path reflects the cache row
	 * rather than the passed object. Returns "" for a null file, a null name, an empty nid or qid,
	 * a missing cache row, or any error.
	 */
	public static String getLocalFilePath(YunFile yunFile) {
		StringBuffer file_url = new StringBuffer("");
		String qid = AppConfig.getQid();
		if (yunFile == null || yunFile.name == null
				|| TextUtils.isEmpty(yunFile.nid) || TextUtils.isEmpty(qid)) {
			return file_url.toString();
		}

		try {
			YunFile fileTemp = queryFileByNid(yunFile.nid);
			if (fileTemp != null) {
				file_url.append(AppConfig.DOWNLOAD_ROOT_DIR + qid);
				file_url.append(fileTemp.getPath() + fileTemp.getFname());
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return file_url.toString();
	}

	/**
	 * Lists one directory level: subdirectories first, then files, each sorted with
	 * FileNameComparator. Entries whose names start with "." are skipped. When trueDir is false,
	 * files are included and one fixed folder name is excluded; when true, only directories are
	 * returned and that folder is kept. Returns an empty list when the SD card is unmounted or dir
	 * is not a directory, and null when listFiles fails.
	 */
	public static ArrayList<File> listLocalFiles(String dir, boolean trueDir) {
		ArrayList<File> myFiles = new ArrayList<File>();
		if (!SystemUtils.isSdCardMounted()) {
			return myFiles;
		}

		File file = new File(dir);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (null == files) {
				return null;
			}

			ArrayList<File> yunFiles = new ArrayList<File>();
			ArrayList<File> yunDirs = new ArrayList<File>();
			for (File temp : files) {
				String name = temp.getName().toLowerCase();

				if (name.startsWith(".")) {
					continue;
				}

				if (!trueDir && "360yunpan".equals(name)) {
					continue;
				}

				if (temp.isDirectory()) {
					yunDirs.add(temp);
				} else {
					if (!trueDir) {
						yunFiles.add(temp);
					}
				}
			}
			Collections.sort(yunDirs, new FileNameComparator());
			myFiles.addAll(yunDirs);
			Collections.sort(yunFiles, new FileNameComparator());
			myFiles.addAll(yunFiles);
		}
		return myFiles;
	}

	/**
	 * Opens a file only if at least one external activity can view it and the local copy exists.
	 * Before launching, it records the file trend and starts FileChangeObserver watching the path.
	 * A missing local copy gives getLocalFilePath's "" path, and new File("").exists() is false,
	 * so nothing happens.
	 */
	public static void openFile(YunFile yunFile, Context context) {
		if (yunFile == null || context == null) {
			return;
		}

		List<ResolveInfo> result = queryOpenableActivities(yunFile.getFname());
		if (result == null || result.isEmpty()) {
			return;
		}

		String fileUrl = getLocalFilePath(yunFile);
		File file = new File(fileUrl);
		if (file.exists()) {
			YunpanApp app = (YunpanApp) context.getApplicationContext();
			app.getFileInfoDao().recordFileTrend(yunFile);

			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = getMimeType(yunFile.getFname());
			// getMimeType returns the bare extension when no table matches, so an extension such
			// as "lrcx" reaches this point as the type and matches textTypes. Those types and
			// "text/html" are sent as "text/plain".
			if (type != null
					&& (type.equals("text/html") || matchesExtension(textTypes,
							type))) {
				type = "text/plain";
			}
			intent.setDataAndType(Uri.fromFile(file), type);
			context.startActivity(intent);
			FileChangeObserver.watch(fileUrl, yunFile);
		}
	}

	/**
	 * oldName is not used. The trend write runs on a new thread so the database work stays off the
	 * caller's thread.
	 */
	public static void openFileInBackground(YunFile yunFileTemp,
			Context context, String oldName) {
		// The attempt to open is recorded as the file's trend off the main thread.
		if (yunFileTemp == null || context == null) {
			return;
		}
		final YunFile file = yunFileTemp;
		final YunpanApp app = (YunpanApp) context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				app.getFileInfoDao().recordFileTrend(file);
			}
		}).start();
	}

	/**
	 * Three outcomes. When no activity can view the file, an unknown format opens FailedOpenFile
	 * and a known format opens RecommendOpenWay. When a viewer exists and the local copy is
	 * complete, the file opens directly. Otherwise CloudFileDownloadActivity starts with the
	 * file's metadata. context must be an Activity, because both handler-found branches cast it.
	 */
	public static void openOrDownloadFile(YunFile yunFileTemp, Context context,
			boolean sendBroadcast) {
		if (yunFileTemp == null || context == null) {
			return;
		}

		List<ResolveInfo> result = queryOpenableActivities(yunFileTemp
				.getFname());
		if (result == null || result.isEmpty()) {
			String extName = getFileExtension(yunFileTemp.getFname());

			// FileTypeMap.getFormatCodes returning null decides the failure screen; any non-null
			// value leads to the recommendation screen.
			if (FileTypeMap.getFormatCodes(extName) == null) {
				Intent intent = new Intent(context, FailedOpenFile.class);
				intent.putExtra("localFileName", getLocalFilePath(yunFileTemp));
				intent.putExtra("fileName", yunFileTemp.getFname());
				intent.putExtra("filePath", yunFileTemp.getPath());
				intent.putExtra("size", String.valueOf(yunFileTemp.count_size));
				intent.putExtra("hash", yunFileTemp.file_hash);
				intent.putExtra("version", yunFileTemp.version);
				intent.putExtra("nid", yunFileTemp.nid);
				yunFileTemp.setIcon_id(getFileIconRes(yunFileTemp.getExName()));
				intent.putExtra("icon", yunFileTemp.getIcon_id());
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, RecommendOpenWay.class);
				intent.putExtra("ExtName", extName);
				context.startActivity(intent);
			}
		} else {
			boolean isLocalFileComplate = isLocalFileComplete(yunFileTemp,
					context);
			if (isLocalFileComplate) {
				// In the complete case, an Activity already held by FileChangeObserver is kept.
				// Before a download, the current Activity always replaces it.
				if (FileChangeObserver.activity == null) {
					FileChangeObserver.activity = (Activity) context;
				}
				openFile(yunFileTemp, context);
			} else {
				FileChangeObserver.activity = (Activity) context;
				Intent intent = new Intent(context,
						CloudFileDownloadActivity.class);
				intent.putExtra("localFileName", getLocalFilePath(yunFileTemp));
				intent.putExtra("fileName", yunFileTemp.getFname());
				intent.putExtra("filePath", yunFileTemp.getPath());
				intent.putExtra("size", String.valueOf(yunFileTemp.count_size));
				intent.putExtra("hash", yunFileTemp.file_hash);
				intent.putExtra("version", yunFileTemp.version);
				intent.putExtra("nid", yunFileTemp.nid);
				// sendBroadcast travels to the download screen as the "isHistory" extra, in string
				// form.
				intent.putExtra("isHistory", String.valueOf(sendBroadcast));
				yunFileTemp.setIcon_id(getFileIconRes(yunFileTemp.getExName()));
				intent.putExtra("icon", yunFileTemp.getIcon_id());
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Same as openMediaFile, with sendBroadcast fixed to true.
	 */
	public static void openFileInViewer(YunFile yunFile, List<YunFile> datas,
			Context context, String flag, String fromTag) {
		openMediaFile(yunFile, datas, context, flag, true, fromTag);
	}

	/**
	 * Folders are ignored. A null yunFile throws on the first call. Images go to openImageBrowser,
	 * video types report a statistic and go to playVideo, and anything else goes to
	 * openOrDownloadFile.
	 */
	public static void openMediaFile(YunFile yunFile, List<YunFile> datas,
			Context context, String flag, boolean sendBroadcast, String fromTag) {
		if (yunFile.isFile()) {
			if (matchesExtension(imageTypes, yunFile.getExName())) { // imageTypes
				openImageBrowser(yunFile, datas, context, flag, fromTag);
			} else if (matchesExtension(videoTypes, yunFile.getExName())) {
				StatsReporter.report(StatKeys.keys[0], 281474976972800L);
				playVideo(yunFile, context, sendBroadcast);
			} else {
				openOrDownloadFile(yunFile, context, sendBroadcast);
			}
		}
	}

	/**
	 * Like openFile but for a raw path: no cache lookup, no trend record and no change watching.
	 * The text/html and text-table types are again mapped to "text/plain".
	 */
	public static void openLocalFile(String localPath, Context context) {
		if (TextUtils.isEmpty(localPath) || context == null) {
			return;
		}

		File file = new File(localPath);
		if (file.exists()) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = getMimeType(file.getName());
			if (type != null
					&& (type.equals("text/html") || matchesExtension(textTypes,
							type))) {
				type = "text/plain";
			}
			intent.setDataAndType(Uri.fromFile(file), type);
			context.startActivity(intent);
		}
	}

	/**
	 * Collects the launcher activities of all installed packages into a map from package name to
	 * activity class name. A later activity from the same package overwrites an earlier one.
	 * Returns true when the package has a non-empty entry.
	 */
	public static boolean hasLauncherActivity(Context context,
			String packageName) {
		HashMap launcherMap = new HashMap();
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
				intent, 0);

		for (ResolveInfo resolveInfo : resolveInfos)
			launcherMap.put(resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name);

		return !TextUtils.isEmpty((CharSequence) launcherMap
				.get(packageName));
	}

	/**
	 * Returns false for a null Uri or an empty path. Otherwise it tests the Uri's path as a local
	 * file, so the Uri scheme is not checked.
	 */
	public static boolean isDirectoryUri(Uri uri) {
		boolean isDir = false;
		if (uri != null) {
			String fpath = uri.getPath();
			if (!TextUtils.isEmpty(fpath)) {
				isDir = new File(fpath).isDirectory();
			}
		}
		return isDir;
	}

	/**
	 * Depth-first delete that stops at the first child that cannot be removed and returns false.
	 * Entries deleted before that point stay deleted. Directories are deleted only after their
	 * children.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.isDirectory()) {
			String[] children = path.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDirectory(new File(path, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		return path.delete();
	}

	/**
	 * Multiplies available blocks by block size as longs, then compares the result with the
	 * requested byte count. A null path returns false.
	 */
	public static boolean hasEnoughSpace(File storagePath, long space) {
		if (storagePath != null) {
			final StatFs localStatFs = new StatFs(storagePath.getPath());
			long blockCount = localStatFs.getAvailableBlocks();
			long blockSize = localStatFs.getBlockSize();
			return blockSize * blockCount >= space;
		}
		return false;
	}

	/**
	 * baseString holds entries in the form "ext_EXT" separated by "|". Only the part before "_" is
	 * compared, against the lowercased extName, so matching ignores case. For example, "JPG"
	 * matches "jpg_JPG". Null or empty extName returns false. baseString is split first, so it
	 * must not be null.
	 */
	public static boolean matchesExtension(String baseString, String extName) {
		String[] extTmp = baseString.split("\\|");

		if (extName == null || extName.equals("")) {
			return false;
		}

		for (int i = 0; i < extTmp.length; i++) {
			String[] tempExts = extTmp[i].split("_");
			if (tempExts != null && tempExts.length > 0) {
				if (extName.toLowerCase().equals(tempExts[0])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks the name in order: null arguments, empty name, combined path-plus-name length over
	 * 225, then any of the characters | / \ * < > ? " :. The second, third and fourth failures
	 * show a toast before returning false, so context must be usable for toasts.
	 */
	public static boolean isValidFileName(String fileName, String path,
			Context context) {
		// is null
		if (fileName == null || path == null) {
			return false;
		}

		// fileName == ""
		if (fileName.equals("")) {
			SystemUtils.showToastRes(context, R.string.p4_input_file_name);
			return false;
		} else if ((path + fileName).length() > 225) {
			SystemUtils.showToastText(context,
					context.getString(R.string.p4_file_name_too_long));
			return false;
		} else if (fileName.contains("|") || fileName.contains("/")
				|| fileName.contains("\\") || fileName.contains("*")
				|| fileName.contains("<") || fileName.contains(">")
				|| fileName.contains("?") || fileName.contains("\"")
				|| fileName.contains(":")) {
			SystemUtils.showToastText(context,
					context.getString(R.string.p4_file_name_error));
			return false;
		}

		return true;
	}

	/**
	 * Converts each YunFile with CacheDao.toContentValues, in list order, into an array of the
	 * same size. An empty list gives an empty array.
	 */
	public static ContentValues[] toContentValues(List<YunFile> datas) {
		ContentValues[] contentValues = new ContentValues[datas.size()];
		new CacheDao(YunpanApp.getApp());
		int index = 0;
		for (YunFile yunFile : datas) {
			contentValues[index++] = CacheDao.toContentValues(yunFile);
		}
		return contentValues;
	}

	/**
	 * Mutates every GroupFile before converting it. The path is set to the given path, and the
	 * name becomes path + name, with a trailing separator for folders. For example, path "/docs/"
	 * and folder "a" give "/docs/a/".
	 */
	public static ContentValues[] toGroupContentValues(List<GroupFile> datas,
			String path) {
		ContentValues[] contentValues = new ContentValues[datas.size()];
		new GroupFileDao(YunpanApp.getApp());
		int index = 0;
		for (GroupFile yunFile : datas) {
			yunFile.setPath(path);
			if (yunFile.isFolder()) {
				yunFile.setName(path + yunFile.getName() + File.separator);
			} else {
				yunFile.setName(path + yunFile.getName());
			}
			contentValues[index++] = GroupFileDao.toContentValues(yunFile);
		}
		return contentValues;
	}

	/**
	 * Bytes available on the volume holding storagePath, computed as blocks times block size.
	 * Returns 0 for a null path.
	 */
	public static long getAvailableSpace(File storagePath) {
		long result = 0;
		if (storagePath != null) {
			final StatFs localStatFs = new StatFs(storagePath.getPath());
			long blockCount = localStatFs.getAvailableBlocks();
			long blockSize = localStatFs.getBlockSize();
			result = blockSize * blockCount;
		}
		return result;
	}

	/**
	 * Fills preview and thumb only when BitmapLoader can load the local copy, and only where they
	 * are null or empty. Both get the local path with a "0_" prefix. The same object is returned.
	 */
	public static YunFile fillPreviewAndThumb(YunFile fileInfo) {
		String fileUrl = getLocalFilePath(fileInfo);
		if (BitmapLoader.load(fileUrl, 0) != null) {
			if (fileInfo.preview == null || fileInfo.preview.equals("")) {
				fileInfo.preview = "0_" + fileUrl;
			}
			if (fileInfo.thumb == null || fileInfo.thumb.equals("")) {
				fileInfo.thumb = "0_" + fileUrl;
			}
		}
		return fileInfo;
	}

	/**
	 * Returns the text after the last dot, without the dot. "a.tar.gz" gives "gz"; a name with no
	 * dot or ending in a dot gives "". A null name throws.
	 */
	public static String getFileExtension(String fname) {
		int pos = fname.lastIndexOf(".");
		if (pos != -1) {
			return fname.substring(pos + 1);
		} else {
			return "";
		}
	}

	/**
	 * Builds "PIC_" + modification time as yyyyMMdd_HHmmss + "_" + three hex digits of (length mod
	 * 4096), then the optional userName, then the lowercased extension. For example, length 10000
	 * gives 10000 % 4096 = 1808 = 0x710, so the hex part is "710". An empty path or a missing file
	 * returns filePath unchanged.
	 */
	public static String buildPhotoFileName(String filePath, String userName) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				String name = "PIC_"
						+ TimeUtils.format(file.lastModified(), "yyyyMMdd_HHmmss");
				name += "_" + toPaddedHex(file.length() % 4096);
				if (!TextUtils.isEmpty(userName)) {
					name += userName;
				}
				String extension = getFileExtension(filePath);
				if (!TextUtils.isEmpty(extension)) {
					name += "." + extension.toLowerCase();
				}
				return name;
			}
		}
		return filePath;
	}

	/**
	 * Pads Long.toHexString to at least three digits and uppercases it; 255 gives "ff", then
	 * "0FF". Values of 0x1000 or more keep their full length, and a negative input returns "000".
	 */
	private static String toPaddedHex(long hexValue) {
		String hexString = "000";
		if (hexValue >= 0) {
			hexString = Long.toHexString(hexValue);
			if (hexString.length() <= 0) {
				hexString = "000";
			} else if (hexString.length() == 1) {
				hexString = "00" + hexString;
			} else if (hexString.length() == 2) {
				hexString = "0" + hexString;
			}
		}
		return hexString.toUpperCase();
	}

	public static void playVideo(YunFile yunFile, Context context,
			boolean sendBroadcast) {
		if (yunFile == null || context == null)
			return;
		if (isLocalFileComplete(yunFile, context)) {
			String localUrl = getLocalFilePath(yunFile);
			QvodPlayerHelper.play(context, "file://" + localUrl, yunFile,
					sendBroadcast);
		} else {
			playVideoUrl(yunFile, context, sendBroadcast);
		}
	}

	private static void openImageBrowser(YunFile yunFileTemp,
			List<YunFile> datas, Context context, String flag, String fromTag) {
		Intent intent = new Intent(context, BrowseImageActivity.class);
		intent.putExtra("fileNid", yunFileTemp.nid);
		intent.putExtra("fileName", yunFileTemp.getFname());
		intent.putExtra("flag", flag);
		intent.putExtra("fromTag", fromTag);
		// The browser reads the list from YunpanApp.allYunFiles, so it is replaced before launch. A
		// null datas throws here.
		YunpanApp.allYunFiles.clear();
		YunpanApp.allYunFiles.addAll(datas);
		context.startActivity(intent);
	}

	/**
	 * Same block arithmetic as hasEnoughSpace, but always on AppConfig.sdCardRoot. Returns false
	 * when that root does not exist.
	 */
	public static boolean hasSpaceForDownload(long size) {
		File externalStorageDirectory = new File(AppConfig.sdCardRoot);
		if (externalStorageDirectory.exists()) {
			final StatFs localStatFs = new StatFs(
					externalStorageDirectory.getPath());
			long blockCount = localStatFs.getAvailableBlocks();
			long blockSize = localStatFs.getBlockSize();
			return blockSize * blockCount >= size;
		}
		return false;
	}

	/**
	 * A copy counts as complete only when it exists and its byte length equals count_size exactly.
	 * Shorter or longer files, and the "" path from getLocalFilePath, are incomplete.
	 */
	public static boolean isLocalFileComplete(YunFile yunFile, Context context) {

		if (yunFile == null || context == null) {
			return false;
		}

		String filePath = getLocalFilePath(yunFile);
		File file = new File(filePath);
		if (file.exists() && file.length() == yunFile.count_size) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks up a single-element nid list through a new CacheDao and returns the first row. Returns
	 * null for an empty nid or no rows.
	 */
	public static YunFile queryFileByNid(String nid) {

		if (TextUtils.isEmpty(nid)) {
			return null;
		}

		YunFile fileTemp = null;
		ArrayList<String> nids = new ArrayList<String>();
		nids.add(nid);
		CacheDao cacheDao = new CacheDao(YunpanApp.getApp());
		List<YunFile> datas = cacheDao.queryByNids(nids);
		if (datas != null && !datas.isEmpty()) {
			fileTemp = datas.get(0);
		}
		return fileTemp;
	}

	/**
	 * Uses binary thresholds and the "#.00" pattern, which always shows two decimals. 1536 gives
	 * "1.50KB" and 512 gives "512.00B". Zero or negative sizes give "0B".
	 */
	public static String formatSizeShort(long filesize) {
		DecimalFormat df = new DecimalFormat("#.00");
		String sizeString = "";
		if (filesize > 0) {
			if (filesize < 1024) {
				sizeString = df.format((double) filesize) + "B";
			} else if (filesize < 1048576) {
				sizeString = df.format((double) filesize / 1024) + "KB";
			} else if (filesize < 1073741824) {
				sizeString = df.format((double) filesize / 1048576) + "MB";
			} else {
				sizeString = df.format((double) filesize / 1073741824) + "GB";
			}
		} else {
			sizeString = "0B";
		}
		return sizeString;
	}

	/**
	 * Builds the play dialog through DialogFactory and shows it. A null file or context does
	 * nothing.
	 */
	private static void showPlayDialog(final YunFile yunFile,
			final Context context, final boolean sendBroadcast) {
		if (yunFile == null || context == null) {
			return;
		}

		new DialogFactory().showYunFilePlayDialog(yunFile, context, sendBroadcast).show();
	}

	/**
	 * Recursive delete that ignores failures. Files are removed first, then the directory itself.
	 * An empty directory, or one whose listing returns null, is deleted directly.
	 */
	public static void deleteFileTree(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] subFiles = file.listFiles();
			if (subFiles == null || subFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < subFiles.length; i++) {
				deleteFileTree(subFiles[i]);
			}
			file.delete();
		}
	}

	/**
	 * Same filtering as listLocalFiles with trueDir false. Directories are sorted by name, but
	 * files are sorted with ModifiedTimeComparator.
	 */
	public static ArrayList<File> listAllLocalFiles(String dir) {
		ArrayList<File> myFiles = new ArrayList<File>();
		if (!SystemUtils.isSdCardMounted()) {
			return myFiles;
		}

		File file = new File(dir);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (null == files) {
				return null;
			}

			ArrayList<File> yunFiles = new ArrayList<File>();
			ArrayList<File> yunDirs = new ArrayList<File>();
			for (File temp : files) {
				String name = temp.getName().toLowerCase();

				if (name.startsWith(".")) {// 过滤隐藏文件
					continue;
				}
				if ("360yunpan".equals(name)) {
					continue;
				}

				if (temp.isDirectory()) {
					yunDirs.add(temp);
				} else {
					yunFiles.add(temp);
				}
			}
			Collections.sort(yunDirs, new FileNameComparator());
			myFiles.addAll(yunDirs);
			// Files are ordered by modification time here, unlike listLocalFiles.
			Collections.sort(yunFiles, new com.qihoo.yunpan.image.ModifiedTimeComparator());
			myFiles.addAll(yunFiles);
		}
		return myFiles;
	}

	/**
	 * Needs a non-empty nid, and context must be a YunActivity because of the cast below. It shows
	 * a cancelable progress dialog, then hands the dialog, the nid parameter and the file to
	 * VideoUrlCallback, which is executed against "MFile.getVideoOutputUrl".
	 */
	private static void playVideoUrl(YunFile yunFile, Context context,
			boolean sendBroadcast) {
		if (context == null || yunFile == null
				|| TextUtils.isEmpty(yunFile.nid)) {
			return;
		}

		Map<String, String> param = new HashMap<String, String>();
		String nids = yunFile.nid;
		param.put("nids", nids);
		DialogFactory localDialogFactory = new DialogFactory();
		Dialog dialog = localDialogFactory.showProgressDialog(context,
				R.string.list_opening);
		dialog.setCancelable(true);
		dialog.show();
		VideoUrlCallback videoUrlCallback = new VideoUrlCallback(
				YunpanVideoDownLoadUrl.class, "MFile.getVideoOutputUrl",
				param, (YunActivity) context, dialog, nids, context, yunFile,
				sendBroadcast);
		videoUrlCallback.execute();
	}

	/**
	 * Deletes through deleteDirectory only when the path exists, and ignores its boolean result.
	 */
	public static void deleteLocalPath(String path) {
		File file = new File(path);
		if (file.exists()) {
			deleteDirectory(file);
		}
	}

	/**
	 * time is in seconds and is multiplied by 1000 for Date. The date is formatted as yyyy-MM-dd
	 * in the default time zone. Non-numeric text throws NumberFormatException.
	 */
	public static String formatTimestamp(String time) {
		long timestamp = Long.parseLong(time) * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(timestamp));
	}

	/**
	 * Expects a trailing "/". It drops the last character, then keeps everything up to and
	 * including the previous "/". "/a/b/" gives "/a/", "/a/" gives "/", and null or empty input
	 * gives "/".
	 */
	public static String getParentPath(String filePath) {
		if (filePath != null && filePath.length() > 0) {
			String fp = filePath.substring(0, filePath.length() - 1);
			String ppath = fp.substring(0, fp.lastIndexOf("/") + 1);
			if (ppath == null || ppath.equals("")) {
				ppath = "/";
			}
			return ppath;
		}
		return "/";
	}

	/**
	 * Name of the directory that contains the last path element. "/sd/pics/x.jpg" gives "pics". A
	 * path without "/" throws inside the try, and the method returns "".
	 */
	public static String getParentFolderName(String path) {
		String filename = "";
		try {
			String subPath = path.substring(0, path.lastIndexOf("/"));
			filename = subPath.substring(subPath.lastIndexOf("/") + 1,
					subPath.length());
		} catch (Exception e) {

		}

		return filename;
	}

	/**
	 * Strips one trailing "/" and returns the last element, so "/a/b/" gives "b". A path without
	 * "/" is returned whole.
	 */
	public static String getFileNameFromPath(String path) {
		String filename = "";
		try {
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			filename = path.substring(path.lastIndexOf("/") + 1, path.length());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		return filename;
	}

	/**
	 * 获取中间是...的字符串
	 */
	public static String ellipsizeMiddle(String baseText) {
		// Strings of 17 or more characters keep 7 leading and 7 trailing characters around "...",
		// for 17 in total. charCount = 17 - 3 = 14 and offset = 7. With an odd charCount, the
		// front would get the extra character. "abcdefghijklmnopqrst" becomes "abcdefg...nopqrst".
		// A null input becomes "".
		String mEllipsis = "...";
		int mMaxTextLength = 17;
		if (baseText == null) {
			baseText = "";
		} else if (baseText.length() >= mMaxTextLength) {
			// normal case: replace the middle with ellipsis
			int len = mEllipsis.length();
			int length = baseText.length();
			int charCount = mMaxTextLength - len;
			int offset = charCount / 2;
			int firstLength = offset;
			if (2 * offset != charCount) {
				firstLength++;
			}

			String firstHalf = baseText.substring(0, firstLength);
			String secondHalf = baseText.substring(length - offset);

			StringBuilder middle = new StringBuilder();
			middle.append(firstHalf);
			middle.append(mEllipsis);
			middle.append(secondHalf);

			baseText = middle.toString();
		}

		return baseText;
	}

	/**
	 * 判断是否为图片文件
	 */
	public static boolean isImageFile(String url) {
		// Uses only the extension after the last dot and checks it against imageTypes, ignoring
		// case.
		if (!TextUtils.isEmpty(url)) {
			String extension = getFileExtension(url);
			if (!TextUtils.isEmpty(extension)) {
				return matchesExtension(imageTypes, extension);
			}
		}
		return false;
	}

	/**
	 * Paths containing "/." are skipped. Otherwise the media row whose _data equals path, compared
	 * case-insensitively, is deleted from the image, audio or video table, chosen by extension in
	 * that order. Other extensions touch nothing.
	 */
	public static void removeFromMediaStore(String path) {
		if (path.contains("/.")) {
			return;
		}
		ContentResolver cr = YunpanApp.getAppContext().getContentResolver();
		String extension = getFileExtension(path);
		if (matchesExtension(imageTypes, extension)) {
			cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"LOWER(_data) = LOWER(?)", new String[] { path });
		} else if (matchesExtension(audioTypes, extension)) {
			cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					"LOWER(_data) = LOWER(?)", new String[] { path });
		} else if (matchesExtension(videoTypes, extension)) {
			cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					"LOWER(_data) = LOWER(?)", new String[] { path });
		}

	}

	/**
	 * Inserts a media row for an existing, non-hidden file into the table chosen by extension.
	 * Images get size, name, bucket, EXIF orientation and date_added in seconds. Audio gets album
	 * instead of bucket and orientation. Video gets both bucket and album. Each call inserts a new
	 * row; no existing row is checked.
	 */
	public static void addToMediaStore(String path) {
		if (path.contains("/."))
			return;

		File file;
		int orientation;
		ContentResolver cr;
		ContentValues values;
		String extension;

		file = new File(path);
		orientation = ImageUtil.readExifRotation(path);
		if (!file.exists()) {
			return;
		}

		cr = YunpanApp.getAppContext().getContentResolver();
		values = new ContentValues();
		extension = getFileExtension(path);
		if (matchesExtension(imageTypes, extension)) { // imageTypes
			values.put("_data", path);
			values.put("_size", Long.valueOf(file.length()));
			values.put("_display_name", file.getName());
			values.put("bucket_display_name",
					getParentFolderName(path));
			values.put("orientation", Integer.valueOf(orientation));
			values.put("date_added",
					Long.valueOf(System.currentTimeMillis() / 1000L));
			cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		} else if (matchesExtension(audioTypes, extension)) {// audioTypes
			values.put("_data", path);
			values.put("_size", Long.valueOf(file.length()));
			values.put("_display_name", file.getName());
			values.put("album", getParentFolderName(path));
			values.put("date_added",
					Long.valueOf(System.currentTimeMillis() / 1000L));

			cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					values);
		} else if (matchesExtension(videoTypes, extension)) {
			values.put("_data", path);
			values.put("_size", Long.valueOf(file.length()));
			values.put("_display_name", file.getName());
			values.put("bucket_display_name",
					getParentFolderName(path));
			values.put("album", getParentFolderName(path));
			values.put("date_added",
					Long.valueOf(System.currentTimeMillis() / 1000L));

			cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					values);
		}
	}

	/**
	 * 查询可打开文件的Activity
	 */
	private static List<ResolveInfo> queryOpenableActivities(String path) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(path);
		String type = getMimeType(file.getName());
		if (type != null && !type.equals("")) {
			if (matchesExtension(textTypes, type)) {
				type = "text/plain";
			}
			intent.setDataAndType(Uri.fromFile(file), type);
			PackageManager packageManager = YunpanApp.getApp().getPackageManager();
			List<ResolveInfo> result = packageManager.queryIntentActivities(
					intent, PackageManager.MATCH_DEFAULT_ONLY
							| PackageManager.GET_RESOLVED_FILTER);

			if (result != null) {
				int size = result.size();

				if (size <= 0)
					return null;

				ResolveInfo firstInfo = result.get(0);
				int i = 0;

				while (i < size) {
					ResolveInfo temp = result.get(i);

					// Removing at i shrinks the list, and continue skips i++, so the next entry is
					// checked at the same index.
					if (temp.activityInfo != null
							&& temp.activityInfo.name != null
							&& temp.activityInfo.name
									.equals("com.qihoo.yunpan.ThirdPartActivity")) {
						result.remove(i);
						size--;
						continue;
					} else if ((firstInfo.priority != temp.priority)
							|| (firstInfo.isDefault != temp.isDefault)) {
						// Removes entry i and everything after it, leaving size equal to i, so the
						// outer loop ends after i++.
						while (i < size) {
							result.remove(i);
							size--;
						}
					}
					i++;
				}
				if (result != null && result.size() > 0) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * 通过文件名生成ContentType
	 * 
	 * @param name
	 */
	private static String getMimeType(String name) {
		// Takes the text after the last dot, or the whole name when there is no dot, and
		// lowercases it. The platform MimeTypeMap is tried first, then the doc, archive, ppt,
		// excel and video tables in that order. When nothing matches, the lowercased extension
		// itself is returned as the type.
		String file = name.substring(name.lastIndexOf(".") + 1, name.length())
				.toLowerCase();
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		if (mimeTypeMap.hasExtension(file)) {
			file = mimeTypeMap.getMimeTypeFromExtension(file);
		} else if (matchesExtension(docTypes, file)) { // docTypes
			file = "application/msword";
		} else if (matchesExtension(archiveTypes, file)) {
			file = "application/zip";
		} else if (matchesExtension(pptTypes, file)) { // pptTypes
			file = "application/vnd.ms-powerpoint";
		} else if (matchesExtension(excelTypes, file)) { // excelTypes
			file = "application/vnd.ms-excel";
		} else if (matchesExtension(videoTypes, file)) {
			file = "video/*";
		}
		return file;
	}

	/**
	 * 文件大小
	 * 
	 * @param sizeText
	 *            long类型的文本
	 */
	private static String formatSizeString(String sizeText) {
		// Parses the decimal text with Long.parseLong, so non-numeric input throws, and formats
		// the result with formatFileSize.
		long size = Long.parseLong(sizeText);
		return formatFileSize(size);
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param sPath
	 * @return file's size of long type
	 */
	private static long getDirectorySize(String sPath) {
		// Recursive byte total. A file returns its length. A directory returns the sum over its
		// entries, and an unlistable directory adds 0. Empty or missing paths give 0.
		long total = 0;

		if (TextUtils.isEmpty(sPath)) {
			return total;
		}

		File file = new File(sPath);
		if (!file.exists()) {
			return total;
		}

		if (file.isDirectory()) {
			String[] paths = null;
			try {
				paths = file.list();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (paths != null) {
				for (int i = 0; i < paths.length; i++) {
					total += getDirectorySize(sPath + File.separator
							+ paths[i]);
				}
			}
		} else {
			total = file.length();
		}

		return total;
	}

	/**
	 * 判断是否为文件夹
	 * 
	 * @param path
	 * @return true 文件夹 false
	 */
	private static boolean isDirectoryPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return new File(path).isDirectory();
	}

	/**
	 * 判断是否为隐藏文件
	 * 
	 * @param path
	 * @return true 隐藏文件 false其它
	 */
	private static boolean isHiddenPath(String path) {
		// Matches any path segment that starts with a dot, anywhere in the path, not only the last
		// one.
		return path.contains("/.");
	}

	/**
	 * Each table below uses the "lower_UPPER|..." form. matchesExtension compares only the
	 * lowercase part before "_", so the uppercase half has no effect on matching.
	 */
	public static final String urlTypes = "url_URL";
	public static final String pdfTypes = "pdf_PDF";
	public static final String docTypes = "doc_DOC|dot_DOT|docx_DOCX|docm_DOCM|dotx_DOTX|dotm_DOTM|wps_WPS";
	public static final String excelTypes = "xls_XLS|xlsx_XLSX|xlsm_XLSM|xltx_XLTX|xltm_XLTM|xlsb_XLSB|xlam_XLAM";
	public static final String pptTypes = "ppt_PPT|pptx_PPTX|pptm_PPTM|ppsx_PPSX|ppsm_PPSM|potx_POTX|potm_POTM|ppam_PPAM";
	public static final String textTypes = "txt_TXT|bat_BAT|bas_BAS|prg_PRG|cmd_CMD|rtf_RTF|ini_INI|log_LOG|dat_DAT|bin_BIN|hex_HEX|lrcx_LRCX|epub_EPUB|umd_UMD";
	public static final String codeTypes = "xhtml_XHTML|asp_ASP|xml_XML|css_CSS|jsp_JSP|dtd_DTD|xsl_XSL|php_PHP|rb_RB|java_JAVA|cpp_CPP|hpp_HPP|mak_MAK|prj_PRJ|chm_CHM";
	public static final String imageTypes = "bmp_BMP|jpg_JPG|jpeg_JPEG|gif_GIF|png_PNG|ico_ICO";
	/**
	 * Read by removeFromMediaStore and addToMediaStore to route files to the audio media table.
	 */
	public static final String audioTypes = "mp3_MP3|adts_ADTS|ac3_AC3|aiff_AIFF|aifc_AIFC|caf_CAF|m4a_M4A|snd_SND|au_AU|sd2_SD2|wav_WAV|wma_WMA|flac_FLAC|ape_APE|aac_AAC|midi_MIDI|ogg_OGG|amr_AMR|dac_DAC"
			+ "|cda_CDA|sam_SAM|svx_SVX|vox_VOX|dwd_DWD|vce_VCE|smp_SMP|voc_VOC";
	/**
	 * The first literal ends with "|", so the concatenation still separates "dvd_DVD"'s
	 * predecessor list from "mpeg4_MPEG4" correctly.
	 */
	public static final String videoTypes = "3gp_3GP|3gpp2_3GPP2|mp4_MP4|wmv_WMV|asf_ASF|avi_AVI|mov_MOV|rmvb_RMVB|rm_RM|swf_SWF|flv_FLV|mkv_MKV|m4v_M4V|mpv_MPV|webm_WEBM|mpg_MPG|f4v_F4V|qt_QT|"
			+ "mpeg4_MPEG4|3g2_3G2|tp_TP|vob_VOB|svcd_SVCD|dvd_DVD";
	/**
	 * getMimeType maps every extension listed here to "application/zip" when the platform map does
	 * not know it.
	 */
	public static final String archiveTypes = "apk_APK|iso_ISO|exe_EXE|img_IMG|000_000|001_001|7z_7Z|ace_ACE|ain_AIN|alz_ALZ|"
			+ "apz_APZ|arc_ARC|ari_ARI|arj_ARJ|axx_AXX|bhx_BHX|boo_BOO|bza_BZA|bz2_BZ2|bzip2_BZIP2|c00_C00|c01_C01|c02_C02|cab_CAB|car_CAR"
			+ "|cbr_CBR|cbz_CBZ|cp9_CP9|cpgz_CPGZ|cpt_CPT|dar_DAR|dd_DD|deb_DEB|"
			+ "dgc_DGC|dist_DIST|ecs_ECS|efw_EFW|fdp_FDP|gca_GCA|gzip_GZIP|ha_HA|hbc2_HBC2|hbe_HBE|hki1_HKI1|hki2_HKI2|hki3_HKI3|hpk_HPK|"
			+ "hyp_HYP|ice_ICE|imp_IMP|ipg_IPG|ipk_IPK|ish_ISH|jar_JAR|jgz_JGZ|jic_JIC|kgb_KGB|lbr_LBR|lha_LHA|lnx_LNX|lqr_LQR|lzh_LZH|"
			+ "lzma_LZMA|lzo_LZO|lzx_LZX|md_MD|mint_MINT|mou_MOU|mpkg_MPKG|mzp_MZP|nz_NZ|p7m_P7M|package_PACKAGE|pae_PAE|pak_PAK|paq6_PAQ6|"
			+ "paq7_PAQ7|paq8_PAQ8|par2_PAR2|pbi_PBI|pcv_PCV|pea_PEA|pf_PF|pim_PIM|pit_PIT|piz_PIZ|pkg_PKG|pup_PUP|puz_PUZ|pwa_PWA|qda_QDA|"
			+ "r00_R00|r01_R01|r02_R02|r03_R03|rar_RAR|rk_RK|rnc_RNC|rpm_RPM|rte_RTE|rz_RZ|rzs_RZS|s00_S00|s01_S01|s02_S02|s7z_S7Z|sar_SAR|"
			+ "sdn_SDN|sea_SEA|sfs_SFS|sfx_SFX|shar_SHAR|shk_SHK|shr_SHR|sit_SIT|sitx_SITX|spt_SPT|sqx_SQX|sqz_SQZ|tar_TAR|tbz2_TBZ2|tgz_TGZ|"
			+ "tlz_TLZ|uc2_UC2|uha_UHA|uue_UUE|vsi_VSI|wad_WAD|war_WAR|wot_WOT|xef_XEF|xez_XEZ|xpi_XPI|xxe_XXE|yz_YZ|zap_ZAP|zfsendtotarget_ZFSENDTOTARGET|"
			+ "zipx_ZIPX|zix_ZIX|zoo_ZOO|zz_ZZ";
}
