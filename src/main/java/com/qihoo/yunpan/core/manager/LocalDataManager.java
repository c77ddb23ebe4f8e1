/*
 * Loads phone-side data on a background pool and reports each result to observers: media-store
 * albums, recent and per-bucket photo and video lists, the listing of a storage folder, the size
 * and clearing of the host's files directory, and contact backup and restore calls. Each public
 * load method submits an ActionTask carrying an operation code and arguments to the pool
 * registered under threadKey. The dispatcher later calls performAction with those values, and it
 * routes each code to a private worker. Each worker then calls notifyObservers with its own
 * numeric event code and payload. Album building runs queryAlbumGroups, then readAlbumGroup and
 * filterAlbumGroup for each row, then sortAlbums, which can prepend a virtual album from
 * addLatestPhotos.
 */
package com.qihoo.yunpan.core.manager;

import android.annotation.TargetApi;
import android.app.Application;
import android.database.Cursor;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Thumbnails;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.api.ContactBackupHelper;
import com.qihoo.yunpan.api.ContactSyncManager;
import com.qihoo.yunpan.contacts.model.BaseNode;
import com.qihoo.yunpan.contacts.model.ContactQuery;
import com.qihoo.yunpan.contacts.model.FileListing;
import com.qihoo.yunpan.contacts.model.NodeInfo;
import com.qihoo.yunpan.core.beans.local.FileItem;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;
import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.db.MergedCursor;
import com.qihoo.yunpan.core.db.SelectableList;
import com.qihoo.yunpan.core.manager.cache.ItemFactory;
import com.qihoo.yunpan.core.manager.util.ActionTask;
import com.qihoo.yunpan.core.upload.UploadInfo;
import com.qihoo.yunpan.core.manager.util.AsyncActionDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.DateUtils;
import com.qihoo.yunpan.core.util.ErrorLog;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.PhoneAppState;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.Executors;

public class LocalDataManager extends AsyncActionDispatcher {
	private static final String OP_LOAD_PHOTO_ALBUMS = "load-photo-albums";
	private static final String OP_LOAD_PHOTO_ALBUMS_BACKUP = "load-photo-albums-backup";
	private static final String OP_LOAD_RECENT_ALBUMS_PHOTO = "load-recent-albums-photo";
	private static final String OP_LOAD_COMBINED_DATA = "load-combined-data";
	private static final String OP_LOAD_SDCARD_FILES = "load-sdcard-files";
	private static final String OP_LOAD_CACHE_SIZE = "load-cache-size";
	private static final String OP_CLEAR_CACHE_FILE = "clear-cache-file";
	private static final String OP_LAST_BACKUP_CONTACTS_TIME = "last-backup-contacts-time";
	private static final String OP_BACKUP_CONTACTS = "backup-contacts";
	private static final String OP_RECOVER_CONTACTS = "recover-contacts";
	private static final String OP_GAIN_DEVICES = "gain-devices";
	private static final String OP_LOAD_BACKUP_RECORDS = "load-backup-records";
	private static final String OP_RECOVER_BACKUP_RECORD = "recover-backup-record";
	private static final String OP_DELETE_BACKUP_RECORD = "delete-backup-record";
	/**
	 * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in an int, so
	 * the int product does not overflow before it widens to long.
	 */
	private static final long RECENT_WINDOW_MS = 1000*60*60*24*7;
	/**
	 * Absolute paths gathered by collectFilePaths for clearCache; the code only ever adds to this
	 * list. All pool threads share it.
	 */
	ArrayList<String> filePaths = new ArrayList<String>();

	private Application context;
	private PhoneAppState host;
	/**
	 * Key under which this instance's pool is registered; every submit and the shutdown in onStop
	 * look the pool up by it.
	 */
	private String threadKey;

	protected LocalDataManager(Application context, PhoneAppState host) {
		this.context = context;
		this.host = host;
		if(null != host){
		    threadKey = "local-manager-" + System.currentTimeMillis();
		}
		// Three fixed threads, so up to three queued operations can run at the same time against
		// the shared fields of this instance.
		executor.register(threadKey, Executors.newFixedThreadPool(3));
	}

	@Override
	public void release() {
		super.release();
		context = null;
		// Clears threadKey, which onStop needs to shut the pool, so onStop has to run before
		// release for the shutdown to find the pool.
		threadKey = null;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Shuts down the pool registered under threadKey; tasks submitted to that key afterwards
		// depend on how the executor treats a shut-down key.
		executor.shutdown(threadKey);
	}

