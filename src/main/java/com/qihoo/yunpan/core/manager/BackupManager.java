/*
 * Runs the phone's photo and video auto-backup on its own message thread. startBackup queues
 * MSG_START_SYNC, handleMessage looks up the remote parent of the target folder and hands it to
 * jobScheduler.getDownloadInfo, and on success BackupScanCallback calls runBackup. runBackup scans
 * the MediaStore, drops items whose remote path already appears in the cached listing of each
 * album folder, then splits the rest against the upload queue and the upload history. Queued jobs
 * no longer wanted are cancelled first, and only when handleMessage receives 137625614 are the
 * remaining items submitted as UploadJobs. state, pendingBucket and pendingItems are shared by the
 * message thread, the scan callback and stopBackup.
 */
package com.qihoo.yunpan.core.manager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.beans.BackupMediaItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.Quad;
import com.qihoo.yunpan.core.beans.BackupSelection;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.db.CountQuery;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.util.DateUtils;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.PhoneAppState;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class BackupManager extends MessageThread implements NetworkChangeListener {

    /**
     * 开始全量备份
     */
    private static final int MSG_START_SYNC = 9000 + 1;

    /**
     * The run moves through IDLE (handleMessage), SCANNING (BackupScanCallback), PROCESSING
     * (runBackup), CREATING_JOBS (137625614) and DONE (137625613); stopBackup and updateStatus can
     * set DONE at any point.
     */
    private static final int STATE_IDLE = 0;

    /**
     * 备份扫描阶段
     */
    static final int STATE_SCANNING = 1;

    /**
     * 文件与远端对比阶段
     */
    private static final int STATE_PROCESSING = 2;

    /**
     * 上传任务管理模块回调加入任务阶段
     */
    private static final int STATE_CREATING_JOBS = 3;

    private static final int STATE_DONE = 4;

    private ContentResolver resolver;

    private UploadManager uploader;

    /**
     * Static, so every instance shares the countQuery of the uploader given to the most recently
     * constructed manager; the static findUploadDiff reads its queries from here.
     */
    private static CountQuery mediaCursorSource;

    /**
     * Items waiting to be submitted after cancellation: runBackup sets them, stopBackup swaps in
     * an empty list, and the 137625614 branch of handleMessage submits and then nulls them.
     */
    private ArrayList<BackupMediaItem> pendingItems;

    /** Set by stopBackup, cleared by startBackup. */
    private volatile boolean stopRequested;

    private NodeManager jobScheduler;

    public static final String BACKUP_TAG = "backup";

    public static final String BACKUP_DETAIL_TAG = "backup-detail";

    /**
     * scanMediaStore reads these columns by position, so the order is part of the contract: 0 id,
     * 1 file path, 2 album name, 3 album id, 4 display name, 5 size, 6 date taken, 7 date
     * modified.
     */
    private static final String[] MEDIA_PROJECTION = {
        MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, //数据
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_ID, //相册名称和相册ID
        MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, //名称和大小
        MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_MODIFIED
    };
    /**
     * The previous backup set, keyed by the item itself; scanMediaStore takes out each entry it
     * meets again in the MediaStore, and the entries it leaves are reported as removed.
     */
    private HashMap<BackupMediaItem, BackupMediaItem> itemsByKey = new HashMap<BackupMediaItem, BackupMediaItem>();

    private PhoneAppState activity;

    /**
     * Package-private so BackupScanCallback can set STATE_SCANNING; also written by runBackup,
     * handleMessage, stopBackup and updateStatus.
     */
    int state = STATE_IDLE;

    /**
     * Selection of the run in flight: set by MSG_START_SYNC, then read and cleared by
     * BackupScanCallback.onSuccess.
     */
    BackupSelection pendingBucket;

    /** Told by the upload manager when it has cancelled or created the jobs asked for. */
    private final UploadCallback uploadCallback = new UploadCallback(this);

    public BackupManager(PhoneAppState activity, ContentResolver resolver, UploadManager uploader,
        NodeManager jobScheduler) {
        // The thread name carries the creation time formatted by ViewUtils.dateFormat.
        super("backup-manager-" + ViewUtils.dateFormat.format(new Date()));
        this.activity = activity;
        this.resolver = resolver;
        this.uploader = uploader;
        // Overwrites the shared static for every instance, not just this one.
        BackupManager.mediaCursorSource = uploader.countQuery;
        this.jobScheduler = jobScheduler;
        // Started last so the message thread can only run once every field above is assigned.
        start();
    }

    /**
     * Runs steps 1 to 4 one after another on the calling thread; each step narrows the same item
     * map, and each Logger.startTimer restarts the timer that the next elapsedTime reads.
     */
    void runBackup(BackupSelection destBucket) {
        Logger.info(BackupManager.BACKUP_TAG,
            "\n## 1. Start generating backup media list, bucket id " + destBucket.items.toString());
        Logger.startTimer(BackupManager.BACKUP_TAG);
        Quad<Integer, Integer, HashMap<BackupMediaItem, BackupMediaItem>, HashSet<String>> retval;
        boolean enableBackupVideos = CoreManager.getInstance().getSession().dataCache.isAutoBackupVideo();
        // itemsByKey is changed in place, losing every entry found again; retval holds the added
        // count, the removed count, the item map and the album names.
        retval =
            BackupManager.scanMediaStore(itemsByKey, destBucket.items, destBucket, resolver,
                enableBackupVideos);
        Logger.info(BackupManager.BACKUP_TAG,
            "\n## Finished generating backup media list, " + "time taken: " + Logger.elapsedTime(BackupManager.BACKUP_TAG));
        Logger.info(BackupManager.BACKUP_TAG, "Added item: " + retval.first);
        Logger.info(BackupManager.BACKUP_TAG, "Removed item: " + retval.second);
        Logger.info(BackupManager.BACKUP_TAG, "Bucket count: " + retval.fourth.size());
        Logger.info(BackupManager.BACKUP_TAG, "Total item needs to backup: " + retval.third.size());

        Logger.info(BackupManager.BACKUP_TAG,
            "\n## 2. Start processing backup media list against remote node list.");
        Logger.startTimer(BackupManager.BACKUP_TAG);
        // compareWithRemote removes from retval.third every item already in the remote listing, so
        // step 3 only sees items missing there.
        Pair<Integer, Integer> p = compareWithRemote(retval.third, retval.fourth, destBucket, this.activity.manager.getWritableDb());
        Logger.info(BackupManager.BACKUP_TAG, "\n## Finished processing backup media list against remote node list, " + "time taken: " + Logger.elapsedTime(BackupManager.BACKUP_TAG));
        Logger.info(BackupManager.BACKUP_TAG, "Items in remote: " + p.second);
        Logger.info(BackupManager.BACKUP_TAG, "Items not in remote: " + p.first);
        Logger.info(BackupManager.BACKUP_TAG, "\n## 3. Start finding diff set of items need to upload and cancel");
        Logger.startTimer(BackupManager.BACKUP_TAG);
        Pair<ArrayList<BackupMediaItem>, ArrayList<Long>> diffResult = findUploadDiff(retval.third.values(), this.activity.manager.getWritableDb());
        Logger.info(BackupManager.BACKUP_TAG,
            "\n## Finished finding diff" + ", time taken: " + Logger.elapsedTime(BackupManager.BACKUP_TAG));
        Logger.info(BackupManager.BACKUP_TAG, "Items need to upload: " + diffResult.first.size());
        Logger.info(BackupManager.BACKUP_TAG, "Items need to cancel: " + diffResult.second.size());
        // With nothing to upload the listeners are told at once, but the run still goes on, since
        // diffResult.second may hold obsolete jobs to cancel.
        if (diffResult.first.size() == 0) {
            postMessage(170393602);
            uploader.onNothingToUpload();
        }
        Logger.info(BackupManager.BACKUP_TAG,
            "\n## 4. Going to cancel jobs no longer need to upload.");
        // Shares the lock with stopBackup: a stop during steps 1 to 3 ends the run here before any
        // cancel, and a stop after this block replaces pendingItems with an empty list, so no
        // items are handed over later.
        synchronized (this) {
            if (stopRequested) {
                return;
            }
            this.state = STATE_PROCESSING;
            this.pendingItems = diffResult.first;
        }
        // Called outside the lock; submission waits for the 137625614 branch of handleMessage,
        // whose comment says every cancel is done by then.
        uploader.cancelJobs(diffResult.second, uploadCallback);
    }

    /**
     * 所有本地相册根据相机拍照规则组织自己的名字，和缓存目录的远程的文件名称进行对比
     * @param itemsToBackup             本地相册的文件名称
     * @param bucketsToBackup           相册名称
     * @param dir                       目的目录
     * @param db                        数据库
     */
    private Pair<Integer, Integer> compareWithRemote(
            HashMap<BackupMediaItem, BackupMediaItem> itemsToBackup,
                        HashSet<String> bucketsToBackup,BackupSelection dir, SQLiteDatabase db) {
        postMessage(170393601); //发送消息
        CacheNamer namer = new CacheNamer(this.activity);  //从数据库中查询目录

        // Deduplicates by remote path: the first item met in the map's iteration order is kept,
        // and later items with the same path are dropped from itemsToBackup.
        HashMap<String, BackupMediaItem> map = new HashMap<String, BackupMediaItem>(itemsToBackup.size());
        //按远程路径去重，重复项从备份表中移除

        ArrayList<BackupMediaItem> tmp = new ArrayList<BackupMediaItem>();
        for (BackupMediaItem i : itemsToBackup.values()) {
            if (!map.containsKey(i.remotePath)) {
                map.put(i.remotePath, i);
            } else {
                tmp.add(i);
            }
        }

        // Removal is deferred to this loop because removing from itemsToBackup while iterating its
        // values would throw ConcurrentModificationException.
        for(BackupMediaItem item : tmp){
            itemsToBackup.remove(item);
        }

        final String destPath = dir.label;
        int backupItemsInRemote = 0;
        for (String bucketName: bucketsToBackup) {
            // Same layout buildUploadFileName uses, label plus album name plus separator, so a
            // remote child path equals a local item's remotePath when they match.
            final String curBucketPath = destPath + bucketName + File.separator;

            FileNode curNode = namer.findByPath(curBucketPath);

            // An album folder missing remotely is skipped, leaving all its items in the upload
            // set.
            if (curNode == null) {
                Logger.info(BackupManager.BACKUP_TAG, "Bucket dir does not exist in remote. " + curBucketPath);
                continue;
            }

            // Column 0 is the child name and column 1 its size.
            Cursor c = CursorMapper.queryChildNames(curNode.nid, db);
            Logger.info(BackupManager.BACKUP_TAG, "Processing remote dir node for bucket: "
                + curNode + "cursor count = " + c.getCount());
            try {

                while (c.moveToNext()) {
                    String obj = curBucketPath + c.getString(0);
                    long size = c.getLong(1);
                    Logger.debug("test","remoteName = "+obj);
                    // Removing from map rather than reading it means each local item is counted at
                    // most once, even if the listing repeats a name.
                    BackupMediaItem item = map.remove(obj);
                    if (item != null) {
                        // Both branches drop the item from the upload set and count it; a size
                        // mismatch is only logged, so the remote copy stays as it is.
                        if (item.size == size) {
                            Logger.info(BackupManager.BACKUP_DETAIL_TAG, "In remote and size is the same" + item.toString());
                            itemsToBackup.remove(item);
                            backupItemsInRemote++;
                        } else {
                            Logger.info(BackupManager.BACKUP_TAG, "In remote but size is different. local size: " + item.size
                                    + ", remote size: " + size);
                            itemsToBackup.remove(item);
                            backupItemsInRemote++;
                        }
                    } else {
                        Logger.info(BackupManager.BACKUP_TAG, "In remote but not in backup list: " + obj);
                    }
                }
            } finally {
                ViewUtils.closeCursor(c);
            }
        }

        for (BackupMediaItem obj : itemsToBackup.values()) {
            Logger.info(BackupManager.BACKUP_TAG, "Not in remote: " + obj.remotePath + ", " + obj.localPath);
        }

        // first is the number of items still to back up, second those found remotely; 10 scanned
        // items with 3 found remotely give (7, 3).
        return new Pair<Integer, Integer>(itemsToBackup.size(), backupItemsInRemote);
    }

    /**
     * 表格比较本地和上传任务，分析与已上传的合适的相同文件
     */
    private static Pair<ArrayList<BackupMediaItem>, ArrayList<Long>> findUploadDiff(Collection<BackupMediaItem> itemsToBackup,SQLiteDatabase db) {
        // Keyed by remote path; an item whose path is already present overwrites the earlier one.
        HashMap<String, BackupMediaItem> map = new HashMap<String, BackupMediaItem>(itemsToBackup.size());
        //需要取消的任务ID表格
        ArrayList<Long> toCancel = new ArrayList<Long>();
        //已经已经在上传队列中的
        ArrayList<BackupMediaItem> alreadyInUploadQueueList = new ArrayList<BackupMediaItem>();
         //已经在数据库中存在路径的表格
        HashMap<String, String> uploadedRemoteNameMap = new HashMap<String, String>();
         //已经在数据库中存在文件的表格
        HashSet<String> uploadedLocalPathMap = new HashSet<String>();

        for (BackupMediaItem i : itemsToBackup) {
            map.put(i.remotePath, i);
        }
        // Both cursors are opened before either is read; each is closed in its own finally.
        Cursor c1 = mediaCursorSource.queryQueuedJobs(db); //查询上传队列中的任务
        Cursor c2 = mediaCursorSource.queryUploadedFiles(db); //查询已经上传的文件

        try {
            // Columns used: 1 local path, 2 remote name, 3 size.
            while (c2.moveToNext()) { //寻找在数据库中已经存在它的目录和地址的
                String remoteName = c2.getString(2);
                uploadedRemoteNameMap.put(remoteName, remoteName);
                String localName = c2.getString(1);
                long size = c2.getLong(3);
                // A file at /sdcard/DCIM/a.jpg of 5000 bytes gives the key
                // "/sdcard/DCIM/a.jpg#5000"; the filter below builds the same form for each
                // candidate.
                String key = localName + "#" + size; //文件和 大小
                uploadedLocalPathMap.add(key);  // 存入表格
            }
        } finally {
            ViewUtils.closeCursor(c2);
        }

        try {
            // Column 0 is the job id and column 2 its remote name; a queued job not wanted this
            // run goes to toCancel, and a wanted one leaves map so it is not submitted twice.
            while (c1.moveToNext()) {
                String remoteName = c1.getString(2);
                //在本次查寻需要上传队列的相同表格
                BackupMediaItem item = map.remove(remoteName);  //在需要传表格中进行查询remote远端的名字
                if (item == null) {
                    Logger.info(BackupManager.BACKUP_TAG, "Cancelled uploading " + remoteName);
                    toCancel.add(c1.getLong(0)); //要删除的
                } else {
                    Logger.info(BackupManager.BACKUP_TAG, "Already in uploading queue" + remoteName);
                    alreadyInUploadQueueList.add(item);
                }
            }
        } finally {
            ViewUtils.closeCursor(c1);
        }

        //剩余未在上传队列中的文件
        ArrayList<BackupMediaItem> toUpload = new ArrayList<BackupMediaItem>(map.size());
        // What is left in map: wanted items with no queued job.
        toUpload.addAll(map.values());

        ArrayList<BackupMediaItem> toRemove = new ArrayList<BackupMediaItem>();
        // An item is dropped if its remote path has an upload record, or if the same local path
        // with the same size was uploaded before, even under another remote name.
        for (BackupMediaItem item : toUpload) {
            String key = item.localPath + "#" + item.size; //文件目录和文件大小
            if (uploadedRemoteNameMap.containsKey(item.remotePath)) {  //远程路径已有上传记录
                toRemove.add(item);
            } else if (uploadedLocalPathMap.contains(key)) {    //本地目录相同大小已经有数据
                toRemove.add(item);
            } else {
                Logger.info(BackupManager.BACKUP_TAG, "Need to submit to upload queue: " + item.remotePath);
            }
        }

        // Removed after the loop, since removing from toUpload while iterating it would throw
        // ConcurrentModificationException.
        toUpload.removeAll(toRemove);

        return new Pair<ArrayList<BackupMediaItem>, ArrayList<Long>>(toUpload, toCancel);
    }

    /**
     * 将需要上传的表格加入到上传队列中
     */
    public void enqueueUploads(ArrayList<BackupMediaItem> items) {
        // Builds one job per item and submits them all in one call, reporting through
        // uploadCallback.
        ArrayList<UploadJob> upload = new ArrayList<UploadJob>(items.size());
        for (BackupMediaItem item : items) {
            // Videos get the same images content URI prefix, followed by the item's mediaType.
            final String localDir = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + item.mediaType;
            upload.add(UploadJob.createJob(item.localPath, item.remotePath,item.status, item.size, 0, localDir));
        }

        uploader.submitJobs(upload, this.uploadCallback);
    }

    /**
     * 查询媒体库并填充备份表格
     *
     * @param itemsToBackup      已有的备份表格
     * @param bucketIds          相册ID，为空时查询全部
     * @param dir                目的目录
     * @param enableBackupVideos 是否需要备份视频
     */
    private static Quad<Integer, Integer, HashMap<BackupMediaItem, BackupMediaItem>, HashSet<String>> scanMediaStore(HashMap<BackupMediaItem, BackupMediaItem> itemsToBackup,
            Collection<String> bucketIds, BackupSelection dir, ContentResolver resolver, boolean enableBackupVideos) {

        String selection = null;
        if (bucketIds != null && bucketIds.size() != 0) {
            // Restricts both queries to the given album ids; with null or empty ids every album is
            // scanned.
            selection = MediaStore.MediaColumns.BUCKET_ID + " in " + ViewUtils.joinIds(bucketIds);
        }

        //扫描图库括sd卡
        Cursor pictureCursor =
                resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION, selection, null,
                        MediaStore.MediaColumns.DATE_TAKEN + " desc");
        //扫描视频
        Cursor videoCursor =
                resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION, selection, null,
                        MediaStore.MediaColumns.DATE_TAKEN + " desc");
        //初始化一个表格，用来存储所有需要填充的表格
        HashMap<BackupMediaItem, BackupMediaItem> backupItems = new HashMap<BackupMediaItem, BackupMediaItem>(itemsToBackup.size());
        //相册表格
        HashSet<String> backupBuckets = new HashSet<String>();


        // Scratch items refilled row by row; a new one is allocated only after the current one has
        // become a new map entry, and a matched one is reused because it served only as a lookup
        // key.
        BackupMediaItem pictureItem = new BackupMediaItem();
        BackupMediaItem videoItem = new BackupMediaItem();

        int itemsAdded = 0, itemsRemoved = 0;
        // One builder reused by every buildUploadFileName call of the scan.
        final StringBuilder sb = new StringBuilder(); //文件名称
        try {
            while (pictureCursor.moveToNext()) {
                pictureItem.mediaType = pictureCursor.getInt(0);
                pictureItem.name = pictureCursor.getString(4);
                pictureItem.bucketName = pictureCursor.getString(2);
                pictureItem.localPath = pictureCursor.getString(1);
                // A picture's size comes from the file on disk, not the SIZE column, and is 0 when
                // the file is gone.
                if(!TextUtils.isEmpty(pictureItem.localPath)){
                    File tempFile =new File(pictureItem.localPath);
                    if(tempFile.exists()){
                        pictureItem.size = tempFile.length();
                    }else{
                        pictureItem.size = 0;
                    }
                }
                // Without a display name the name comes from the path; a row yielding no name is
                // skipped entirely.
                if (pictureItem.name == null) {
                    String name = FileTypeUtils.getFileName(pictureItem.localPath);
                    if (name == null) {
                        continue;
                    }
                    pictureItem.name = name;
                }

                // The album name is recorded even if the item is dropped below, so
                // compareWithRemote still lists that album's folder.
                backupBuckets.add(pictureItem.bucketName);
                //从原始表格中抽取表格
                BackupMediaItem pic2Backup = itemsToBackup.remove(pictureItem);
                // The partly filled scratch item is the lookup key into the previous set, so
                // whatever fields BackupMediaItem's equality compares must be set above; a match
                // keeps the previous entry with its remotePath and status.
                if (pic2Backup != null) {   //已经在需要更新的表中
                    // Kept only while the file exists with a nonzero size; otherwise it is left
                    // out and, having been taken from itemsToBackup, is not counted as removed
                    // either.
                    if(new File(pictureItem.localPath).exists() && pictureItem.size>0){ //本地文件存在且大小大于0
                        backupItems.put(pic2Backup, pic2Backup);
                    }
                } else {
                    // A new item counts as added only when its file exists with a nonzero size.
                    if(new File(pictureItem.localPath).exists() && pictureItem.size>0){ //本地文件存在且大小大于0
                        itemsAdded++;
                        backupItems.put(pictureItem, pictureItem);
                    }
                    pictureItem.localPath = pictureCursor.getString(1);
                    pictureItem.createTime = pictureCursor.getLong(6); //创建时间
                    pictureItem.modifyTime = pictureCursor.getLong(7); //修改时间
                    File file = new File(pictureItem.localPath);
                    // The remote name uses the file's own lastModified time in milliseconds; the
                    // path is set even on an item that was not stored.
                    pictureItem.remotePath = buildUploadFileName(dir.label, pictureItem.bucketName, pictureItem.name, pictureItem.createTime, file.length(), dir.count, 2, sb,file.lastModified());
                    pictureItem.status = 2;
                    //重建新的item对象，因为上方会存入备份表格
                    pictureItem = new BackupMediaItem();
                }

            }
        } finally {
            ViewUtils.closeCursor(pictureCursor);
        }
        //如果允许备份视频
        if (enableBackupVideos) {
            try {
                // Videos follow the same matching, but take size from the SIZE column and skip the
                // existence and size check.
                while (videoCursor.moveToNext()) {
                    videoItem.mediaType = videoCursor.getInt(0);
                    videoItem.name = videoCursor.getString(4);
                    videoItem.bucketName = videoCursor.getString(2);
                    videoItem.size = videoCursor.getLong(5);
                    videoItem.localPath = videoCursor.getString(1);

                    if (videoItem.name == null) {
                        String name = FileTypeUtils.getFileName(videoItem.localPath);
                        if (name == null) {
                            continue;
                        }
                        videoItem.name = name;
                    }
                    backupBuckets.add(videoItem.bucketName);

                    final BackupMediaItem backuped = itemsToBackup.remove(videoItem);

                    if (backuped != null) {    //已经在备份表格中进行添加
                        backupItems.put(backuped, backuped);
                    } else {
                        // Stored before its times and remotePath are set; the map holds this same
                        // object, so the assignments below still show in the entry.
                        backupItems.put(videoItem, videoItem);

                        videoItem.createTime = videoCursor.getLong(6);
                        videoItem.modifyTime = videoCursor.getLong(7);
                        // DATE_MODIFIED is in seconds, so normalizeTimestamp turns it into
                        // milliseconds; 0 falls back to the DATE_TAKEN value passed as time.
                        videoItem.remotePath = buildUploadFileName(dir.label, videoItem.bucketName, videoItem.name,
                            videoItem.createTime, videoItem.size, dir.count, 2, sb,
                            videoItem.modifyTime == 0 ? 0 : normalizeTimestamp(videoItem.modifyTime));
                        videoItem.status = 2;
                        videoItem = new BackupMediaItem();
                        itemsAdded++;
                    }
                }
            } finally {
                ViewUtils.closeCursor(videoCursor);
            }
        } else {
            // The video cursor is opened either way, so it is closed here when videos are off.
            ViewUtils.closeCursor(videoCursor);
        }
        // Entries the scan never met again are the ones counted as removed.
        itemsRemoved = itemsToBackup.size();
        return new Quad<Integer, Integer, HashMap<BackupMediaItem, BackupMediaItem>, HashSet<String>>(itemsAdded, itemsRemoved, backupItems,
            backupBuckets);
    }

    /**
     * Turns a timestamp into milliseconds: 0 becomes the current time, a 10-digit value is taken
     * as seconds and scaled, and any other length is returned unchanged.
     */
    private static Long normalizeTimestamp(long time) {
        if (time == 0) {
            time = System.currentTimeMillis();
        } else {
            // For 1234567890, log10 is about 9.09, plus 1 is 10.09, cast to 10, so it becomes
            // 1234567890000; a 13-digit millisecond value is left as it is.
            int digits = (int) (Math.log10((double) time) + 1);
            if (digits == 10) {
                time *= 1000;
            }
        }
        return time;
    }

    /**
     * 根据相机的命名规则要拍录文件名称
     * @param basePath                  基础路径
     * @param bucketName                名称
     * @param displayName               显示名称
     * @param time                      时间
     * @param size                      大小
     * @param dirSize                   目录
     * @param mode                      模式
     * @param sb                        字符缓冲区
     * @param backupTime                文件修改时间，非0时优先使用
     * @return                          根据这些参数要生成一个标准格式入下的文件路径
     */
    @SuppressLint(value = "DefaultLocale")
    public static String buildUploadFileName(String basePath, String bucketName, String displayName,
            long time, long size, int dirSize, int mode, StringBuilder sb,long backupTime) {
        // Clears the shared builder first; calls using the same builder must not overlap.
        sb.setLength(0);
        // A nonzero backupTime wins over time; both give basePath + bucketName + separator +
        // "PIC_" + the time as yyyyMMdd_HHmmss + '_' + size part, for photos and videos alike,
        // with basePath joined to bucketName directly as in compareWithRemote.
        if(backupTime != 0){
            // Only size % 0x1000 goes into the name, a value from 0 to 4095: 5000 gives 5000 -
            // 4096 = 904, passed to ViewUtils.toHex.
            sb.append(basePath).append(bucketName).append(File.separator).append("PIC_").append(DateUtils.formatTime(backupTime, "yyyyMMdd_HHmmss"))
            .append('_').append(ViewUtils.toHex(size % 0x1000));
        }else{
            sb.append(basePath).append(bucketName).append(File.separator).append("PIC_").append(DateUtils.formatTime(time, "yyyyMMdd_HHmmss"))
                    .append('_').append(ViewUtils.toHex(size % 0x1000));
        }
        // A nonzero dirSize is appended right after the size part, before the extension.
        if (dirSize != 0) sb.append(dirSize);

        String ext = ViewUtils.getExtension(displayName);
        // Lowercased with Locale.US so the result does not change with the device locale; with no
        // extension no dot is added.
        if (ext.length() > 0) sb.append('.').append(ext.toLowerCase(Locale.US));
        return sb.toString();
    }
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        // The cast runs before the switch, so every message reaching here must carry an Object[]
        // or null in obj.
        Object[] params = (Object[]) msg.obj;
        switch (msg.what) {
            case MSG_START_SYNC:
                Logger.info(BACKUP_TAG, "\n### Start global sync ###");
                this.pendingBucket = (BackupSelection) params[0];
                // Each new run starts from IDLE, whatever the previous run reached.
                state = STATE_IDLE;
                CacheNamer namer = new CacheNamer(this.activity);
                final String dest = this.pendingBucket.label;
                // Looks up the cached node of the target folder's parent; when it is not found an
                // empty list is passed on.
                FileNode init = namer.findByPath(new File(dest).getParent());
                ArrayList<FileNode> list = new ArrayList<FileNode>();
                if (init != null) {
                    list.add(init);
                }
                // runBackup only starts from BackupScanCallback.onSuccess; on error or cancel no
                // backup runs.
                jobScheduler.getDownloadInfo(new BackupScanCallback(this), new CancelToken(), list, -1);
                break;
            case 137625613:
                Logger.info(BACKUP_TAG, "\n### Finished creating jobs in upload manager, backup done ###");
                this.state = STATE_DONE;
                break;
            case 137625614: //所有要取消的任务都取消了，可以放心添加任务
                Logger.info(BACKUP_TAG, "\n### Finished canceling obsolete jobs, going to send jobs to upload manager ###");
                this.state = STATE_CREATING_JOBS;
                // After a stopBackup this is the empty list it set, so an empty job list is
                // submitted.
                this.enqueueUploads(pendingItems);
                this.pendingItems = null;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /** Takes up the auto backup again, of the albums the user chose, when the app or wifi is back. */
    public void resumeTasks() {
        AlbumBucketHelper.submitBackupTask(null, CoreManager.getInstance(), true, activity.dataCache.getAutoBackupMode());
    }

    /** Ends the run under way: the uploads it has not yet handed to the upload manager are dropped. */
    public synchronized void stopBackup() {
        // Synchronized with runBackup's hand-off block, so the run either stops before cancelling
        // or finds its pending items emptied.
        this.stopRequested = true;
        this.pendingItems = new ArrayList<BackupMediaItem>();
        this.state = STATE_DONE;
    }

    public void startBackup(BackupSelection bucket) {
        // Cleared before the message is queued, so a run started here is not ended by an earlier
        // stop.
        this.stopRequested = false;
        // A nonzero mode set through setMode overrides the selection's own.
        if (mode != 0) {
            bucket.mode = mode;
        }
        // The selection travels in the message's parameters and is read back as params[0] in
        // handleMessage.
        this.sendMessage(MSG_START_SYNC, bucket);
    }

    // ---- asked by the auto-backup screens ----

    /** The mode of the backups asked for from now on (4: photos only); 0 keeps the asker's. */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The screens hear how many backup uploads still wait (137625622 from the upload manager). */
    public void refresh() {
        uploader.onNothingToUpload();
    }

    /** The run's state follows the upload queue: it is done once no upload waits. */
    public void updateStatus() {
        // Only ever sets DONE; a nonzero count leaves the state as it is.
        if (uploader.countWaiting() == 0) {
            state = STATE_DONE;
        }
    }

    /** An upload of the backup finished. */
    public void onUploadFinished() {
        updateStatus();
    }

    /** Hands the phone's album list on from the local data manager to this manager's listeners. */
    private com.qihoo.yunpan.core.manager.util.ActionListener albumForwarder;

    /** The phone's albums to choose the backed-up ones from: the listeners hear 144179201 with the list. */
    public synchronized void loadAlbumBuckets() {
        LocalDataManager albums = CoreManager.getInstance().getLocalMediaManager();
        // Checked under the method's lock, so repeated calls register the forwarder once and
        // afterwards only reload the albums.
        if (albumForwarder == null) {
            albumForwarder = new com.qihoo.yunpan.core.manager.util.ActionListener() {
                public Object actionPerformed(int id, Object... params) {
                    // Reposts the event on this manager's thread with the same id and parameters.
                    postMessage(id, params);
                    return ResultCodes.HANDLED;
                }
            };
            albums.addListener(albumForwarder, 144179201);
        }
        albums.loadPhotoAlbumsBackup();
    }

    @Override
    public void onNetworkChanged(Context ctx, String status, TransferTask task) {
        CoreManager cm = CoreManager.getInstance();
        // status must not be null; any value other than "wifi" marks backup paused and pauses
        // every transfer.
        if (status.equals("wifi")){
            boolean apause = cm.getSession().dataCache.isAutoBackupPaused();  //自动备份按钮
            cm.getSession().dataCache.setAutoBackupPaused(false);
            // Only a paused backup is resumed: transfers restart, then the backup task is
            // submitted; apause is always true at these calls.
            if (apause) {
                boolean ev = cm.getSession().dataCache.isAutoBackupVideo();
                cm.getTransferManager().resumeAll();
                AlbumBucketHelper.submitBackupTask(ctx, cm, apause, ev);
                AlbumBucketHelper.setBackupState(null, ev, apause);
            }
        } else {
            cm.getSession().dataCache.setAutoBackupPaused(true);
            cm.getTransferManager().pauseAll();
        }
    }

}
