/*
 * Uploads one local file to cloud storage as a Runnable. run hands off to startUpload, which
 * hashes the file in 512 KB blocks and calls MSync.getAddr. The server may accept the file at once
 * or through addFile, or ask for blocks via MUpload.request; missing blocks go to transferService
 * as UploadBlockTask while this thread waits on lock. addUploadedBytes tracks progress and sends
 * MUpload.commit once the count equals fileSize, after which finishUpload stores history, cache
 * and backup records. Each failure goes through handleError, which either re-enters startUpload
 * after 10 seconds or stops the task and reports it through the Handler and transferService.
 */
package com.qihoo.yunpan.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.json.JsonConverter;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheListDao;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.NetMonitorDao;
import com.qihoo.yunpan.db.dao.UploadTaskDao;
import com.qihoo.yunpan.db.dao.model.CompressFileInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.db.dao.model.NetMonitorInfo;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.HttpRequestException;
import com.qihoo.yunpan.http.api.PostRequest;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.model.Block;
import com.qihoo.yunpan.http.model.BlockInfo;
import com.qihoo.yunpan.http.model.GetUpLoadInfo;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.http.model.RequestUploadEx;
import com.qihoo.yunpan.http.model.UploadCommit;
import com.qihoo.yunpan.http.model.UploadInfo;
import com.qihoo.yunpan.http.request.HttpHelperUtils;
import com.qihoo.yunpan.http.request.UploadUrlBuilder;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.FlushConfigUtil;
import com.qihoo.yunpan.util.HashUtil;
import com.qihoo.yunpan.util.ImageUtil;
import com.qihoo.yunpan.util.FileLogger;
import com.qihoo.yunpan.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 文件上传线程
 */
public final class UploadTask implements Runnable {
    private static final String LOG_TAG = "UploadTask";

    /**
     * Separates the single part of the multipart body built in requestUploadInfo; the same value
     * goes into the Content-Type header, so the two must stay identical.
     */
    private static final String BOUNDARY = "---------------------------1qaz21787296";
    /**
     * Written before each boundary line and also after the closing one, as multipart framing
     * requires.
     */
    private static final String BOUNDARY_PREFIX = "--";

    //历史操作
    public HistoryOperateType operateType;
    /**
     * Sent as the is_createdir parameter of the getAddr, request, commit and addFile calls.
     */
    private static final int DEFAULT_FLAG = 1;

    //uploadDao
    private UploadTaskDao uploadDao;
    /**
     * Records the finished upload against originalPath through backupWithNode, so a thumbnailed
     * image is recorded under the user's own file.
     */
    private MediaBackupDao fileDao;

    /**
     * Initial value only: handleError recomputes it from the network type and task type before
     * every limit check.
     */
    private int maxFailCount = 8;

    //同步块锁
    private Object lock = new Object();
    //tid
    private String uploadId;
    //云端路径
    private String remotePath;
    //原始路径
    private String originalPath;
    /**
     * Path that is actually read, hashed and sent; getAddrInfo2 may repoint it to a thumbnail,
     * while originalPath keeps the user's file.
     */
    private String localPath;
    /**
     * Set to the pre-thumbnail path once a thumbnail has been attempted; while non-null it blocks
     * a second thumbnail and makes updateDatabase log the user's file instead of the thumbnail.
     */
    private String previousPath;
    //文件大小
    private long fileSize;
    //文件最后修改时间
    private long modifyTime;
    //文件sha1
    private String fileHash;

    /**
     * Main state flag, cleared by stopUpload, by a successful upload and during each retry wait;
     * addUploadedBytes, the hashing loop and startUpload do no work while it is false.
     */
    private boolean running = true;
    /**
     * Set only by cancel; lets handleError skip the failure message and status write for a task
     * the user stopped.
     */
    private boolean cancelled = false;

    /**
     * Starts true and is flipped once by cancel, so only the first cancel call returns true.
     */
    private AtomicBoolean cancelGuard = new AtomicBoolean(true);
    /**
     * Bytes counted toward the percentage; it includes estimated bumps added during hashing and is
     * reset to zero before real block accounting and on each retry.
     */
    private AtomicLong uploadedBytes = new AtomicLong();
    /**
     * Highest percentage reported so far; it never decreases, so resets of uploadedBytes do not
     * move the shown progress backwards.
     */
    private AtomicInteger progress = new AtomicInteger();
    /**
     * Gate for the terminal branch of handleError: compareAndSet from true to false lets only one
     * caller stop the task and post the failure.
     */
    private AtomicBoolean finished = new AtomicBoolean(true);
    // 上传块列表
    private ArrayList<UploadBlockTask> blockTasks = new ArrayList<UploadBlockTask>();

    /**
     * Code reported when hashing fails; isNoRetryError treats it as ending the task at once,
     * without retries.
     */
    private final String defaultErrorCode = "-10";

    //上传附属服务
    private TransferService transferService;
    // 云端文件版本
    private String version;
    //上传请求响应体
    private GetUpLoadInfo uploadInfo = null;
    //上传信息请求体
    private RequestUploadEx uploadRequest = null;
    //诊文件是否可进行重试
    private boolean retryEnabled = true;
    //自动统计网络访问量
    private NetMonitorInfo netMonitor;
    /**
     * Receives every TaskEvent posted by postMessage, each carrying a reference to this task.
     */
    private Handler handler;
    //任务失败次数
    private int failCount = 0;
    //是否直接上传成功的任务
    private boolean autoCommitted = false;
    //随机因子
    private final double randomFactor;
    /**
     * Pause in milliseconds taken by updateDatabase before it writes history.
     */
    private static final int SHORT_DELAY_MS = 200;

    private static final int DELAY_MS = 200;

    /**
     * A level above 0 makes getAddrInfo2 replace the file with a thumbnail whose both sides use
     * width; the level drops to 0 when no thumbnail can be made. It is read without a null check
     * unless the task is an auto backup.
     */
    public CompressFileInfo compressInfo;

    private boolean isAutoCommitted() {
        return autoCommitted;
    }