	@Override
	protected void performAction(String operationCode, Object... args) {
		if (operationCode == null) {
			return;
		}
		if (OP_LOAD_PHOTO_ALBUMS.equals(operationCode)) {
			postPhotoAlbums();
		} else if (OP_LOAD_PHOTO_ALBUMS_BACKUP.equals(operationCode)) {
			postPhotoAlbumsBackup();
		} else if (OP_LOAD_RECENT_ALBUMS_PHOTO.equals(operationCode)) {
			queryRecentAlbumsPhoto((Collection<String>) args[0]);
		} else if (OP_LOAD_COMBINED_DATA.equals(operationCode)) {
			queryCombinedAlbums((Collection<String>) args[0],(Boolean) args[1]);
		} else if (OP_LOAD_SDCARD_FILES.equals(operationCode)) {
			scanSdcardFiles(String.valueOf(args[0]));
		} else if (OP_LOAD_CACHE_SIZE.equals(operationCode)) {
			postCacheSize();
		} else if (OP_CLEAR_CACHE_FILE.equals(operationCode)) {
			clearCache();
		} else if (OP_LAST_BACKUP_CONTACTS_TIME.equals(operationCode)) {
			postLastBackupTime();
		} else if (OP_BACKUP_CONTACTS.equals(operationCode)) {
			postBackupContacts((Observer)args[0]);
		} else if (OP_RECOVER_CONTACTS.equals(operationCode)) {
			postRecoverContacts((NodeInfo)args[0],(Observer)args[1]);
		} else if (OP_GAIN_DEVICES.equals(operationCode)) {
			postDevices();
		} else if (OP_LOAD_BACKUP_RECORDS.equals(operationCode)) {
			postBackupRecords();
		} else if (OP_RECOVER_BACKUP_RECORD.equals(operationCode)) {
			postRecoverBackupRecord((ContactQuery)args[0],(Observer)args[1]);
		} else if (OP_DELETE_BACKUP_RECORD.equals(operationCode)) {
			postDeleteBackupRecord((ContactQuery)args[0]);
		}
	}

	/**
	 * 获取拍照目录
	 */
	public void loadPhotoAlbums() {

		// Each public loader below only queues work and returns at once; results arrive later
		// through notifyObservers from a pool thread.
		executor.submit(threadKey, new ActionTask(this, OP_LOAD_PHOTO_ALBUMS));
	}

	/**
	 * 相册备份
	 */
	public void loadPhotoAlbumsBackup() {
		executor.submit(threadKey, new ActionTask(this, OP_LOAD_PHOTO_ALBUMS_BACKUP));
	}
	/**
	 * 获取最近含有图片的相册文件夹
	 */
	public void loadRecentAlbumsPhoto(Collection<String> bucketIds) {

		executor.submit(threadKey, new ActionTask(this, OP_LOAD_RECENT_ALBUMS_PHOTO, bucketIds));
	}

	/**
	 * 查询指定的一个图片和视频数据的集合
	 * 
	 * @param bucketId
	 */
	public void loadCombinedData(String bucketId) {
		// A single bucket always includes videos; the two-argument form lets callers load images
		// only.
		loadCombinedData(Collections.singletonList(bucketId), true);
	}
	/**
	 * 查询指定的图片和视频数据的集合
	 * 
	 * @param bucketIds
	 * @param needVideo
	 */
	public void loadCombinedData(Collection<String> bucketIds,boolean needVideo) {
		executor.submit(threadKey, new ActionTask(this, OP_LOAD_COMBINED_DATA, bucketIds,needVideo));
	}

	/**
	 * 加载SD卡文件目录
	 * 
	 * @param path
	 */
	public void loadSdcardFiles(String path) {
		executor.submit(threadKey, new ActionTask(this, OP_LOAD_SDCARD_FILES, path));
	}

	/**
	 * 加载缓存大小
	 */
	public void loadCacheSize() {
		executor.submit(threadKey, new ActionTask(this, OP_LOAD_CACHE_SIZE));
	}

	/**
	 * 清理缓存
	 */
	public void clearCacheFile() {
		executor.submit(threadKey, new ActionTask(this, OP_CLEAR_CACHE_FILE));
	}

	/**
	 * 获取上次备份时间
	 */
	public void loadLastBackupContactsTime() {
		executor.submit(threadKey, new ActionTask(this, OP_LAST_BACKUP_CONTACTS_TIME));
	}

	/**
	 * 备份联系人
	 */
	public void backupContacts(Observer observer) {
		executor.submit(threadKey, new ActionTask(this, OP_BACKUP_CONTACTS, observer));
	}

	/**
	 * 恢复联系人
	 */
	public void recoverContacts(NodeInfo item, Observer observer) {
		executor.submit(threadKey, new ActionTask(this, OP_RECOVER_CONTACTS, item, observer));
	}
	/**
	 * 获取备份记录的联系人列表
	 */
	public void recoverBackupRecord(ContactQuery rsy, Observer observer) {
		executor.submit(threadKey, new ActionTask(this, OP_RECOVER_BACKUP_RECORD, rsy, observer));
	}
	/**
	 * 获取备份列表
	 */
	public void loadBackupRecords() {
		executor.submit(threadKey, new ActionTask(this, OP_LOAD_BACKUP_RECORDS));
	}

	/**
	 * 获取设备
	 */
	public void gainDevices() {
		executor.submit(threadKey, new ActionTask(this, OP_GAIN_DEVICES));
	}
	/**
	 * 删除备份文件
	 */
	public void deleteBackupRecord(ContactQuery rsy) {
		executor.submit(threadKey, new ActionTask(this, OP_DELETE_BACKUP_RECORD, rsy));
	}

