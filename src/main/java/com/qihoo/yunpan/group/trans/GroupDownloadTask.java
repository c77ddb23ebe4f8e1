/*
 * Downloads one group-shared file, identified by a remote path and nid, into local storage by
 * queueing one BlockDownloadTask per missing block on the transfer service. run calls
 * startDownload, which asks the group sync API for the file entry, settles the local path, fetches
 * block metadata, checks free space and skips blocks already recorded for the same content hash.
 * Block progress comes back through onProgress, which adds up bytes, posts percentage messages to
 * the handler and, once the total equals fileSize, saves the file record, reports the result and
 * broadcasts. Errors go through handleError, which retries after a ten-second sleep up to a
 * network-dependent limit and otherwise reports the failure once, guarded by the active flag.
 * fileSize and downloadedBytes are cleared before each retry, while errorCount keeps growing until
 * stop is called.
 */
package com.qihoo.yunpan.group.trans;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.NetMonitorDao;
import com.qihoo.yunpan.db.dao.model.NetMonitorInfo;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.db.group.dao.CacheTaskDao;
import com.qihoo.yunpan.db.group.dao.GroupCacheDao;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.http.GroupUrlBuilder;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.http.request.DownloadHttpHelper;
import com.qihoo.yunpan.http.model.BlockInfo;
import com.qihoo.yunpan.http.model.DownloadFileInfo;
import com.qihoo.yunpan.http.model.DownloadFileInfo$FileInfo;
import com.qihoo.yunpan.http.model.DownloadInfo;
import com.qihoo.yunpan.http.model.RequestUploadEx;
import com.qihoo.yunpan.http.api.GenericRequest;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.service.BlockDownloadTask;
import com.qihoo.yunpan.service.BaseDownloadTask;
import com.qihoo.yunpan.service.TaskEvent;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.HashUtil;
import com.qihoo.yunpan.util.BitmapLoader;
import com.qihoo.yunpan.service.TransferService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public final class GroupDownloadTask extends BaseDownloadTask implements Runnable {
    /**
     * Set by run when savePath carried the "[save]" prefix; while true, fetchFileInfo keeps
     * savePath as given instead of building it under the group root directory.
     */
    private boolean savedNameMode;
    /**
     * Local path that is written and checked; copied from savePath by run, fetchFileInfo and
     * canRetry, and returned by getFileName. It stays null until one of those runs.
     */
    private String filePath;
    private TransferService service;
    /**
     * While false, onProgress calls reset when the download completes; renameDownloadFile passes
     * this task to copyFile only when it is true.
     */
    private boolean completedFlag;
    /**
     * Set by pause; new block tasks are then queued silently, and neither completion nor failure
     * calls service.onTaskResult.
     */
    private boolean stopped;
    /**
     * Set by start and returned by isPaused.
     */
    private boolean released;
    private String savePath;
    /**
     * Remote path of the file, taken from the constructor's filePath argument and replaced by the
     * server's fpath when it differs; it is also the key used with the service and both DAOs.
     */
    private String fileName;
    /**
     * Set through onMessage and passed to GroupUrlBuilder when the file entry is requested.
     */
    private String groupPath;
    /**
     * Set by onFailed; it goes into every TaskEvent and into the default local path, and
     * getErrorMessage returns it.
     */
    private String ownerId;
    /**
     * Cleared by claimRetry and isCompleted; run only starts a download while it is true, and
     * buildUploadInfo stops reading once it is false.
     */
    private boolean running;

    // 块信息数据库接口
    public CacheTaskDao blockDao;
    private Handler handler;
    private GroupCacheDao fileDao;
    private String nid;

    // 下载信息
    private DownloadInfo downloadInfo;

    public long fileSize;
    public String fileHash;
    public String version;

    /**
     * Running byte total for the current attempt; addAndGet lets concurrent onProgress calls each
     * see their own total.
     */
    private AtomicLong downloadedBytes;
    /**
     * Last percentage sent to the handler, so only increases are posted; getState returns it.
     */
    private AtomicInteger percent;
    private DownloadFileInfo$FileInfo fileInfo;
    private static final String TAG = "GroupDownloadTask";
    /**
     * Counts handleError calls over the task's life and is compared with maxRetries; only stop
     * resets it.
     */
    private int errorCount;
    private int maxRetries;
    /**
     * Flipped from true to false once, so a final failure is reported to the handler and service
     * at most once.
     */
    private AtomicBoolean active;
    /**
     * Assigned by canRetry to the file at filePath.
     */
    private File tempFile;
    /**
     * Network statistics record: action_type "2", file_size adds up the sizes of queued blocks,
     * and it is stored when the download completes.
     */
    private NetMonitorInfo monitorInfo;
    private ArrayList<BlockDownloadTask> blockTasks;

    /**
     * The filePath argument becomes fileName, the remote path; the filePath field is filled later
     * from savePath.
     */
    public GroupDownloadTask(String filePath, String nid, String savePath, Handler handler,
            TransferService service) {
        super();
        this.fileName = "";
        this.groupPath = "";
        this.ownerId = "";
        this.nid = "";
        this.fileHash = "";
        this.downloadedBytes = new AtomicLong();
        this.percent = new AtomicInteger();
        this.running = true;
        this.active = new AtomicBoolean(true);
        this.blockTasks = new ArrayList<BlockDownloadTask>();
        this.monitorInfo = new NetMonitorInfo();
        this.savedNameMode = false;
        this.errorCount = 0;
        this.maxRetries = 1;
        this.fileName = filePath;
        this.nid = nid;
        this.savePath = savePath;
        this.handler = handler;
        this.service = service;
        this.fileDao = new GroupCacheDao(service);
        this.blockDao = new CacheTaskDao(service);
        monitorInfo.action_type = "2";
    }

    /**
     * 一次性上传功能，上传文件分块
     * 
     * @param file
     * @return
     */
    private RequestUploadEx buildUploadInfo(File file) {
        if (file == null || !file.exists())
            return null;
        StringBuilder allBlockHash = new StringBuilder();
        long availBytes = file.length();
        long blockIndex = 0;
        InputStream stream = null;
        RequestUploadEx result = null;
        try {
            result = new RequestUploadEx();
            final int bufferSize = 512 * 1024;
            byte[] buffer = new byte[bufferSize];
            stream = new FileInputStream(file);
            while (true) {
                // The empty branch keeps the full buffer; otherwise the buffer shrinks to the
                // remaining byte count so the last read and its hash cover only real file bytes.
                if (availBytes > bufferSize) {
                } else {
                    buffer = new byte[(int) availBytes];
                }
                int read = stream.read(buffer);
                // 初始化单个块上传信息
                BlockInfo block = new BlockInfo();
                block.bidx = String.valueOf(blockIndex + 1); // 块计数从1开始
                // Offsets assume every earlier block was exactly bufferSize long.
                block.boffset = (long) bufferSize * blockIndex;
                block.bsize = read;
                // The hash covers the whole buffer, which is why the last buffer is resized above.
                block.bhash = HashUtil.bytesSha1Hex(buffer);

                // 添加到块列表
                if (result.block_info == null) {
                    result.block_info = new ArrayList<BlockInfo>();
                }
                result.block_info.add(block);
                allBlockHash.append(block.bhash);
                // 累计拷贝的字节总数
                blockIndex++;
                availBytes -= read;
                // Stops on end of stream, when all bytes are counted, or when isRunning turns
                // false. An empty file gives one zero-length block, since reading into a
                // zero-length array returns 0.
                if (read <= 0 || availBytes <= 0 || isRunning() == false) {
                    // totalblock and fileHash are only set when the whole file was consumed; an
                    // early stop leaves them unset.
                    if (availBytes == 0) {
                        result.totalblock = String.valueOf(blockIndex);
                        // The file hash is the SHA-1 of the concatenated hex block hashes, the
                        // same formula the download path uses to compare contents.
                        result.fileHash = HashUtil.bytesSha1Hex(allBlockHash.toString()
                                .getBytes());
                    }
                    break;
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Posts the event to the handler; in this class what is 0 for progress and completion and 1
     * for failure.
     */
    private void sendMessage(int type, TaskEvent evt) {
        Message msg = handler.obtainMessage();
        msg.obj = evt;
        msg.what = type;
        msg.sendToTarget();
    }

    /**
     * Runs the same metadata and block-queueing steps as startDownload, but for a file entry
     * passed in rather than the one held in fileInfo.
     */
    private void fetchDownloadInfo(DownloadFileInfo$FileInfo info) {
        try {
            DownloadInfo result = null;
            if (info != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
                params.put("fhash", info.fhash);
                params.put("dt", info.dt);
                params.put("nid", info.nid);
                DownloadHttpHelper helper =
                        (DownloadHttpHelper) DownloadHttpHelper.getInstance();
                // The download host is url_1, falling back to url_2 when url_1 is null or empty;
                // it is set on the helper returned by getInstance before the request.
                if (info.url_1 == null || info.url_1.equals("")) {
                    helper.host = info.url_2;
                } else {
                    helper.host = info.url_1;
                }
                SyncUrlRequest<DownloadInfo> request =
                        new SyncUrlRequest<DownloadInfo>(DownloadInfo.class,
                                "Download.getMetaInfo",
                                params,
                                helper);
                result = request.fetchBean();
            }

            this.downloadInfo = result;

            if (this.downloadInfo == null) {
                handleError("-2");
                LogUtils.error(TAG,
                        "getDownloadInfo response error");
                return;
            }
            // 获取下载信息成功，开始建立下载任务
            else if ("0".equals(this.downloadInfo.errno)) {
                // A non-numeric fsize throws into the catch below, which ends in markFailed.
                this.fileSize = Long.parseLong(downloadInfo.data.fsize);
                this.version = info.ver;

                /* 检查SD卡剩余空间 */
                long totalBytes = fileSize;
                File downloadingFile = new File(this.filePath);
                if (downloadingFile.exists()) {
                    totalBytes = totalBytes - downloadingFile.length();
                }
                if (!FileUtils.hasEnoughSdcardSpace(totalBytes)) {
                    LogUtils.error(TAG, "NOT_ENOUGH_SPACE");
                    handleError("2007");
                    return;
                }

                // 获取文件hash
                StringBuffer sb = new StringBuffer("");
                for (BlockInfo blocks : downloadInfo.data.block_info) {
                    sb.append(blocks.bhash);
                }
                this.fileHash = HashUtil.bytesSha1Hex(sb.toString().getBytes());

                // 如果是新文件则重新下载
                String fileHash = this.fileDao.getFileHash(this.fileName);
                // canRetry sets filePath and tempFile and creates the local file if absent, so the
                // deletes and exists checks below see a current tempFile.
                canRetry();
                // A different or missing stored hash means the remote content changed, so the
                // partial file is discarded and every block is downloaded again.
                final boolean sameFile = this.fileHash.equals(fileHash);
                if (!sameFile) {
                    tempFile.delete();
                }

                // 获取记录的已下载块
                HashMap<String, BlockInfo> savedBlocks = sameFile
                        ? blockDao.getUploadBlocks(this.fileName)
                        : new HashMap<String, BlockInfo>();
                // 没有已下载块的记录时删除本地文件
                if (savedBlocks == null || savedBlocks.size() <= 0) {
                    downloadingFile.delete();
                } 

                long downloadedBytes = 0;
                // 逐分块建立任务
                for (BlockInfo block : downloadInfo.data.block_info) {
                    // 跳过已传的块
                    if (savedBlocks.get(block.bidx + "_" + block.bhash) != null) {
                        if (null != tempFile && tempFile.exists()) { // 检查文件是否已经存在，若存在再刷新进度
                            downloadedBytes += block.bsize;
                        }
                        continue;
                    }

                    monitorInfo.file_size += block.bsize;
                    BlockDownloadTask blout = new BlockDownloadTask(this,
                            block);
                    if (info.url_1 == null || info.url_1.equals("")) {
                        blout.requestTag = info.url_2;
                    } else {
                        blout.requestTag = info.url_1;
                    }
                    blockTasks.add(blout);
                    // While paused, blocks are handed over with addSilentBlockTask instead of
                    // addBlockTask.
                    if (stopped) {
                        service.addSilentBlockTask(blout);// 暂停任务
                    } else {
                        service.addBlockTask(blout);
                    }

                }
                // Reports the bytes already on disk; if every block was skipped and they add up to
                // fileSize, this call completes the task.
                onProgress(downloadedBytes);
            } else {
                handleError(this.downloadInfo.errno);
                LogUtils.error(TAG,
                        "getDownloadInfo response error code: " + this.downloadInfo.errno
                                + "error message: " + this.downloadInfo.getErrorMsg());
                return;
            }
        } catch (Exception e) {
            markFailed();
            LogUtils.errorWithException(TAG,
                    "getDownloadInfo request error",
                    e);
        }

    }

    /**
     * 请求文件的下载元信息
     * 
     * @param info
     * @return
     */
    private static DownloadInfo requestMetaInfo(DownloadFileInfo$FileInfo info) {
        DownloadInfo result = null;
        if (info != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            params.put("fhash", info.fhash);
            params.put("dt", info.dt);
            params.put("nid", info.nid);

            DownloadHttpHelper helper = (DownloadHttpHelper) DownloadHttpHelper.getInstance();
            if (info.url_1 == null || info.url_1.equals("")) {
                helper.host = info.url_2;
            } else {
                helper.host = info.url_1;
            }
            SyncUrlRequest<DownloadInfo> request =
                    new SyncUrlRequest<DownloadInfo>(DownloadInfo.class,
                            "Download.getMetaInfo",
                            params,
                            helper);
            result = request.fetchBean();
        }
        return result;

    }

    /**
     * Retries or finally fails. maxRetries is recomputed on each call: 3 on Wi-Fi, else 1. Off
     * Wi-Fi the first error gives errorCount 1, and 1 < 1 is false, so it fails at once; on Wi-Fi
     * errors 1 and 2 retry and the third fails.
     */
    private void handleError(String error_code) {

        if (NetworkUtil.isWifiConnected()) {
            maxRetries = 3;
        } else {
            maxRetries = 1;
        }
        errorCount++;
        LogUtils.error(TAG, "DownloadTask.exception(String ) error_code=" + error_code);
        // Code "9999" is never retried, whatever the count.
        if (!error_code.equals("9999")
                && errorCount < maxRetries) {
            // If another caller already holds the retry, nothing further happens here: no failure
            // report and no status update.
            if (claimRetry()) {
                this.fileSize = 0;
                this.downloadedBytes.set(0);
                try {
                    // The ten-second wait blocks the calling thread.
                    Thread.currentThread();
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.running = true;
                // Retries call startDownload from inside handleError, so each retry nests one
                // level deeper, bounded by maxRetries.
                startDownload();
            }
        } else {
            // isCompleted clears running and removes the task before the failure event is posted.
            if (active.compareAndSet(true, false)) {
                isCompleted();
                sendMessage(1, new TaskEvent(
                        ownerId,
                        fileName,
                        error_code));
                if (!stopped)
                    service.onTaskResult(-1);
            }
            // Status 5 is written on every final failure, even when active was already false.
            blockDao.updateDownloadStatusByName(fileName, 5);
            LogUtils.error(TAG, "DownloadTask.exception(String ) error_code=" + error_code);
        }
    }

    /**
     * 列出指定路径的各级父目录，并从最深一级起逐级查询下载表
     * 
     * @param parentPath
     */
    private void ensureParentDirs(String parentPath) {
        final String[] tmp = parentPath.split("/");
        String path = "/";
        ArrayList<String> tmpList = new ArrayList<String>();
        for (final String name : tmp) {

            if (TextUtils.isEmpty(name))
                continue;

            path += name;
            path += "/";

            tmpList.add(path);
        }
        if (!(tmpList.isEmpty())) {
            tmpList.remove(tmpList.size() - 1);

        }
        for (int i = tmpList.size() - 1; i >= 0; i--) {//从路径的最底层向上查询父目录
            final String str = "i=" + i;
            final String str1 = "tmpList.get(i)=" + tmpList.get(i);
            int count = fileDao.countDownloadingChildren(tmpList.get(i));
            if (count == -1) {//查询返回-1时停止
                break;
            }

        }
    }

    private void scanMediaFile(String filePath) {
        final Uri uri = Uri.parse("file://" + filePath);
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        service.sendBroadcast(intent);
    }

    /**
     * errorsBefore lets the null-info branch tell whether fetchFileInfo has already reported an
     * error.
     */
    private void startDownload() {
        final int errorsBefore = errorCount;
        fileInfo = fetchFileInfo();
        if (fileInfo != null) {
            // A zero-size file needs no blocks: canRetry creates or empties the local file, and
            // onProgress(0) completes at once because total 0 equals fileSize 0.
            if (Long.valueOf(fileInfo.fsize) <= 0) {
                this.fileSize = 0;

                canRetry();
                this.version = fileInfo.ver;
                this.fileHash = fileInfo.fhash;
                this.nid = fileInfo.nid;
                onProgress(0);
                return;
            }
            try {
                // From here the steps match fetchDownloadInfo, using the held fileInfo for host,
                // version and request tags.
                DownloadInfo result = requestMetaInfo(fileInfo);
                this.downloadInfo = result;
                if (this.downloadInfo == null) {
                    handleError("-2");
                    LogUtils.error(TAG,
                            "getDownloadInfo response error");
                    return;
                }
                // 获取下载信息成功，开始建立下载任务
                else if ("0".equals(this.downloadInfo.errno)) {
                    this.fileSize = Long.parseLong(downloadInfo.data.fsize);
                    this.version = fileInfo.ver;

                    /* 检查SD卡剩余空间 */
                    long totalBytes = fileSize;
                    File downloadingFile = new File(this.filePath);
                    if (downloadingFile.exists()) {
                        totalBytes = totalBytes - downloadingFile.length();
                    }
                    if (!FileUtils.hasEnoughSdcardSpace(totalBytes)) {
                        LogUtils.error(TAG, "NOT_ENOUGH_SPACE");
                        handleError("2007");
                        return;
                    }

                    // 获取文件hash
                    StringBuffer sb = new StringBuffer("");
                    for (BlockInfo blocks : downloadInfo.data.block_info) {
                        sb.append(blocks.bhash);
                    }
                    this.fileHash = HashUtil.bytesSha1Hex(sb.toString().getBytes());

                    // 如果是新文件则重新下载
                    String fileHash = this.fileDao.getFileHash(this.fileName);
                    canRetry();
                    final boolean sameFile = this.fileHash.equals(fileHash);
                    if (!sameFile) {
                        tempFile.delete();
                    }

                    // 获取记录的已下载块
                    HashMap<String, BlockInfo> savedBlocks = sameFile
                            ? blockDao.getUploadBlocks(this.fileName)
                            : new HashMap<String, BlockInfo>();
                    // 没有已下载块的记录时删除本地文件
                    if (savedBlocks == null || savedBlocks.size() <= 0) {
                        downloadingFile.delete();
                    }

                    long downloadedBytes = 0;
                    // 逐分块建立任务
                    for (BlockInfo block : downloadInfo.data.block_info) {
                        // 跳过已传的块
                        if (savedBlocks.get(block.bidx + "_" + block.bhash) != null) {
                            if (null != tempFile && tempFile.exists()) { // 检查文件是否已经存在，若存在再刷新进度
                                downloadedBytes += block.bsize;
                            }
                            continue;
                        }

                        monitorInfo.file_size += block.bsize;
                        BlockDownloadTask blout = new BlockDownloadTask(this,
                                block);
                        if (fileInfo.url_1 == null || fileInfo.url_1.equals("")) {
                            blout.requestTag = fileInfo.url_2;
                        } else {
                            blout.requestTag = fileInfo.url_1;
                        }
                        blockTasks.add(blout);
                        if (stopped) {
                            service.addSilentBlockTask(blout);// 暂停任务
                        } else {
                            service.addBlockTask(blout);
                        }

                    }
                    onProgress(downloadedBytes);
                } else {
                    handleError(this.downloadInfo.errno);
                    LogUtils.error(TAG,
                            "getDownloadInfo response error code: " + this.downloadInfo.errno
                                    + "error message: " + this.downloadInfo.getErrorMsg());
                    return;
                }
            } catch (Exception e) {
                markFailed();
                LogUtils.errorWithException(TAG,
                        "getDownloadInfo request error",
                        e);
            }
        } else {
            LogUtils.error(TAG, "getDownloadFileInfo()==null");
            // When fetchFileInfo has already passed a server errno to handleError, no second error
            // is counted for the same request.
            if (errorCount == errorsBefore) {
                handleError("-1");
            }
        }

    }

    /**
     * 获取指定文件的下载信息
     * 
     * @return 获取指定的文件信息
     */
    private DownloadFileInfo$FileInfo fetchFileInfo() {

        DownloadFileInfo$FileInfo info = null;
        try {
            // 获取下载文件列表
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
                params.put(AppConfig.FILE_PATHS_PARAM, fileName);
                params.put(AppConfig.NIDS_PARAM, nid);
                GenericRequest<DownloadFileInfo> request = new GenericRequest<DownloadFileInfo>(
                        DownloadFileInfo.class, "GroupSync.getDownloadInfo", params,
                        new GroupUrlBuilder(groupPath, ownerId, nid));
                MultipartEntity post = new MultipartEntity();
                StringBody f = new StringBody(fileName,
                        Charset.forName(AppConfig.CHARSET_NAME));
                post.addPart("fpaths", f);
                request.setEntity(post);
                DownloadFileInfo result = request.fetchBean();

                // Any non-"0" errno, or missing or empty file_info, counts as failure.
                if (result == null || !"0".equals(result.errno)
                        || result.data == null
                        || result.data.file_info == null
                        || result.data.file_info.isEmpty()) {

                    // Only a reply with an errno is passed to handleError; a null reply just
                    // returns null and leaves the counting to startDownload.
                    if (result != null
                            && !TextUtils.isEmpty(result.errno))
                        handleError(result.errno);
                    return null;
                }
                // Entries with no nid are skipped; the first entry whose nid equals this task's
                // nid is used.
                for (final DownloadFileInfo$FileInfo temp : result.data.file_info) {
                    if (temp == null || temp.nid == null) {
                        continue;
                    }
                    if (temp.nid.equals(nid)) {
                        info = temp;
                        break;
                    }
                }
                if (info == null) {
                    return null;
                }
            }

            // 文件路径有变化时更新记录

            GroupFileDao fileDao = new GroupFileDao(service);
            GroupFile file = new GroupFile();
            file.setName(info.fpath);
            file.nid = info.nid;
            // The server path wins, and the new path is stored under the file's nid.
            if (!fileName.equals(info.fpath)) { // 文件名有变化
                fileName = info.fpath; // 修改文件名
                fileDao.updateFilePath(file.nid, file.getPath());
            }
            // 文件真实文件名
            if (!savedNameMode) { // 如果指定了本地文件名，则使用指定的
                // Example: the root is GROUP_ROOT_DIR plus the qid, and the local path is root +
                // separator + ownerId + fileName.
                String rootDir = AppConfig.GROUP_ROOT_DIR + AppConfig.getQid();
                String localPath = rootDir + File.separator + ownerId + fileName;
                // A path whose canonical form leaves the root, for example through "..", is
                // rejected and null is returned.
                if (!isInsideDir(rootDir, localPath)) {
                    LogUtils.error(TAG, "invalid file path: " + fileName);
                    return null;
                }
                savePath = localPath;
                filePath = savePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.errorWithException(TAG,
                    "GroupSync.getDownloadInfo error",
                    e);
        }
        return info;
    }

    /**
     * Compares canonical paths and requires a separator after the base, so base "/sd/g" matches
     * "/sd/g/f" but not "/sd/gx/f". An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only the first caller while running is true gets true, and it clears running, so concurrent
     * errors do not start parallel retries.
     */
    private synchronized boolean claimRetry() {
        if (!this.running) {
            return false;
        }
        this.running = false;
        return true;
    }

    /**
     * Same sequence as the retry branch of handleError, but without counting an error.
     */
    private void retryAfterDelay() {
        if (!claimRetry()) {
            return;
        }
        this.fileSize = 0;
        this.downloadedBytes.set(0);
        try {
            Thread.currentThread();
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        running = true;
        startDownload();
    }

    /**
     * 发送下载完成广播。
     */
    private void broadcastDownloadIntent() {
        if (TextUtils.isEmpty(nid) || TextUtils.isEmpty(fileName)) {
            return;
        }
        final CacheDao dao = new CacheDao(service);
        final ArrayList<String> nids = new ArrayList<String>();
        nids.add(nid);
        final List<YunFile> files = dao.queryByNids(nids);
        if (files == null || files.isEmpty()) {
            return;
        }
        final YunFile file = files.get(0);
        if (file == null) {
            return;
        }
        if (file.isFile() && !TextUtils.isEmpty(file.pid)) {
            final Intent intent = new Intent("com.qihoo.yunpan.intent.action.DOWNLOAD");
            intent.putExtra("filename", fileName);
            intent.putExtra("nid", nid);
            intent.putExtra("pid", file.pid);
            service.sendBroadcast(intent);
        }
    }

    /**
     * Copies the downloaded file to a free name derived from savePath; the task is passed to
     * copyFile only when completedFlag is set.
     */
    private void renameDownloadFile() {
        if (savePath != null) {
            String oldPath = filePath;
            String newPath = uniqueFilePath();
            if (newPath != null) {
                FileUtils.copyFile(oldPath, newPath, !completedFlag ? null : this);
            }
        }
    }

    /**
     * Returns savePath itself if no file exists there, otherwise inserts " (n)" before the last
     * dot with the smallest free n: "/x/a.txt" becomes "/x/a (1).txt", then "/x/a (2).txt". A dot
     * at index 0 is not treated as an extension.
     */
    private synchronized String uniqueFilePath() {
        int num = 0;
        File file = new File(savePath);
        if (file.exists()) {
            String filePath = "";
            String fileName = "";
            if (savePath != null) {
                int pos = savePath.lastIndexOf(".");
                if (pos > 0) {
                    filePath = savePath.substring(0, pos);
                    fileName = savePath.substring(pos, savePath.length());
                } else {
                    filePath = savePath;
                }
            }
            do {
                num++;
                file = new File(filePath + " (" + num + ")" + fileName);
            } while (file.exists());
        }
        return file.getAbsolutePath();
    }

    /**
     * 下载进度增加
     * 
     * @param downloaded 已完成的下载字节数
     */
    @Override
    public final void onProgress(long downloaded) {
        // 累计进度
        final long total = downloadedBytes.addAndGet(downloaded);
 
            // shouldNotifyProgress decides whether a percentage message is sent at all; the
            // completion steps below run either way.
            if (service.shouldNotifyProgress(fileName)) {
            // 计算完成百分比，避免发送重复消息
            int per = fileSize != 0 ? (int) (downloadedBytes.get() * 100 / fileSize) : 0;
            if (per > percent.get()) {// 百分比变化了
                percent.set(per);
                // 100 is sent as 99 so that only the completion event carries 200.
                if (percent.get() == 100) {
                    sendMessage(0, new TaskEvent(
                            ownerId,
                            fileName,
                            99));
                } else {
                    sendMessage(0, new TaskEvent(
                            ownerId,
                            fileName,
                            percent.get()));
                }
            }

        }
        final String str = "file.length()=" + tempFile.length();
        
            if (total == fileSize) {// 已完成
            if (!completedFlag) {
                // reset stores the file record and hash that the next startDownload compares,
                // before the completion event is posted.
                this.reset();
            }
            sendMessage(0, new TaskEvent(
                    ownerId,
                    fileName,
                    200));
            service.removeTask(fileName);
            // A paused task is removed without reporting onTaskResult(1).
            if (!stopped) {
                service.onTaskResult(1);
            }
            // Closes the statistics record with an end time and stores it.
            monitorInfo.flushEndtime();
            NetMonitorDao monitorDao = new NetMonitorDao();
            monitorDao.insert(monitorInfo);
            
            // The remaining steps match broadcastDownloadIntent and stop quietly when nid,
            // fileName or the cached entry is missing.
            if (TextUtils.isEmpty(nid) || TextUtils.isEmpty(fileName)) {
                return;
            }
            final CacheDao dao = new CacheDao(service);
            final ArrayList<String> nids = new ArrayList<String>();
            nids.add(nid);
            final List<YunFile> files = dao.queryByNids(nids);
            if (files == null || files.isEmpty()) {
                return;
            }
            final YunFile file = files.get(0);
            if (file == null) {
                return;
            }
            if (file.isFile() && !TextUtils.isEmpty(file.pid)) {
                final Intent intent = new Intent("com.qihoo.yunpan.intent.action.DOWNLOAD");
                intent.putExtra("filename", fileName);
                intent.putExtra("nid", nid);
                intent.putExtra("pid", file.pid);
                service.sendBroadcast(intent);
            }
            final String str1 = "file.length() ok =" + tempFile.length();
        }

    }

    /**
     * 获取文件任务名称
     * 
     * @return 文件任务名称
     */
    @Override
    public final String getLocalPath() {
        return fileName;
    }

    @Override
    public final void stop() {
        errorCount = 0;
    }

    /**
     * 停止任务并从传输服务中移除
     * 
     * @return 总是返回true
     */
    @Override
    public final boolean isCompleted() {
        this.running = false;
        service.removeTask(fileName);
        return true;
    }

    /**
     * 判断任务是否已经停止，用控制任务暂停
     * 
     * @return 是否停止
     */
    @Override
    public final boolean isCancelled() {
        return stopped;
    }

    /**
     * 暂停任务
     */
    @Override
    public final void pause() {
        stopped = true;
    }

    /**
     * 是否暂停任务，用来控制流，对分块进行监听控制
     * 
     * @return 判断是否暂停
     */
    @Override
    public final synchronized boolean isPaused() {
        return this.released;
    }

    /**
     * 开始任务
     */
    @Override
    public final void start() {
        this.released = true;
    }

    @Override
    public final void onMessage(String filePath) {
        this.groupPath = filePath;
    }

    /**
     * 获取groupPath
     * 
     * @return groupPath
     */
    @Override
    public final String getRemoteId() {
        return groupPath;
    }

    @Override
    public final void onBlockDone(BlockInfo block, String blockHash) {
        if (blockDao != null) {
            blockDao.saveUploadBlock(block, blockHash);
        }
    }

    @Override
    public final void onFailed(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public final void markFailed() {
        String error_code = "-1";
        handleError(error_code);
        LogUtils.error(TAG, "DownloadTask.exception() error_code=-1");
    }

    /**
     * 记录下载完成的文件信息
     */
    @Override
    public final void reset() {
        if (tempFile.exists() && fileInfo != null) {
            try {
                // mtime is in seconds and setLastModified takes milliseconds: 1,600,000,000
                // becomes 1,600,000,000,000.
                tempFile.setLastModified(Long.parseLong(fileInfo.mtime)
                        * 1000);
                if (FileUtils
                        .matchesExtension(
                                FileUtils.IMAGE_EXTENSIONS,
                                FileUtils
                                        .getFileExtension(tempFile.getAbsolutePath()))) {
                    BitmapLoader.loadThumbnail(tempFile.getAbsolutePath(), 0);
                }   
            } catch (Exception e) {
            }

        }
        /** 记录文件下载记录 */
        GroupFile file = new GroupFile();
        file.setName(fileName);
        file.count_size = fileSize;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        java.util.Date curDate = new Date(System.currentTimeMillis());
        file.setDownTime(formatter.format(curDate));
        file.file_hash = fileHash;
        file.nid = nid;
        // A non-numeric mtime or version throws out of reset and so out of onProgress.
        file.modify_time = Long.valueOf(fileInfo.mtime);
        file.version = Integer.parseInt(version);
        fileDao.saveFile(file);
        FileUtils.scanMediaFile(tempFile.getAbsolutePath());
        try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final synchronized boolean canRetry() {
        this.filePath = savePath;
        if (filePath.lastIndexOf("/") > 0) {
            try {
                tempFile = new File(filePath);
                if (!tempFile.exists()) { // 不存在，则创建文件以及父目录
                    if (!tempFile.getParentFile().exists()) {
                        tempFile.getParentFile().mkdirs();
                    }
                    tempFile.createNewFile();
                    return true;
                } else if (fileSize <= 0) { // 存在，但是服务器返回文件大小为0，则清空文件
                    tempFile.delete();
                    tempFile.createNewFile();
                }
            } catch (Exception e) {
                LogUtils
                        .errorWithException(TAG,
                                "create download file error",
                                e);
            }
        }
        return false;
    }

    @Override
    public final synchronized boolean isRunning() {
        return this.running;
    }

    @Override
    public final int getState() {
        return this.percent.get();
    }

    @Override
    public final String getFileName() {
        return filePath;
    }

    @Override
    public final String getErrorMessage() {
        return ownerId;
    }

    @Override
    public final void run() {
        if (this.stopped
                || !service.isDownloading(fileName)) {
            final String str = "task=" + Thread.currentThread().toString();
            monitorInfo.flushBegintime();
            if (this.isRunning()) {

                // A "[save]" prefix (6 characters) is cut off savePath and sets savedNameMode,
                // which stops fetchFileInfo from replacing savePath. filePath is then set to it.
                if (!TextUtils.isEmpty(savePath) && savePath.startsWith("[save]")) { // 指定了本地文件名
                    this.savePath = savePath.substring(6);
                    this.savedNameMode = true;
                }

                this.filePath = savePath;
                startDownload();

            }
        }
    }

}