    /**
     * 得到上传的类型,是否是相册备份用户手动,并且记录log
     */
    private void logUploadInfo() {
        // A task with no operateType is logged as TYPE_COMMONUPLOAD; a null localPath leaves the
        // file name empty.
        StringBuffer sb = new StringBuffer("");

        //操作类型
        sb.append("upload type=");
        if (null != operateType) {
            sb.append(operateType.toString() + ",");
        } else {
            sb.append(HistoryOperateType.TYPE_COMMONUPLOAD.toString() + ",");
        }

        //文件名
        sb.append("localFileName=");
        if (null != localPath) {
            sb.append(localPath);
        }
        sb.append(",");

        //网络类型
        sb.append("NetType=");
        sb.append(NetworkUtil.getNetworkTypeName());

        FileLogger.log(sb.toString());
    }

    /**
     * The first argument becomes remotePath and the second is stored as both originalPath and
     * localPath, so originalPath still names the user's file after localPath is moved to a
     * thumbnail.
     */
    public UploadTask(String src, String des, Handler handler, TransferService transferService, CompressFileInfo compressFileInfo) {
        remotePath = src;
        originalPath = des;
        localPath = des;
        this.handler = handler;
        this.transferService = transferService;
        this.compressInfo = compressFileInfo;
        // Fixed per task in the range [0, 1); scales the estimated progress added during hashing
        // and after MUpload.request, so the shown progress differs between tasks.
        this.randomFactor = Math.random();
        uploadDao = new UploadTaskDao(transferService);
        fileDao = new MediaBackupDao(transferService);
        netMonitor = new NetMonitorInfo();
        // The record is inserted through NetMonitorDao only after a commit in an attempt that
        // actually sent block data.
        netMonitor.action_type = "1";
    }