	/**
	 * Hands the files of an upload to the upload manager, each under its name (or its own) in the
	 * folder asked for; the manager finds those the cloud already holds.
	 */
	public void requestDirTotalSimFileItems2(UploadInfo info) {
		// Makes the target folder end in a slash: empty gives "/", "docs" gives "docs/", and
		// "docs/" stays as it is.
		String dir = TextUtils.isEmpty(info.toDir) ? "/" : info.toDir.endsWith("/") ? info.toDir : info.toDir + "/";
		ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
		for (FileItem item : info.files.files) {
			// Falls back to the last path segment when no name is given, so "/sdcard/a.jpg" with
			// toDir "docs" becomes the remote path "docs/a.jpg".
			String name = TextUtils.isEmpty(item.name) ? new File(item.path).getName() : item.name;
			jobs.add(UploadJob.createJob(item.path, dir + name, 0, 1, item.fsize, 0));
		}
		// An upload with no files never reaches the upload manager.
		if (!jobs.isEmpty()) {
			CoreManager.getInstance().getUploadManager().addJobs(jobs, dir);
		}
	}

	private void postPhotoAlbums() {
		// Passes true so sortAlbums puts the recent-media album first; the backup variant below
		// posts the same event code without it, so observers can't tell the two results apart by
		// code.
		notifyObservers(144179201, new Object[] {sortAlbums(queryAlbumGroups(" ORDER BY " 
		                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC --"), true) });
	}

	private void postPhotoAlbumsBackup() {
		// Same grouped query as postPhotoAlbums, without the recent-media album at the head of the
		// list.
		notifyObservers(144179201, new Object[] {sortAlbums(queryAlbumGroups(" ORDER BY " 
		                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC --"), false) });
	}

	private void queryRecentAlbumsPhoto(Collection<String> bucketIds) {
	    // DATE_ADDED is stored in seconds, so the cutoff is converted from milliseconds: now minus
	    // 604,800,000 ms, then divided by 1000.
	    long later = (System.currentTimeMillis() - RECENT_WINDOW_MS) / 1000;
		Cursor imageCursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MergedCursor.PROJECTION,
				MediaStore.MediaColumns.DATE_ADDED + ">" + later, null,
				MediaStore.MediaColumns.DATE_ADDED + " desc");
		Cursor videoCursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MergedCursor.PROJECTION,
				MediaStore.MediaColumns.DATE_ADDED + ">" + later, null,
				MediaStore.MediaColumns.DATE_ADDED + " desc");
		// Both maps are keyed by media _id and hold the path of that item's MINI_KIND thumbnail,
		// so observers can find a thumbnail without another query.
		Map<Integer, String> thumbsImage = new HashMap<Integer, String>();
		Map<Integer, String> thumbsVideo = new HashMap<Integer, String>();

		Cursor thumbCursor = context.getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { Thumbnails.IMAGE_ID, Thumbnails.DATA },
				Thumbnails.KIND + " = " + Thumbnails.MINI_KIND, null, null);
		try {
			// Reads the whole thumbnail table for images; the cursor is closed in finally even if
			// a read throws.
			while (thumbCursor.moveToNext()) {
				thumbsImage.put(thumbCursor.getInt(0),
						thumbCursor.getString(1));
			}
		} finally {
			ViewUtils.closeCursor(thumbCursor);
		}

		thumbCursor = context.getContentResolver().query(
				MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Thumbnails.VIDEO_ID,
						MediaStore.Video.Thumbnails.DATA },
				MediaStore.Video.Thumbnails.KIND + " = "
						+ MediaStore.Video.Thumbnails.MINI_KIND, null, null);
		try {
			while (thumbCursor.moveToNext()) {
				thumbsVideo.put(thumbCursor.getInt(0), thumbCursor.getString(1));
			}
		} finally {
			ViewUtils.closeCursor(thumbCursor);
		}

		// Images and videos added within the window are combined into one cursor, each part
		// already sorted newest first.
		Cursor sortByDataCursor = new MergedCursor(ViewUtils.mergeCursors(new Cursor[]{imageCursor, videoCursor}), 1);

		int totalSize = sortByDataCursor == null ? 0 : sortByDataCursor
				.getCount();

		SelectableList data = new SelectableList(sortByDataCursor,
				new ItemFactory(1, false),
				totalSize);
		// bucketIds plays no part in either query above; it is only handed on to observers
		// together with the list and both thumbnail maps.
		notifyObservers(150732803, data, bucketIds,
				thumbsImage, thumbsVideo);
	}

	/**
	 * Public and synchronous: a direct call runs on the caller's thread, while loadCombinedData
	 * runs it on the pool.
	 */
	public void queryCombinedAlbums(Collection<String> bucketIds,boolean needVideo) {

		// Keeps only rows whose bucket is in bucketIds and whose file path is set; joinIds turns
		// the ids into the comma list inside "in (...)".
		Cursor imageCursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MergedCursor.PROJECTION,
				MediaStore.Images.Media.BUCKET_ID + " in ("
						+ joinIds(bucketIds) + ") and "+MediaStore.Images.Media.DATA+" is not null", null,
				MediaStore.MediaColumns.DATE_ADDED + " desc");


		Map<Integer, String> thumbsImage = new HashMap<Integer, String>();

		Cursor thumbCursor = context.getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { Thumbnails.IMAGE_ID, Thumbnails.DATA },
				Thumbnails.KIND + " = " + Thumbnails.MINI_KIND, null, null);
		try {
			while (thumbCursor.moveToNext()) {
				thumbsImage.put(thumbCursor.getInt(0),
						thumbCursor.getString(1));
			}
		} finally {
			ViewUtils.closeCursor(thumbCursor);
		}

		Cursor sortByDataCursor;
		Cursor videoCursor = null;
		Map<Integer, String> thumbsVideo = new HashMap<Integer, String>();
		// With needVideo false no video thumbnails are read, so observers receive an empty video
		// map and a cursor that holds images only.
		if(needVideo){
		    thumbCursor = context.getContentResolver().query(
		            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
		            new String[] { MediaStore.Video.Thumbnails.VIDEO_ID,
		                    MediaStore.Video.Thumbnails.DATA },
		            MediaStore.Video.Thumbnails.KIND + " = "
		                    + MediaStore.Video.Thumbnails.MINI_KIND, null, null);
		    try {
		        while (thumbCursor.moveToNext()) {
		            thumbsVideo.put(thumbCursor.getInt(0), thumbCursor.getString(1));
		        }
		    } finally {
		        ViewUtils.closeCursor(thumbCursor);
		    }
		    // The video table has the same bucket_id and _data column names, so the image
		    // constants also work in this selection.
		    videoCursor = context.getContentResolver().query(
		            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
		            MergedCursor.PROJECTION,
		            MediaStore.Images.Media.BUCKET_ID + " in ("
		                    + joinIds(bucketIds) + ") and "+MediaStore.Images.Media.DATA+" is not null", null,
		                    MediaStore.MediaColumns.DATE_ADDED + " desc");
		    sortByDataCursor = new MergedCursor(ViewUtils.mergeCursors(new Cursor[]{imageCursor, videoCursor}), 1);
		}else{
		    sortByDataCursor = new MergedCursor(new Cursor[]{imageCursor}, 1);
		}

		int totalSize = sortByDataCursor == null ? 0 : sortByDataCursor
				.getCount();

		SelectableList data = new SelectableList(sortByDataCursor,
				new ItemFactory(1, false),
				totalSize);
		notifyObservers(150732803, data, bucketIds,
				thumbsImage, thumbsVideo);
	}

	/**
	 * 判断当前是否无媒体文件
	 */
	public boolean isLocalMediaEmpty(){
		boolean empty;
		Cursor cursor = null;
		// The test covers only the buckets AlbumBucketHelper reports, not every image on the
		// device.
		ArrayList<String> albums = AlbumBucketHelper.getAllBucketIds();
		int count1;
		try {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { BaseColumns._ID },
					MediaStore.Images.Media.BUCKET_ID + " in ("
							+ joinIds(albums) + ") and "+MediaStore.Images.Media.DATA+" is not null", null,null);

			if(null != cursor){
	           count1  = cursor.getCount();
			}else{
				count1 = 0;
			}
		}finally{
			ViewUtils.closeCursor(cursor);
		}

		int count2;
		// The same cursor variable is reused; the first cursor has already been closed in the
		// finally above.
		try {
		    cursor = context.getContentResolver().query(
		            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
		            new String[] { BaseColumns._ID },
		            MediaStore.Images.Media.BUCKET_ID + " in ("
		                    + joinIds(albums) + ") and "+MediaStore.Images.Media.DATA+" is not null", null,null);
		    if(null != cursor){
		        count2  = cursor.getCount();
		    }else{
		        count2 = 0;
		    }
		}finally{
		    ViewUtils.closeCursor(cursor);
		}
		// True only when both the image count and the video count are zero; a null cursor counts
		// as zero.
		empty = count1 + count2 == 0;

		return empty;
	}

	/**
	 * 扫描文件目录
	 * 
	 * @param dirPath
	 */
	private void scanSdcardFiles(String dirPath) {
		ArrayList<Object> items = new ArrayList<Object>();
		File dir = new File(dirPath);
		// A path that is not a directory, or one whose listing fails, returns without notifying,
		// so observers get no result for that request.
		if (!dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		ArrayList<File> folders = new ArrayList<File>();
		ArrayList<File> mfiles = new ArrayList<File>();
		for (File mfile : files) {
			
			String name = mfile.getName();
			if (name.startsWith(".")) {//排除隐藏目录
				continue;
			}
			// Skips one fixed folder name, compared without regard to case, in addition to the
			// hidden entries above.
			if(name.compareToIgnoreCase("360yunpan")==0)//排除指定目录
				continue;
			
			// Folders and files are kept apart so that all folders come before all files in the
			// posted list.
			if (mfile.isDirectory()) {
				folders.add(mfile);
			} else {
				mfiles.add(mfile);
			}
		}
		// 排序
		Collections.sort(folders, new FolderComparator(this));
		items.addAll(folders);
		// 排序
		Collections.sort(mfiles, new FileComparator(this));
		items.addAll(mfiles);
		// The scanned path goes along with the items so observers can match the result to the
		// folder they asked for.
		notifyObservers(150732804, items, dirPath);
	}

	/**
	 * 查询缓存大小
	 */
	private void postCacheSize() {
		File directory = host.filesDir;
		// Sums every file under host.filesDir through computeSize and posts it as a formatted size
		// string.
		if (directory.exists() && directory.isDirectory()) {
			long size = this.computeSize(directory.getAbsolutePath());
			notifyObservers(65863681, new Object[] { FileTypeUtils.formatSize(size) });
		} else {
			// A missing directory posts a fixed text in place of a size.
			notifyObservers(65863681, new Object[] { "空" });
		}
	}

	private void clearCache() {
		File directory = host.filesDir;
		
		try {
			// Only files are collected, so folders stay in place and only the files inside them
			// are deleted; a failed delete is ignored.
			this.collectFilePaths(directory.getAbsolutePath());
			for (String filePath : filePaths) {
				File f = new File(filePath);
				f.delete();
			}

		} catch (Exception e) {
			// An error is rethrown wrapped in ApiException on the pool thread, and the
			// notification below is then never sent.
			throw new ApiException(e);
		}
		notifyObservers(65863682, new Object[] {});
	}

	/**
	 * 获取上次联系人备份的时间
	 */
	private void postLastBackupTime() {
		ContactBackupHelper helper = new ContactBackupHelper();
		// postBackupRecords calls the same method with 20 instead of 1 and posts under another
		// event code.
		Object info = helper.fetchDetailById(1);
		notifyObservers(65863683, new Object[] { info });
	}

	/**
	 * 备份联系人
	 */
	private void postBackupContacts(Observer obs) {
		ContactSyncManager sync = new ContactSyncManager();
		// Hands the caller's observer to the sync call so it can report progress while the backup
		// result is posted here.
		FileListing result = sync.backupContacts(context.getApplicationContext(),host,obs);
		notifyObservers(65863684, new Object[] { result});
	}

	/**
	 * 恢复联系人
	 */
	private void postRecoverContacts(NodeInfo item, Observer obs) {

		ContactSyncManager sync = new ContactSyncManager();
		BaseNode result;
		// Restores from the given NodeInfo entry; postRecoverBackupRecord does the same kind of
		// work from a ContactQuery through downloadContacts.
		result = sync
		.downloadContactsFromEntry(context.getApplicationContext(),host, item,obs);

		notifyObservers(65863685, new Object[] { result});
	}
	
	/**
	 * 恢复联系人
	 */
	private void postRecoverBackupRecord(ContactQuery rsy, Observer obs) {

		ContactSyncManager sync = new ContactSyncManager();
		BaseNode result = sync
		.downloadContacts(context.getApplicationContext(),host, rsy,obs);

		notifyObservers(65863688, new Object[] { result});
	}

	/**
	 * 获取设备列表
	 */
	private void postDevices() {
		ContactBackupHelper helper = new ContactBackupHelper();
		// Posts whatever fetchContactList returns, as an untyped Object, under its own event code.
		Object info = helper.fetchContactList();
		notifyObservers(65863686, new Object[] { info });
	}
	/**
	 * 获取备份文件列表
	 */
	private void postBackupRecords() {
		ContactBackupHelper helper = new ContactBackupHelper();
		Object info = helper.fetchDetailById(20);
		notifyObservers(65863687, new Object[] { info });
	}
	/**
	 * 删除备份文件
	 */
	private void postDeleteBackupRecord(ContactQuery rsy) {
		ContactBackupHelper helper = new ContactBackupHelper();
		// Posts the BaseNode returned for the query under the delete event code.
		BaseNode result = helper.queryContactInfo(rsy);
		notifyObservers(65863689, new Object[] { result });
	}

	// 收集全部文件路径
	private void collectFilePaths(String path) {
		File parentFolder = new File(path);
		File[] files = parentFolder.listFiles();

		// Depth-first walk: files are added and anything else is searched in turn, so files at
		// every depth end up in filePaths.
		for (File file : files) {
			if (file.isFile()) {
				String localPath = file.getAbsolutePath();
				filePaths.add(localPath);
			} else {
				this.collectFilePaths(file.getAbsolutePath());
			}
		}
	}

	/**
	 * 递归求取目录文件大小
	 * 
	 * @param path
	 */
	private long computeSize(String path) {
		ErrorLog.d("getSize", path);
		long blockSize = 0;

		// An empty path counts as zero, which also ends the recursion on bad input.
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		File f = new File(path);
		boolean b = f.exists();
		if (b) {
			// Adds up sizes recursively; for example a folder with files of 10 and 20 bytes and a
			// subfolder holding 5 bytes gives 35.
			if (f.isDirectory()) {
				String[] fileList = null;
				try {
					// A listing that throws or returns null adds nothing for this folder instead
					// of stopping the whole sum.
					fileList = f.list();
				} catch (Exception e) {
					e.printStackTrace();					
				}
				if (fileList != null) {
					for (int i = 0; i < fileList.length; i++) {
						blockSize = blockSize
								+ computeSize(path + File.separator
										+ fileList[i]);
					}
				}
			} else {
				blockSize = f.length();
			}
		}
		return blockSize;
	}

	/**
	 * Builds the list inside "in (...)"; for example ["12","34"] becomes "12,34," and the
	 * substring drops the last comma to give "12,34". Null or empty input gives an empty string.
	 */
	private String joinIds(Collection<String> ids) {
		if (ids == null || ids.isEmpty()) {
			return "";
		}
		StringBuffer buffer = new StringBuffer("");
		for (String id : ids) {
			buffer.append(id).append(",");
		}
		String result = buffer.substring(0, buffer.length() - 1);
		return result;
	}
	
	@TargetApi(11)
	private ArrayList<AlbumInfo> queryAlbumGroups(String clause) {
		ArrayList<AlbumInfo> result = new ArrayList<AlbumInfo>();

		Cursor c = null;
		Cursor c1 = null;
		try {
			if (null == context || TextUtils.isEmpty(clause)) {
				return result;
			}
			// MediaStore.Files exists only from API 11, so older devices query the image table,
			// and newer ones query the files table for images and videos.
			boolean isImage = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

			// Together with the group by spliced into the selection, each row is one bucket: PID
			// is its largest _id, count its number of rows, and maxtime its newest DATE_TAKEN.
			String projection[] = new String[] {
			MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.ORIENTATION,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					" max(" + BaseColumns._ID + ") as PID ",
					" count(1) as count ",
					" max(" + MediaStore.Images.Media.DATE_TAKEN + ") as maxtime " };
			// selection 中的 ')' 闭合外层括号以加入 group by，clause 末尾的 "--" 注释掉多余的括号
			String selection;
			// Size > 0 is checked only in the files-table branch, so empty files still count on
			// the older path.
			if (isImage) {
				selection = MediaColumns.DATA
						+ " is not null) group by bucket_id" + clause;
				c = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, selection, null, null);
			} else {
				selection = "("+FileColumns.MEDIA_TYPE + "="
						+ FileColumns.MEDIA_TYPE_IMAGE + " or "
						+ FileColumns.MEDIA_TYPE + "="
						+ FileColumns.MEDIA_TYPE_VIDEO + ") and "
						+ MediaStore.Files.FileColumns.SIZE + ">0 and "+MediaStore.MediaColumns.DATA
						+ " is not null) group by bucket_id" + clause;
				c = context.getContentResolver().query(
						MediaStore.Files.getContentUri("external"), projection,
						selection, null, null);
			}
			if (c != null) {
				while (c.moveToNext()) {
					AlbumInfo albumgroup = readAlbumGroup(c);
					if (albumgroup == null) {
						continue;
					}

					try {
						// For each bucket, asks for its four newest rows by datetaken, using
						// "limit 0, 4" added to the sort order to fill the preview ids.
						if (isImage) {
							c1 = context
									.getContentResolver()
									.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											null,
											"bucket_id=" + albumgroup.bucketId,
											null,
											"datetaken" + " desc" + " limit " + "0"
													+ ", " + "4");
						} else {
							c1 = context
									.getContentResolver()
									.query(MediaStore.Files.getContentUri("external"),
											null,
											"bucket_id=" + albumgroup.bucketId,
											null,
											"datetaken" + " desc" + " limit " + "0"
													+ ", " + "4");
						}

						int i = 0;
						while (c1.moveToNext()) {
							int mediaTypeCol = c1
									.getColumnIndex(FileColumns.MEDIA_TYPE);

							// The image table has no media_type column, so when it is missing
							// (index -1) every row is treated as MEDIA_TYPE_IMAGE, which is 1.
							int mad = -1 == mediaTypeCol ? 1 : c1
									.getInt(mediaTypeCol);

							int images_id = c1.getInt(c1
									.getColumnIndex(BaseColumns._ID));

							// The uri for slot i is built from the image or the video content uri
							// by type; a row of any other type gets no uri, but it still takes an
							// id slot below.
							if (MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE == mad) {
								albumgroup.uris
										.put(i,
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI
														+ "/" + images_id);
							}
							if (MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO == mad) {
								albumgroup.uris
										.put(i,
												MediaStore.Video.Media.EXTERNAL_CONTENT_URI
														+ "/" + images_id);
							}
							// readAlbumGroup set firstId from max(_id). Once the bucket has at least one
							// row, firstId is replaced here by the id of the newest row by datetaken.
							if (i == 0) {
								albumgroup.firstId = c1.getInt(c1
										.getColumnIndex(BaseColumns._ID));

							} else if (i == 1) {
								albumgroup.secondId = c1.getInt(c1
										.getColumnIndex(BaseColumns._ID));

							} else if (i == 2) {
								albumgroup.thirdId = c1.getInt(c1
										.getColumnIndex(BaseColumns._ID));

							} else if (i == 3) {
								albumgroup.fourthId = c1.getInt(c1
										.getColumnIndex(BaseColumns._ID));

							}

							i++;
						}
					} finally {
						ViewUtils.closeCursor(c1);
					}

					// albumgroup cannot be null at this point, and bucketName is never null after
					// filterAlbumGroup.
					if (null != albumgroup
							&& !albumgroup.bucketName.equals("360云盘相册")) {
						result.add(albumgroup);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ViewUtils.closeCursor(c);
			ViewUtils.closeCursor(c1);
		}
		return result;
	}

	private AlbumInfo readAlbumGroup(Cursor cursor) {
		AlbumInfo albumgroup = null;
		try {
			if (null != cursor) {
				albumgroup = new AlbumInfo();
				int orientationColumn = cursor
						.getColumnIndexOrThrow(Images.Media.ORIENTATION);
				int dataColumn = cursor
						.getColumnIndexOrThrow(Images.Media.DATA);
				int bucketId = cursor
						.getColumnIndexOrThrow(Images.Media.BUCKET_ID);
				int titleColumn = cursor
						.getColumnIndexOrThrow(Images.Media.BUCKET_DISPLAY_NAME);
				int pathIDColumn = cursor.getColumnIndexOrThrow("PID");
				int countColumn = cursor.getColumnIndexOrThrow("count");

				int maxtimeColumn = cursor.getColumnIndexOrThrow("maxtime");

				albumgroup.path = FileTypeUtils.normalizePath(cursor
						.getString(dataColumn));
				// A bucket whose sample path lies under host.externalDir is dropped, which leaves
				// that folder out of the album list.
				if (null != albumgroup.path
						&& albumgroup.path
								.indexOf(host.externalDir.getAbsolutePath()) == 0) {
					return null;
				}
				ErrorLog.d("PhotoAlbumGroup", albumgroup.path);

				albumgroup.bucketId = cursor.getString(bucketId);
				albumgroup.bucketName = cursor.getString(titleColumn);
				albumgroup.firstId = cursor.getInt(pathIDColumn);
				albumgroup.count = cursor.getInt(countColumn);
				albumgroup.orientation = cursor.getInt(orientationColumn);
				// maxtime is parsed as a long and formatted; a null maxtime leaves date null, and
				// filterAlbumGroup then turns it into an empty string.
				if (null != cursor.getString(maxtimeColumn)) {
					albumgroup.date = DateUtils.formatDate(Long
							.parseLong(cursor.getString(maxtimeColumn)));
				}
			}
		} catch (Exception e) {
			// A missing column or an unparsable maxtime discards this bucket rather than stopping
			// the whole scan.
			albumgroup = null;
		}
		return filterAlbumGroup(albumgroup);

	}

	private AlbumInfo filterAlbumGroup(AlbumInfo AlbumGroup) {

		if (null != AlbumGroup) {
			// An empty path or bucketId removes the album; a null name or date is kept as an empty
			// string so later equals calls and display code don't meet null.
			if (TextUtils.isEmpty(AlbumGroup.path)) {
				return null;
			}
			if (TextUtils.isEmpty(AlbumGroup.bucketId)) {
				return null;
			}
			if (AlbumGroup.bucketName == null) {
				AlbumGroup.bucketName = "";
			}
			if (AlbumGroup.date == null) {
				AlbumGroup.date = "";
			}
		}
		return AlbumGroup;
	}

    /**
     * 将albums按照相机目录和截屏目录上下顺序排列
     *
     * @param albums
     */
    private ArrayList<AlbumInfo> sortAlbums(ArrayList<AlbumInfo> albums,boolean needbuckt) {
        ArrayList<AlbumInfo> result = new ArrayList<AlbumInfo>();
        // Result order: the recent-media album if asked for, then camera folders, then screenshot
        // folders, then every other album in query order, ascending by display name.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(AppPaths.cameraDirs));
        //添加手机最新照片
        if(needbuckt){
            addLatestPhotos(result);
        }
        // 添加相机拍照相册
        for (String s : AppPaths.cameraDirs) {
            AlbumInfo tmp = findAlbumById(
                    String.valueOf(s.toLowerCase(Locale.getDefault()).hashCode()),
                    albums);
            if (tmp != null) {
                tmp.label = context.getString(R.string.camera_photo);
                // Removing the match keeps it from appearing twice when the remaining albums are
                // appended at the end.
                albums.remove(tmp);
                result.add(tmp);
            }
        }

        // 添加相机截屏相册
        for (String s : AppPaths.screenshotDirs) {
            AlbumInfo tmp = findAlbumById(
                    String.valueOf(s.toLowerCase(Locale.getDefault()).hashCode()),
                    albums);
            if (tmp != null) {
                tmp.label = context.getString(R.string.screen_shot);
                albums.remove(tmp);
                result.add(tmp);
            }
        }
        for (String a : list) {
            if (TextUtils.isEmpty(a)) {
                continue;
            }
            AlbumInfo tmp = findAlbumById(
                    String.valueOf(a.toLowerCase(Locale.getDefault()).hashCode()),
                    albums);
            if (tmp != null) {
                albums.remove(tmp);
                result.add(tmp);
            }
        }
        // Whatever no configured folder claimed keeps the order the grouped query returned.
        result.addAll(albums);
        return result;
    }

	private void addLatestPhotos(ArrayList<AlbumInfo> data) {
		Cursor imageCursor;
		Cursor videoCursor ;
		int imageCount = 0;
		int videoCount = 0;
		int totalCount = 0;
		int imageId1 = 0;
		int imageId2 = 0;
		int imageId3 = 0;
		int imageId4 = 0;
		int videoId = 0;
		long imageTime = 0;
		long videoTime = 0;
		int rows = 0;
		// Same seven-day cutoff in seconds as queryRecentAlbumsPhoto, so the virtual album counts
		// the same window.
		long later = (System.currentTimeMillis() - RECENT_WINDOW_MS) / 1000;
		imageCursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{BaseColumns._ID,MediaStore.MediaColumns.DATE_ADDED},
				MediaStore.MediaColumns.DATE_ADDED + ">" + later, null,
				MediaStore.MediaColumns.DATE_ADDED + " desc");

		videoCursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{BaseColumns._ID,MediaStore.MediaColumns.DATE_ADDED},
				MediaStore.MediaColumns.DATE_ADDED + ">" + later, null,
				MediaStore.MediaColumns.DATE_ADDED + " desc");
		
		try {
			// totalCount is set here and again after the video count, so it holds image plus video
			// count once both blocks have run.
			imageCount  = imageCursor.getCount();
			totalCount = imageCount + videoCount;
			while(imageCursor.moveToNext()){
				rows++;
				if(rows == 1){
					imageId1 = imageCursor.getInt(0);
					imageTime = imageCursor.getLong(1);
				}else if(rows == 2){
					imageId2 = imageCursor.getInt(0);
				}else if(rows == 3){
					imageId3 = imageCursor.getInt(0);
				}else if(rows == 4){
					imageId4 = imageCursor.getInt(0);
				}
				// Rows arrive newest first and the loop stops after four. imageTime holds the
				// DATE_ADDED of the first image read, which is the newest.
				if(rows == 4){
					break;
				}
			}
		}finally {
			ViewUtils.closeCursor(imageCursor);
		}

		try{
			videoCount  = videoCursor.getCount();
			totalCount = imageCount + videoCount;
			// Only the newest video is read, for its id and its time.
			if(videoCursor.moveToNext()){
				videoId = videoCursor.getInt(0);
				videoTime = videoCursor.getLong(1);
			}
		}finally {
			
			ViewUtils.closeCursor(videoCursor);
		}

		// No image or video in the window means no virtual album is added.
		if(totalCount > 0){
			// 虚拟相册，汇总最近的图片和视频
			AlbumInfo album = new AlbumInfo();
			// A fixed bucketId and name mark the virtual album; it has no path, so it doesn't come
			// from readAlbumGroup.
			album.bucketId = "-123456";
			album.count = totalCount;
			album.bucketName = "手机最新图片";
			album.label = "";
			// The video branch wins on a tie, including when both times are 0. In that branch only
			// firstId is set, and secondId, thirdId and fourthId keep their defaults.
			if(imageTime > videoTime){
				album.mimeType = "image/jpeg";
				album.firstId = imageId1;
				album.secondId = imageId2;
				album.thirdId = imageId3;
				album.fourthId = imageId4;
			}else {
				album.mimeType = "video/mp4";
				album.firstId = videoId;
			}
			data.add(album);
		}

	}
	
    /**
     * Returns the first album whose bucketId matches; null entries and albums without an id are
     * skipped, and a miss returns null.
     */
    private AlbumInfo findAlbumById(String bucketId, ArrayList<AlbumInfo> data) {
        if (null == data || data.isEmpty() || bucketId == null) {
            return null;
        }
        for (AlbumInfo a : data) {
            if (a == null || TextUtils.isEmpty(a.bucketId)) {
                continue;
            }
            if (a.bucketId.equals(bucketId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Apart from DATA, columns are read by fixed position (0, 3, 4, 7, 8, 9), so the cursor's
     * projection has to keep that column order.
     */
    public static CloudFile readMediaItem(Cursor cursor) {
		CloudFile mitem = null;
		try {
			if (null != cursor) {
				int dataColumn = cursor
						.getColumnIndexOrThrow(Images.Media.DATA);
				String path = cursor.getString(dataColumn);
				mitem = new CloudFile();
				mitem.size = cursor.getLong(9);
				mitem.mimeType = cursor.getString(3);
				mitem.createTime = cursor.getLong(8);
				// createDate is built from createTime in the yyyyMMdd_HHmmss pattern.
				mitem.createDate = DateUtils.formatDate(mitem.createTime, "yyyyMMdd_HHmmss");
				mitem.id = cursor.getInt(0);
				mitem.path = path;
				mitem.folderName = cursor.getString(4);
				mitem.name = cursor.getString(7);
			}
		} catch (Exception e) {
			// A missing DATA column or a failed read returns null instead of a partly filled item.
			return null;
		}
		return mitem;
	}
}