    /**
     * Copies localPath into the cloud dir at remotePath, unless it already lives there, with
     * modifyTime as its mtime, then saves a cache entry under the remote name with nid, version,
     * size, time and hash.
     */
    private void recordUploadedFile(String nid) {
        OutputStream LocalFile = null;
        byte[] input = new byte[1024];
        InputStream origin = null;
        File f = null;
        try {
            // remotePath is appended directly to the cloud dir, with no separator added between
            // them.
            String local = AppConfig.getCloudDir() + remotePath;
            if (localPath != null && !localPath.equals(local)) {
                File file = new File(localPath); //读入原文件
                origin = new FileInputStream(file);

                if (local.lastIndexOf("/") > 0) {
                    f = new File(local); // 缓存文件对象
                    File parent = f.getParentFile(); // 获取父目录
                    if (!parent.exists()) { // 如果不存在，则创建
                        parent.mkdirs();
                    }
                }
                File l = new File(local); // 缓存文件对象
                // Any older cached copy is deleted first, so the stream writes a fresh file.
                if (l.exists()) l.delete();
                LocalFile = new FileOutputStream(f);
                int c = 0;
                while ((c = origin.read(input)) != -1) {
                    LocalFile.write(input, 0, c);
                }
                // modifyTime is kept in seconds while File.setLastModified takes milliseconds;
                // 1,000 seconds becomes 1,000,000 ms.
                f.setLastModified(modifyTime * 1000);
            }
            YunFile cacheFile = new YunFile();
            // pos is the last slash, so fileName keeps its leading slash and dir + fileName
            // rebuilds remotePath; for /a/b.txt, dir is /a and fileName is /b.txt. A path with no
            // slash gives pos -1, substring throws and the catch absorbs it.
            int pos = remotePath.lastIndexOf("/");
            String fileName = remotePath.substring(pos, remotePath.length());
            String dir = remotePath.substring(0, pos);
            cacheFile.nid = nid;
            cacheFile.name = dir + fileName;
            // version must hold an int; otherwise parseInt throws and the catch closes and deletes
            // the copy just written.
            cacheFile.version = Integer.parseInt(version);
            cacheFile.count_size = fileSize;
            cacheFile.modify_time = modifyTime;
            cacheFile.file_hash = fileHash;

            CacheListDao cacheListDao = new CacheListDao(this.transferService);
            cacheListDao.saveFile(cacheFile);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure after the output stream was opened, the partial copy is closed and
            // removed.
            if (null != LocalFile) {
                try {
                    LocalFile.close();
                    if (f != null) {
                        f.delete();
                    }

                } catch (Exception e1) {
                }
            }
        } finally {
            // LocalFile is only opened after origin, so nesting its close under the origin check
            // still reaches it whenever it exists.
            if (origin != null) {
                try {
                    origin.close();
                } catch (Exception e1) {
                }
                if (LocalFile != null) {
                    try {
                        LocalFile.close();
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    /**
     * Returns file unchanged for auto-backup tasks or when compression is off; otherwise makes a
     * thumbnail of localPath under the data dir at remotePath and points localPath at it. When no
     * thumbnail can be made, level drops to 0 and the original file is returned, but previousPath
     * is still set. Clearing uploadRequest forces generateUploadInfo2 to hash the returned file.
     */
    private File compressImage(File file) {
        if (HistoryOperateType.TYPE_AUTOBACKUP == operateType || compressInfo.level <= 0) {
            return file;
        }
        File compressFile = ImageUtil.createThumbnail(localPath, AppConfig.getDataDir() + "/" + remotePath, compressInfo.width, compressInfo.width);
        if (compressFile == null) {
            compressInfo.level = 0;
            compressFile = file;
        }
        previousPath = localPath;
        localPath = compressFile.getAbsolutePath();
        // The thumbnail takes the source file's mtime, which requestUploadInfo and getAddrInfo2
        // later send as fctime and fmtime.
        compressFile.setLastModified(file.lastModified());
        uploadRequest = null;
        return compressFile;
    }

    /**
     * Runs once the server holds a file record. History is stored through updateDatabase; the task
     * is then stopped, the thread waiting in requestUploadBlocks is woken, and cache, backup and,
     * for files that are neither images nor videos, a local copy are recorded. If the history
     * write fails, the task is made runnable again when allowed and handleError("-1") either
     * retries or ends it.
     */
    private void finishUpload(Node node) {
        if (updateDatabase(node)) {
            // running is cleared under lock before notifyAll, so a waiter checking running under
            // the same lock either skips waiting or is woken.
            synchronized (lock) {
                running = false;
                try {
                    lock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            transferService.removeUpload(remotePath);

            // finished is false so this never triggers a second commit. running is cleared above,
            // so progress is not updated here.
            addUploadedBytes(fileSize, false);
            // 2: 进度更新, 200: 上传完成
            postMessage(2, new TaskEvent("", remotePath, 200));

            try {

                // Cache node and backup records use the version, size, time and hash gathered
                // during this upload; the backup is keyed by originalPath.
                uploadDao.saveCacheNode(remotePath, version, fileSize, modifyTime, fileHash, node);
                fileDao.backupWithNode(originalPath, node, operateType);

                YunFile cacheFile = new YunFile();
                cacheFile.name = localPath;


                // Images and videos are not copied into the cloud dir; other files are, with the
                // same steps and edge cases as recordUploadedFile.
                if (!FileUtils.matchesExtension(FileUtils.imageTypes, cacheFile.getExName()) &&
                        !FileUtils.matchesExtension(FileUtils.videoTypes, cacheFile.getExName())) {

                    String nid = node.nid;

                    byte[] input = new byte[1024];
                    InputStream oringinFile = null;
                    OutputStream LocalFile = null;

                    File f = null;
                    try {
                        String local = AppConfig.getCloudDir() + remotePath;

                        if (localPath != null && !localPath.equals(local)) {

                            File file2 = new File(localPath); //读入原文件
                            oringinFile = new FileInputStream(file2);

                            if (local.lastIndexOf("/") > 0) {
                                f = new File(local); // 缓存文件对象
                                File parent = f.getParentFile(); // 获取父目录
                                if (!parent.exists()) { // 如果不存在，则创建
                                    parent.mkdirs();
                                }
                            }
                            File l = new File(local); // 缓存文件对象
                            if (l.exists())
                                l.delete();
                            LocalFile = new FileOutputStream(f);
                            int c = 0;
                            while ((c = oringinFile.read(input)) != -1) {
                                LocalFile.write(input, 0, c);
                            }
                            f.setLastModified(modifyTime * 1000);
                        }
                        YunFile cacheFile2 = new YunFile();

                        int pos = remotePath.lastIndexOf("/");
                        String fileName = remotePath.substring(pos, remotePath.length());
                        String dir = remotePath.substring(0, pos);

                        cacheFile2.nid = nid;
                        cacheFile2.name = dir + fileName;
                        cacheFile2.version = Integer.parseInt(version);
                        cacheFile2.count_size = fileSize;
                        cacheFile2.modify_time = modifyTime;
                        cacheFile2.file_hash = fileHash;

                        CacheListDao cacheListDao = new CacheListDao(this.transferService);
                        cacheListDao.saveFile(cacheFile2);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != LocalFile) {
                            try {
                                LocalFile.close();
                                if (f != null) {
                                    f.delete();
                                }

                            } catch (Exception e1) {
                            }
                        }

                    } finally {
                        if (oringinFile != null) {
                            try {
                                oringinFile.close();
                            } catch (Exception e1) {

                            }
                            if (LocalFile != null) {
                                try {
                                    LocalFile.close();
                                } catch (Exception e1) {

                                }
                            }
                        }
                    }
                }

                // With compression on, a localPath inside the data dir is the thumbnail made for
                // upload and is deleted; an original outside the data dir is kept.
                if (compressInfo.level > 0
                        && localPath.startsWith(AppConfig.getDataDir())) {
                    File tmpFile = new File(localPath);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            } catch (Exception e) {
                LogUtils.errorWithException(LOG_TAG, "update download info error", e);
            }

            // The service is told about the finished task in the form that matches the task type;
            // handleError uses the same split with -1 for a failure.
            if (HistoryOperateType.TYPE_AUTOBACKUP != this.operateType) {
                transferService.postUploadProgress(1);
            } else {
                transferService.postTaskCount();
            }


            // Tasks finished straight from the getAddr result pause one extra second before
            // returning.
            if (isAutoCommitted()) {
                try {
                    Thread.currentThread();
                    Thread.sleep(1000L);
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
            }

        } else {
            // A task not stopped by stopUpload is marked running again, so handleError takes its
            // retry branch instead of ignoring the error.
            if (retryEnabled) {
                running = true;
            }
            handleError("-1");
            LogUtils.error(LOG_TAG, "update database error");
        }
    }

    /**
     * Waits SHORT_DELAY_MS, ignoring interruption, then saves the history entry; previousPath is
     * preferred so a thumbnail upload is logged under the user's original path. The DAO's result
     * decides between success and retry in finishUpload.
     */
    private boolean updateDatabase(Node node) {
        try {
            Thread.currentThread();
            Thread.sleep(SHORT_DELAY_MS);
        } catch (InterruptedException localInterruptedException) {
        }
        String oldPath = localPath;
        if (null != previousPath) {
            oldPath = previousPath;
        }
        return uploadDao.saveNodeHistory(remotePath, version, fileSize, oldPath, node, this.operateType);
    }

    /**
     * Attaches this task to the event and sends it to the handler with what set to messageId; each
     * post then costs the calling thread 50 ms, including every call to addUploadedBytes.
     */
    private void postMessage(int messageId, TaskEvent data) {
        Message msg = handler.obtainMessage();
        data.task = this;
        msg.obj = data;
        msg.what = messageId;
        msg.sendToTarget();
        try {
            Thread.currentThread();
            Thread.sleep(50L);
            return;
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
    }

    /**
     * Returns true for -10, 9999, 2007 and 3027, which handleError treats as ending the task at
     * once whatever failCount is. Code 4032 returns false but drops uploadInfo, so the retry in
     * startUpload fetches a fresh address and token; null or any other code returns false.
     */
    private boolean isNoRetryError(String code) {
        boolean needRetry = false;
        if (code != null) {
            if (code.equals(defaultErrorCode) || code.equals("9999") ||
                    code.equals("2007") || code.equals("3027")) {
                needRetry = true;
            } else if (code.equals("4032")) {
                uploadInfo = null;
            }
        }
        return needRetry;
    }

    /**
     * Pauses 200 ms, then stores the block list and hashes for remotePath through uploadDao; the
     * parameters shadow the fields of the same names.
     */
    private void saveRequest(String remotePath, RequestUploadEx uploadRequest) {
        try {
            Thread.currentThread();
            Thread.sleep(200L);
        } catch (InterruptedException localInterruptedException) {
        }

        uploadDao.saveBlockInfo(uploadRequest, remotePath);
    }

    /**
     * Performs the same record keeping as the success branch of finishUpload (cache node, backup,
     * local copy for non-media files, thumbnail removal) without the history write or the progress
     * messages; any failure is logged and ignored.
     */
    private void recordUploadedNode(Node node) {
        try {
            uploadDao.saveCacheNode(remotePath, version, fileSize, modifyTime, fileHash, node);
            fileDao.backupWithNode(originalPath, node, operateType);

            YunFile cacheFile = new YunFile();
            cacheFile.name = localPath;


            if (!FileUtils.matchesExtension(FileUtils.imageTypes, cacheFile.getExName()) &&
                    !FileUtils.matchesExtension(FileUtils.videoTypes, cacheFile.getExName())) {

                String nid = node.nid;

                byte[] input = new byte[1024];
                InputStream oringinFile = null;
                OutputStream LocalFile = null;

                File f = null;
                try {
                    String local = AppConfig.getCloudDir() + remotePath;

                    if (localPath != null && !localPath.equals(local)) {

                        File file2 = new File(localPath); //读入原文件
                        oringinFile = new FileInputStream(file2);

                        if (local.lastIndexOf("/") > 0) {
                            f = new File(local); // 缓存文件对象
                            File parent = f.getParentFile(); // 获取父目录
                            if (!parent.exists()) { // 如果不存在，则创建
                                parent.mkdirs();
                            }
                        }
                        File l = new File(local); // 缓存文件对象
                        if (l.exists())
                            l.delete();
                        LocalFile = new FileOutputStream(f);
                        int c = 0;
                        while ((c = oringinFile.read(input)) != -1) {
                            LocalFile.write(input, 0, c);
                        }
                        f.setLastModified(modifyTime * 1000);
                    }
                    YunFile cacheFile2 = new YunFile();

                    int pos = remotePath.lastIndexOf("/");
                    String fileName = remotePath.substring(pos, remotePath.length());
                    String dir = remotePath.substring(0, pos);

                    cacheFile2.nid = nid;
                    cacheFile2.name = dir + fileName;
                    cacheFile2.version = Integer.parseInt(version);
                    cacheFile2.count_size = fileSize;
                    cacheFile2.modify_time = modifyTime;
                    cacheFile2.file_hash = fileHash;

                    CacheListDao cacheListDao = new CacheListDao(this.transferService);
                    cacheListDao.saveFile(cacheFile2);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != LocalFile) {
                        try {
                            LocalFile.close();
                            if (f != null) {
                                f.delete();
                            }

                        } catch (Exception e1) {
                        }
                    }

                } finally {
                    if (oringinFile != null) {
                        try {
                            oringinFile.close();
                        } catch (Exception e1) {

                        }
                        if (LocalFile != null) {
                            try {
                                LocalFile.close();
                            } catch (Exception e1) {

                            }
                        }
                    }
                }
            }

            if (compressInfo.level > 0
                    && localPath.startsWith(AppConfig.getDataDir())) {
                File tmpFile = new File(localPath);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithException(LOG_TAG, "update download info error", e);
        }
    }

    /**
     * Reads the file in blocks of 524,288 bytes, hashing each with SHA-1 and listing its index,
     * offset and size; the file hash is the SHA-1 of all block hex strings joined in order.
     * Returns null for a missing file, a short read, a stop or an exception, and on a short read
     * while still running it also reports defaultErrorCode.
     */
    private RequestUploadEx createUploadRequest(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        RequestUploadEx request = null;
        StringBuilder sha1 = new StringBuilder();
        long fSize = file.length();
        InputStream is = null;
        try {
            request = new RequestUploadEx();
            // 按 512KB 分块计算 sha1
            byte[] blockData = new byte[524288];
            is = new FileInputStream(file);
            int count = 0;
            int idx;
            long remain = fSize;
            // A 1,200,000-byte file gives blocks 1, 2 and 3 at offsets 0, 524,288 and 1,048,576
            // with sizes 524,288, 524,288 and 151,424. An empty file makes one zero-length read
            // returning 0, so one block of size 0 is listed and totalblock is 1.
            do {
                byte[] data = blockData;
                // The final block gets an exact-size buffer so its hash covers only file bytes;
                // earlier blocks reuse the shared 512 KB buffer.
                if (remain <= 524288L) {
                    data = new byte[(int) remain];
                }
                idx = is.read(data);
                BlockInfo blockInfo = new BlockInfo();
                // bidx is 1-based, while boffset is computed from the 0-based count.
                blockInfo.bidx = count + 1 + "";
                blockInfo.boffset = 524288L * count;
                blockInfo.bsize = idx;
                blockInfo.bhash = HashUtil.bytesSha1Hex(data);
                if (request.block_info == null) {
                    request.block_info = new ArrayList<BlockInfo>();
                }
                request.block_info.add(blockInfo);
                sha1.append(blockInfo.bhash);
                ++count;
                remain -= idx;
                if (fSize > 0) {
                    // Estimated progress during hashing: with randomFactor 0.5, a full block adds
                    // 0.1 × 524,288 × 0.5 = 26,214 bytes.
                    addUploadedBytes((long) (0.1 * idx * randomFactor), true);
                }
                // Adds 20 ms per block, about 400 ms for the 20 blocks of a 10,000,000-byte file.
                try {
                    Thread.sleep(20);
                } catch (Exception e) {
                }
            } while (idx > 0 && remain > 0 && running);
            // Only a full read produces a request, and it is persisted through saveRequest before
            // being returned.
            if (remain == 0) {
                request.totalblock = String.valueOf(count);
                // The whole-file hash covers the hex text, not the file bytes: for two blocks it
                // is the SHA-1 of hash1 followed by hash2 as characters.
                request.fileHash = HashUtil.bytesSha1Hex(sha1.toString().getBytes());
                saveRequest(remotePath, request);
            } else {
                request = null;
                // A stopped task leaves quietly; only a running one reports the short read.
                if (running) {
                    handleError(defaultErrorCode);
                    LogUtils.error(LOG_TAG, "upload file calc sha1 error");
                }
            }
        } catch (OutOfMemoryError mem) {
            request = null;
            mem.printStackTrace();
        } catch (Exception e) {
            request = null;
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return request;
    }

    /**
     * True when localPath's extension is neither an image nor a video type, the same test that
     * decides whether a local copy is kept after upload.
     */
    private boolean isUploadable() {
        YunFile cacheFile = new YunFile();
        cacheFile.name = localPath;
        return (!FileUtils.matchesExtension(FileUtils.imageTypes, cacheFile.getExName())
                && !FileUtils.matchesExtension(FileUtils.videoTypes, cacheFile.getExName()));
    }

    /**
     * 重设失败次数
     */
    public final void resetFailCount() {
        try {
            // Gives the task a full retry budget again, since handleError compares failCount with
            // maxFailCount.
            failCount = 0;
        } catch (Exception localException) {
        }
    }

    /**
     * 更新任务的上传进度
     *
     * @param bytes 新增的字节数
     * @param finished 进度满时是否提交
     */
    public final synchronized void addUploadedBytes(long bytes, boolean finished) {
        // Synchronized on the task, so calls from different threads add bytes and check for
        // completion one at a time; a stopped task ignores every addition.
        if (!running) {
            return;
        }
        uploadedBytes.addAndGet(bytes);
        int p = 0;
        if (uploadedBytes.get() > 0 && fileSize > 0) {
            // Percent of fileSize, never below 1 and never lower than before. 3,000,000 of
            // 10,000,000 bytes gives 30. An empty file stays at 1.
            p = (int) (uploadedBytes.get() * 100 / fileSize);
        }
        if (p <= 0) {
            p = 1;
        }
        if (p > progress.get()) {
            progress.set(p);
        }
        // 2: 进度更新
        postMessage(2, new TaskEvent("", remotePath, progress.get()));
        // Commits only when the caller asks for it and the count lands exactly on fileSize; a
        // count that passes fileSize without equalling it never commits.
        if (!finished || uploadedBytes.get() != fileSize) {
            return;
        }
        try {
            // Checked again because the progress post above sleeps, and cancel may clear running
            // in the meantime.
            if (!running) {
                return;
            }
            // The builder returned by getInstance gets its host set to the proxy when one is
            // given, else to the up host from getAddr.
            UploadUrlBuilder urlBuilder = (UploadUrlBuilder) UploadUrlBuilder.getInstance();
            if (uploadInfo != null && uploadInfo.data != null) {
                if (uploadInfo.data.proxy != null && !uploadInfo.data.proxy.equals("")) {
                    urlBuilder.host = uploadInfo.data.proxy;
                } else if (uploadInfo.data.up != null && !uploadInfo.data.up.equals("")) {
                    urlBuilder.host = uploadInfo.data.up;
                }
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("tid", uploadId);
            params.put("is_createdir", DEFAULT_FLAG + "");
            // MUpload.commit closes the block session named by uploadId, the tid returned by
            // MUpload.request.
            UploadCommit commit = new SyncUrlRequest<UploadCommit>(UploadCommit.class, "MUpload.commit", params, urlBuilder).fetchBean();
            if (commit != null && "0".equals(commit.errno)) {
                // autoCommit "1" with a file record is handled as done; otherwise the commit's tk
                // replaces the getAddr token and MSync.addFile must supply the file record.
                if (commit.data.autoCommit != null && commit.data.autoCommit.equals("1") && commit.data.file != null) {
                    version = String.valueOf(commit.data.file.version);
                    finishUpload(commit.data.file);
                } else {
                    uploadInfo.data.tk = commit.data.tk;
                    GetUpLoadInfo info = addFile();
                    if (info != null && "0".equals(info.errno) && info.data != null && info.data.file != null) {
                        // running is cleared before finishUpload, which also turns any further
                        // addUploadedBytes calls into no-ops.
                        running = false;
                        version = String.valueOf(info.data.file.version);
                        finishUpload(info.data.file);
                    } else {
                        String errCode = "-1";
                        if (info != null && !TextUtils.isEmpty(info.errno)) {
                            errCode = info.errno;
                        }
                        handleError(errCode);
                        return;
                    }
                }
                // Traffic is recorded only when at least one block was sent in this attempt, that
                // is when file_size is above 0.
                if (version != null && netMonitor != null && netMonitor.file_size > 0) {
                    netMonitor.flushEndtime();
                    new NetMonitorDao().insert(netMonitor);
                }

            } else {
                String errCode = "-1";
                if (commit != null && !TextUtils.isEmpty(commit.errno)) {
                    errCode = commit.errno;
                }
                handleError(errCode);
                LogUtils.error(LOG_TAG,
                        "commit response code error: " + (commit == null ? "" : commit.errno) + "error message: "
                                + (commit == null ? "" : commit.getErrorMsg()));
            }
        } catch (Exception e) {
            // Any exception, including one from a null commit.data or uploadInfo, ends up as error
            // -1.
            handleError("-1");
            LogUtils.errorWithException(LOG_TAG, "commit request error", e);
        }
    }

    public final void setOperateType(HistoryOperateType upType) {
        operateType = upType;
    }

    /**
     * 处理上传错误
     *
     * @param errorCode 错误码
     */
    public final void handleError(String errorCode) {
        // Waiters on lock are woken first, so a thread blocked in requestUploadBlocks can return
        // whether the task retries or ends.
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The limit is recomputed on every error from the current network: 2 on 3G, 7 on Wi-Fi, 1
        // otherwise, and 2 for any auto-backup task. On Wi-Fi, errors 1 to 7 each retry (failCount
        // 0 to 6) and the 8th ends the task.
        if (NetworkUtil.is3gConnected()) {
            maxFailCount = 2;
        } else if (NetworkUtil.isWifiConnected()) {
            maxFailCount = 7;
        } else {
            maxFailCount = 1;
        }

        if (operateType != null && operateType == HistoryOperateType.TYPE_AUTOBACKUP) {
            maxFailCount = 2;
        }
        // retry is true for codes that must not be retried; such a code or an exhausted failCount
        // ends the task.
        boolean retry = isNoRetryError(errorCode);
        if (retry || failCount >= maxFailCount) {
            // Only the first terminal call proceeds; any later one returns here.
            if (!finished.compareAndSet(true, false)) {
                return;
            }
            // stopUpload runs before any reporting, so retryEnabled is false and no pending retry
            // can restart the task.
            stopUpload();
            // A cancelled task is stopped without a failure message, status write or service
            // callback.
            if (cancelled) {
                return;
            }
            // 3: 上传失败
            postMessage(3, new TaskEvent("", remotePath, errorCode));
            // For 2007 and 9999, the app's uploading-path and pending-path getters are called and
            // the thread pauses 500 ms before the status write.
            if ("2007".equals(errorCode) || "9999".equals(errorCode)) {
                YunpanApp app = (YunpanApp) transferService.getApplication();
                app.getUploadingPaths();
                if (AppConfig.isPendingAccountSetup()) {
                    app.getPendingPaths();
                }
                try {
                    Thread.currentThread();
                    Thread.sleep(500L);
                } catch (InterruptedException localInterruptedException1) {
                    localInterruptedException1.printStackTrace();
                }
            }
            uploadDao.updateTaskStatus(remotePath, 3);

            if (HistoryOperateType.TYPE_AUTOBACKUP != this.operateType) {
                transferService.postUploadProgress(-1);
            } else {
                transferService.postTaskCount();
            }
        } else if (running) {
            running = false;
            ++failCount;
            try {
                Thread.currentThread();
                // The retry runs on the calling thread: it sleeps 10 seconds, then re-enters
                // startUpload, so each retry nests one more call on the stack until the task
                // finishes or fails.
                Thread.sleep(10000L);
            } catch (InterruptedException localInterruptedException2) {
                localInterruptedException2.printStackTrace();
            }
            // A stop during the sleep clears retryEnabled, and the task then stays stopped.
            if (retryEnabled) {
                running = true;
                // uploadedBytes restarts from 0, while progress keeps its highest value.
                uploadedBytes.set(0L);

                FileLogger.log("task restart fileName=" + remotePath
                        + ",failNum=" + failCount);
                startUpload();
            }
        }
    }

    /**
     * Reports a generic -1 error, which retries or ends the task by the rules of handleError.
     */
    public final void markFailed() {
        handleError("-1");
    }

    /**
     * Sends MUpload.request with the file's metadata and block list; returns null without a
     * request if the task is stopped or hashing fails. The block list travels as the single part
     * of a multipart body, wrapped as {"request": ...}.
     */
    private UploadInfo requestUploadInfo() {
        File file = new File(localPath);
        if (!running || !generateUploadInfo2()) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConfig.FILE_NAME_PARAM, remotePath);
        params.put("fsize", file.length() + "");
        // Times are sent in whole seconds, and fctime and fmtime both use the file's mtime.
        modifyTime = file.lastModified() / 1000;
        params.put("fctime", modifyTime + "");
        params.put("fmtime", modifyTime + "");
        params.put("fattr", "0");
        params.put("fhash", uploadRequest.fileHash);
        params.put("is_createdir", DEFAULT_FLAG + "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        String requestJson = "{\"request\":" + new JsonConverter().toJson(uploadRequest) + "}";
        StringBuilder body = new StringBuilder();
        String lineEnd = "\n";
        // Body layout: opening boundary line, a part header naming file.dat, a blank line, the
        // JSON, then the closing boundary with trailing dashes; every line ends with a bare
        // newline.
        body.append(BOUNDARY_PREFIX + BOUNDARY + lineEnd);
        body.append("Content-Disposition: form-data; name=\"file\"; filename=\"file.dat" + "\"" + lineEnd + lineEnd);
        body.append(requestJson + lineEnd + BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX + lineEnd);
        final UploadUrlBuilder urlBuilder = (UploadUrlBuilder) UploadUrlBuilder.getInstance();
        // The tk token and the upload host from getAddr are applied only when a token is present.
        if (uploadInfo != null && uploadInfo.data != null && uploadInfo.data.tk != null) {
            if (uploadInfo.data.proxy != null && !uploadInfo.data.proxy.equals("")) {
                urlBuilder.host = uploadInfo.data.proxy;
            } else if (uploadInfo.data.up != null && !uploadInfo.data.up.equals("")) {
                urlBuilder.host = uploadInfo.data.up;
            }
            params.put("tk", uploadInfo.data.tk);
        }
        return new PostRequest<UploadInfo>(UploadInfo.class, "MUpload.request",
                body.toString(), params, headers, urlBuilder).fetchBean();
    }

    /**
     * 重新上传未完成部份
     */
    private void retryUpload() {
        // Same delayed restart as the retry branch of handleError, without the failure limit: one
        // attempt is counted, the thread pauses 10 seconds, then calls startUpload if no stop came
        // in between.
        if (running) {
            running = false;
            ++failCount;
            try {
                Thread.currentThread();
                Thread.sleep(10000L);
            } catch (InterruptedException localInterruptedException2) {
                localInterruptedException2.printStackTrace();
            }
            if (retryEnabled) {
                running = true;
                uploadedBytes.set(0L);
                FileLogger.log("task restart fileName=" + remotePath
                        + ",failNum=" + failCount);
                startUpload();
            }
        }
    }

    /**
     * Asks the server which blocks it lacks, queues those as UploadBlockTask on transferService
     * and counts blocks it already has as uploaded. The thread then blocks on lock until
     * finishUpload, handleError or stopUpload calls notifyAll.
     */
    private void requestUploadBlocks() {
        try {
            // fileSize is refreshed from the file now being sent, which may be a thumbnail.
            fileSize = new File(localPath).length();
            netMonitor.file_size = 0;
            // Shows a small nonzero progress before the request is made.
            addUploadedBytes(2, true);
            UploadInfo uploadInfo = requestUploadInfo();

            if (uploadInfo == null) {
                handleError("-1");
            } else if ("0".equals(uploadInfo.errno)) {
                // Estimated bump, for example 0.3 × 10,000,000 × 0.5 = 1,500,000 bytes (15%),
                // after which the counter is zeroed; since progress never falls, the shown value
                // holds until real bytes pass it.
                addUploadedBytes((long) (0.3 * fileSize * randomFactor), true);
                uploadedBytes.set(0);
                // tid identifies this block session for MUpload.commit.
                uploadId = uploadInfo.data.tid;
                if (null == uploadInfo.data || null == uploadInfo.data.block_info
                        || uploadInfo.data.block_info.isEmpty()) {
                    // -1 marks that no block list came back.
                    netMonitor.file_size = -1;
                }
                for (Block info : uploadInfo.data.block_info) {
                    // Blocks with found 1 count as already uploaded; the last such block can bring
                    // the count to fileSize and trigger the commit from inside this loop.
                    if (info.found == 1) { // block entry exists
                        addUploadedBytes(info.bsize, true);
                    } else {
                        // Each block task gets the proxy host, else the up host, from getAddr as
                        // extraParam.
                        UploadBlockTask blockTask = new UploadBlockTask(this, info);
                        // netMonitor.file_size sums only the blocks that are actually sent.
                        netMonitor.file_size += info.bsize;
                        if (this.uploadInfo != null && this.uploadInfo.data != null) {
                            if (this.uploadInfo.data.proxy != null && !this.uploadInfo.data.proxy.equals("")) {
                                blockTask.extraParam = this.uploadInfo.data.proxy;
                            } else if (this.uploadInfo.data.up != null && !this.uploadInfo.data.up.equals("")) {
                                blockTask.extraParam = this.uploadInfo.data.up;
                            }
                        }
                        blockTasks.add(blockTask);

                        transferService.enqueueBlock(blockTask);
                    }
                }
                // If a commit already ran inside the loop, the task is stopped and there is
                // nothing to wait for.
                if (!running) {
                    return;
                }
                synchronized (lock) {
                    try {
                        // Checking running under lock avoids waiting after finishUpload, which
                        // clears it under the same lock, has already notified.
                        if (running) {
                            // The thread parks here until a notifyAll and returns after any
                            // wake-up without re-checking, leaving the outcome to whichever call
                            // woke it.
                            lock.wait();
                        }
                        return;
                    } catch (InterruptedException localInterruptedException1) {
                        localInterruptedException1.printStackTrace();
                        return;
                    }
                }
            } else {
                handleError(uploadInfo.errno);
                LogUtils.error(LOG_TAG,
                        "requestUploadEx response error code: " + uploadInfo.errno
                                + " error message: " + uploadInfo.getErrorMsg());
            }

        } catch (Exception e) {
            handleError("-1");
            LogUtils.errorWithException(LOG_TAG, "requestUploadEx request error", e);
        }
    }

    /**
     * Calls MSync.addFile with the login token and the tk from uploadInfo; returns null without a
     * request when there is no token, and null when the call throws.
     */
    private GetUpLoadInfo addFile() {
        GetUpLoadInfo localAddFileInfo = null;
        if (uploadInfo == null || uploadInfo.data == null || uploadInfo.data.tk == null || uploadInfo.data.tk.equals("")) {
            return null;
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            params.put("tk", uploadInfo.data.tk);
            params.put("is_createdir", DEFAULT_FLAG + "");
            localAddFileInfo = new SyncUrlRequest<GetUpLoadInfo>(GetUpLoadInfo.class, "MSync.addFile", params).fetchBean();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localAddFileInfo;
    }

    /**
     * Computes uploadRequest and fileHash once per file; later calls reuse them until a thumbnail
     * switch clears uploadRequest. Returns false after reporting defaultErrorCode when hashing
     * yields nothing, which ends the task without retries.
     */
    private boolean generateUploadInfo2() {

        try {
            if (uploadRequest == null) {
                uploadRequest = createUploadRequest(new File(localPath));
                if (uploadRequest == null) {
                    handleError(defaultErrorCode);
                    return false;
                }
                this.fileHash = uploadRequest.fileHash;
            }

            return true;
        } catch (Exception e) {
            LogUtils.errorWithException(LOG_TAG, "generateUploadInfo() error", e);
        }


        return false;
    }

    /**
     * Prepares the file and asks MSync.getAddr where and whether to upload it; returns null when
     * hashing fails or the call throws, and reports -1 in the throwing case.
     */
    private GetUpLoadInfo getAddrInfo2() {

        File file = new File(localPath);

        // Images are replaced by a thumbnail in the data dir, width used for both sides, unless
        // compression is off, the task is an auto backup, or a thumbnail was already made.
        // uploadRequest is cleared so hashes are recomputed for the new file.
        if (HistoryOperateType.TYPE_AUTOBACKUP != this.operateType
                && compressInfo.level > 0 && previousPath == null) {
            File compressFile = ImageUtil.createThumbnail(localPath, AppConfig.getDataDir() + "/" + remotePath,
                    compressInfo.width, compressInfo.width);
            if (compressFile == null) {
                compressInfo.level = 0;
                compressFile = file;
            }
            previousPath = localPath;
            localPath = compressFile.getAbsolutePath();
            compressFile.setLastModified(file.lastModified());
            uploadRequest = null;
        }

        // file is rebuilt because localPath may now point at the thumbnail; fileSize and the sent
        // size both come from it.
        file = new File(localPath);
        fileSize = file.length();
        GetUpLoadInfo getUploadInfo = null;
        if (!generateUploadInfo2()) {
            return getUploadInfo;
        }

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            params.put(AppConfig.FILE_NAME_PARAM, remotePath);
            params.put("fsize", file.length() + "");
            modifyTime = file.lastModified() / 1000;
            params.put("fctime", modifyTime + "");
            params.put("fmtime", modifyTime + "");
            params.put("fattr", "0");
            params.put("fhash", uploadRequest.fileHash);
            params.put("is_createdir", DEFAULT_FLAG + "");
            // fsum signs qid, fhash, file name and size with APP_SECRET through
            // HttpHelperUtils.sign; these values must match the ones sent as parameters.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(AppConfig.PARAM_QID, AppConfig.getQid()));
            nameValuePairs.add(new BasicNameValuePair("fhash", uploadRequest.fileHash));
            nameValuePairs.add(new BasicNameValuePair(AppConfig.FILE_NAME_PARAM, remotePath));
            nameValuePairs.add(new BasicNameValuePair("fsize", String.valueOf(file.length())));
            params.put("fsum", HttpHelperUtils.sign(nameValuePairs, AppConfig.APP_SECRET));
            getUploadInfo = new SyncUrlRequest<GetUpLoadInfo>(GetUpLoadInfo.class, "MSync.getAddr",
                    params).fetchBean();

            if (getUploadInfo != null)
                FileLogger.log("Sync.getAddr {" + getUploadInfo.toString() + "}");

        } catch (RuntimeException e) {
            handleError("-1");
            LogUtils.errorWithException(LOG_TAG, "getAddrInfo() error", e);
        } catch (Exception e) {
            handleError("-1");
            LogUtils.errorWithException(LOG_TAG, "getAddrInfo() error", e);
        }

        return getUploadInfo;
    }

    /**
     * Entry point of each attempt, re-entered by retries. getAddr is called again only when no
     * result is held or the held one has an errno other than "0", so a retry after a block failure
     * reuses the same address and token. Codes "0" and "3004" with data continue: autoCommit
     * finishes at once, found 1 goes through addFile, anything else uploads blocks.
     */
    private void startUpload() {
        if (!running) {
            return;
        }

        GetUpLoadInfo getAddr;
        if (this.uploadInfo == null
                || (this.uploadInfo != null && !this.uploadInfo.errno.equals("0"))) {
            this.uploadInfo = getAddrInfo2();
        }
        getAddr = this.uploadInfo;
        if (getAddr != null
                && (getAddr.errno.equals("0") || getAddr.errno
                .equals("3004")) && getAddr.data != null) {

            if (getAddr.data.autoCommit != null
                    && getAddr.data.autoCommit.equals("1")
                    && getAddr.data.ver != null && getAddr.data.file != null) {
                // Set before finishUpload so that it adds its one-second pause.
                this.autoCommitted = true;
                this.running = false;
                this.version = getAddr.data.ver;
                finishUpload(getAddr.data.file);
            } else {
                // found 1 needs no block transfer; addFile alone must return the file record.
                if (getAddr.data.found == 1) {
                    getAddr = addFile();
                    if (getAddr == null || !"0".equals(getAddr.errno)
                            || getAddr.data == null
                            || getAddr.data.file == null) {
                        handleError("-1");
                    } else {
                        this.version = String.valueOf(getAddr.data.file.version);
                        finishUpload(getAddr.data.file);
                    }
                } else {
                    requestUploadBlocks();
                }
            }
        } else {
            if (getAddr != null && getAddr.errno != null
                    && !getAddr.errno.equals("")) {
                // The error still goes through handleError after login is started, so it may be
                // retried.
                if (this.uploadInfo.errno.equals("2006")) {
                    FlushConfigUtil.login();
                }
                handleError(this.uploadInfo.errno);
            } else {
                handleError("-1");
            }
        }
    }

    /**
     * Shared by cancel and the terminal branch of handleError: clearing retryEnabled keeps a
     * pending retry from restarting, and notifyAll releases the thread in requestUploadBlocks.
     */
    private void stopUpload() {
        running = false;
        retryEnabled = false;
        transferService.removeUpload(remotePath);
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final String getRemotePath() {
        return remotePath;
    }

    public final String getLocalPath() {
        return localPath;
    }

    public final boolean isRunning() {
        return running;
    }

    public final int getProgress() {
        return progress.get();
    }

    public final String getUploadId() {
        return uploadId;
    }

    /**
     * Returns the cancelled flag, true only after a successful cancel.
     */
    public final boolean isFinished() {
        return cancelled;
    }

    /**
     * Stops the task at most once, and later calls return false; cancelled is set before stopping,
     * so a failure that follows reports nothing.
     */
    public final boolean cancel() {
        if (!cancelGuard.compareAndSet(true, false)) {
            return false;
        }
        cancelled = true;
        stopUpload();
        return true;
    }

    @Override
    public final void run() {
        // The start time is stamped even when the task then does not upload.
        netMonitor.flushBegintime();
        if (!running) {
            return;
        }
        // An auto-backup task starts only on Wi-Fi; otherwise run returns with no message or
        // status change, and the task stays marked running.
        if (HistoryOperateType.TYPE_AUTOBACKUP == this.operateType) {
            if (NetworkUtil.isWifiConnected()) {
                logUploadInfo();
                startUpload();
            }
        } else {
            logUploadInfo();
            startUpload();
        }
    }

    /**
     * Same commit sequence as the completion branch of addUploadedBytes, without the progress
     * step: MUpload.commit for uploadId, then finishUpload directly or through addFile, recording
     * traffic when blocks were sent.
     */
    private void commitUpload() {
        try {
            if (!running) {
                return;
            }

            UploadUrlBuilder urlBuilder = (UploadUrlBuilder) UploadUrlBuilder.getInstance();
            if (uploadInfo != null && uploadInfo.data != null) {
                if (uploadInfo.data.proxy != null && !uploadInfo.data.proxy.equals("")) {
                    urlBuilder.host = uploadInfo.data.proxy;
                } else if (uploadInfo.data.up != null && !uploadInfo.data.up.equals("")) {
                    urlBuilder.host = uploadInfo.data.up;
                }
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("tid", uploadId);
            params.put("is_createdir", 1 + "");
            UploadCommit commit = new SyncUrlRequest<UploadCommit>(UploadCommit.class,
                    "MUpload.commit", params, urlBuilder).fetchBean();
            if (commit != null && "0".equals(commit.errno)) {
                if (commit.data.autoCommit != null && commit.data.autoCommit.equals("1") && commit.data.file != null) {
                    version = String.valueOf(commit.data.file.version);
                    finishUpload(commit.data.file);
                } else {
                    uploadInfo.data.tk = commit.data.tk;
                    GetUpLoadInfo info = addFile();
                    if (info == null || !"0".equals(info.errno)
                            || info.data == null || info.data.file == null) {
                        handleError(info != null && !TextUtils.isEmpty(info.errno) ? info.errno : "-1");
                        return;
                    } else {
                        running = false;
                        version = String.valueOf(info.data.file.version);
                        finishUpload(info.data.file);
                    }
                }
                if (version != null && netMonitor != null && netMonitor.file_size > 0) {
                    netMonitor.flushEndtime();
                    new NetMonitorDao().insert(netMonitor);
                }
            } else {
                handleError(commit != null && !TextUtils.isEmpty(commit.errno) ? commit.errno : "-1");
                LogUtils.error(LOG_TAG,
                        "commit response code error: " + (commit == null ? "" : commit.errno)
                                + "error message: " + (commit == null ? "" : commit.getErrorMsg()));
            }
        } catch (Exception e) {
            handleError("-1");
            LogUtils.errorWithException(LOG_TAG, "commit request error", e);
        }
    }
}
