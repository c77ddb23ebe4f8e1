/*
 * Runs one file download on a worker thread, resuming from blocks already saved. run() asks the
 * sync API for the file's metadata and local target (getDownloadFileInfo), then fetches the block
 * list (getDownloadInfo). startDownload prepares the target file and queues a BlockDownloadTask on
 * the service for each block not already recorded. Those tasks report back through onProgress and
 * onBlockDone; onProgress posts percent events to the handler and, once the byte total equals
 * fileSize, saves the file record and notifies the service. Failures go through handleError, which
 * either sleeps and restarts the whole sequence or reports the failure once.
 */
package com.qihoo.yunpan.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.CacheListDao;
import com.qihoo.yunpan.db.dao.NetMonitorDao;
import com.qihoo.yunpan.db.dao.TaskCache;
import com.qihoo.yunpan.db.dao.model.NetMonitorInfo;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.model.BlockInfo;
import com.qihoo.yunpan.http.model.DownloadFileInfo;
import com.qihoo.yunpan.http.model.DownloadFileInfo$FileInfo;
import com.qihoo.yunpan.http.model.DownloadInfo;
import com.qihoo.yunpan.http.model.RequestUploadEx;
import com.qihoo.yunpan.http.request.DownloadHttpHelper;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.BitmapLoader;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.HashUtil;
import com.qihoo.yunpan.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadTask extends BaseDownloadTask implements Runnable{

    private static final String TAG = "DownloadTask";
    private TransferService service;
    /**
     * Receives TaskEvent messages: what 0 carries a percent or the completion code 200, and what 1
     * carries an error code.
     */
    private Handler handler;
    /**
     * Local destination. A leading "[save]" marker is stripped in run(). Unless that marker was
     * present, getDownloadFileInfo replaces this value with a path under the per-user download
     * root.
     */
    private String savePath;
    /**
     * 下载的路径---包括名称
     */
    private String fileName = "";
    private String localPath;
    /**
     * Server-side fpath, used as the key for the file hash stored from an earlier download.
     */
    private String filePath = "";

    private String fileNid = "";
    public String fileHash = "";

    /**
     * Byte total reported by the server. onProgress treats the download as complete when the
     * accumulated bytes equal this exactly; 0 also makes the percent 0.
     */
    public long fileSize;

    public String version;
    /**
     * Read by onProgress and finalizeFile; no shown code sets it.
     */
    private boolean finished;
    private boolean paused;
    private boolean cancelled;

    private DownloadInfo downloadInfo;

    /**
     * Running byte total across all onProgress calls; handleError resets it to 0 before a retry.
     */
    private AtomicLong downloadedBytes = new AtomicLong();
    /**
     * Highest percent already posted, so repeated or smaller values send no event; getState
     * returns it.
     */
    private AtomicInteger lastPercent = new AtomicInteger();
    /**
     * False while a retry sleeps and after isCompleted. The retry paths check it so a second retry
     * does not start during the sleep.
     */
    private boolean active = true;


    /**
     * Starts true and is switched to false by compareAndSet, so the failure event and
     * onTaskResult(-1) are sent at most once.
     */
    private AtomicBoolean failureReported = new AtomicBoolean(true);

    private ArrayList<BlockDownloadTask> blockTasks = new ArrayList<BlockDownloadTask>();
    private File targetFile;

    /**
     * Stores finished blocks per fileName so that a later run can skip them.
     */
    public TaskCache blockDao;

    private NetMonitorInfo monitorInfo = new NetMonitorInfo();
    private CacheListDao fileDao;

    /**
     * Set by run() when savePath carried the "[save]" marker; it stops getDownloadFileInfo from
     * overriding savePath.
     */
    private boolean keepPath = false;

    /**
     * Metadata from the last restartDownload; reset() reads its mtime.
     */
    private DownloadFileInfo$FileInfo fileInfo;

    public DownloadTask(String fileName, String fileNid, String savePath,Handler handler,TransferService service){
        this.fileName = fileName;
        this.fileNid = fileNid;
        this.savePath = savePath;
        this.handler = handler;
        this.service = service;
        this.fileDao = new CacheListDao(service);
        this.blockDao = new TaskCache(service);
        // Every insert of monitorInfo made by this task carries action type "2".
        monitorInfo.action_type = "2";
    }

    /**
     * Counts handleError calls. Only stop() clears it, so the count carries across retries.
     */
    private int retryCount = 0;

    /**
     * Recomputed on every handleError: 3 on Wi-Fi, otherwise 1.
     */
    private int maxRetries = 1;

    // Splits the file into 512 KB blocks and hashes each block and the whole block list
    private RequestUploadEx buildBlockInfo(File file) {
        if(file == null || !file.exists())
            return null;
        long filesize = file.length();
        RequestUploadEx uploadEx = null;
        StringBuilder filehashStr = new StringBuilder(); 
        long blockNum = 0;
        InputStream in = null;
        try{
            uploadEx = new RequestUploadEx();
            byte[] temp =  new byte[524288];
            in = new FileInputStream(file);
            while(true){
                byte[] buf =null;
                // Full 512 KB blocks reuse one buffer. The last partial block gets a buffer of its
                // exact size, so its hash covers only file bytes; for example, 1,200,000 bytes
                // give blocks of 524288, 524288 and 151424 bytes at offsets 0, 524288 and 1048576.
                if(filesize > 524288L){
                    buf = temp;
                }else{
                    buf = new byte[(int)filesize];
                }
                int bsize = in.read(buf);
                BlockInfo blockinfo = new BlockInfo();
                blockinfo.bidx = String.valueOf(blockNum + 1);
                blockinfo.boffset = blockNum * 524288L;
                blockinfo.bsize = bsize;
                
                blockinfo.bhash = HashUtil.bytesSha1Hex(buf);
                if(uploadEx.block_info == null){
                    uploadEx.block_info = new ArrayList<BlockInfo>();
                }
                uploadEx.block_info.add(blockinfo);
                filehashStr.append(blockinfo.bhash);
                blockNum++;
                filesize -= bsize;
                // Stops at end of stream, when every byte is consumed, or when the task is no
                // longer running.
                if(bsize <= 0 || filesize <=0 || !isRunning()){
                    break;
                }
            }
            // totals are set only when the whole file was read. The file hash is the SHA-1 of the
            // concatenated block hex hashes, computed the same way as fileHash in startDownload.
            if(filesize == 0){
                uploadEx.totalblock = String.valueOf(blockNum);
                uploadEx.fileHash = HashUtil.bytesSha1Hex(filehashStr.toString().getBytes());
            }
        }catch(OutOfMemoryError ee){
            ee.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(in != null){
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return uploadEx;
    }
    
    
    @Override
    public final void onProgress(long bytes) {
        // addAndGet returns the new total, which is used for the completion check below regardless
        // of the notify setting.
        long total = downloadedBytes.addAndGet(bytes);

        if(service.shouldNotifyProgress(fileName)){
            // Integer percent, so 505 of 1000 bytes gives 50. A result of 100 is posted as 99,
            // leaving 200 as the sole completion signal.
            int lp = fileSize != 0L ? (int)(downloadedBytes.get() * 100L / fileSize) : 0;
            if(lp > lastPercent.get()){
                lastPercent.set(lp);
                if(lastPercent.get() == 100){
                    sendMessage(0, new TaskEvent("", fileName, 99));
                }else{
                    sendMessage(0, new TaskEvent("", fileName, lastPercent.get()));
                }
            }
        }
        String str = "file.length()=" +targetFile.length();
        // Needs an exact match. An empty file completes here through restartDownload's
        // onProgress(0L), because 0 equals a fileSize of 0.
        if(total == fileSize){
            if(!finished){
                // reset() stores the finished file's database record and media-store entry before
                // the completion event is sent.
                reset();
            }
            sendMessage(0, new TaskEvent("", fileName, 200));
            service.removeTask(fileName);
            if(!cancelled){
                service.onTaskResult(1);
            }
            
            monitorInfo.flushEndtime();
            new NetMonitorDao().insert(monitorInfo);

            // The download broadcast goes out only when the cache has an entry for this nid that
            // is a file with a non-empty pid.
            if(!TextUtils.isEmpty(fileNid)&&!TextUtils.isEmpty(fileName)){
                CacheDao caDao = new CacheDao(service);
                ArrayList<String> nids = new ArrayList<String>();
                nids.add(fileNid);
                List<YunFile> files = caDao.queryByNids(nids);
                if(files!=null && !files.isEmpty()){
                    YunFile file = files.get(0);
                    if((file != null)&&file.isFile()){
                        if(!TextUtils.isEmpty(file.pid)){
                            Intent in = new Intent("com.qihoo.yunpan.intent.action.DOWNLOAD");
                            in.putExtra("filename", fileName);
                            in.putExtra("nid", fileNid);
                            in.putExtra("pid", file.pid);
                            service.sendBroadcast(in);
                        }
                    }
                }

            }
            String str1 = "file.length() ok =" +targetFile.length();
        }
    }

    @Override
    public final void onBlockDone(BlockInfo bi, String nodeid) {
        if(blockDao != null){
            blockDao.saveBlock(bi, nodeid);
        }
    }


    @Override
    public final synchronized boolean isPaused() {
        return paused;
    }

    @Override
    public final void start() {
        // Only sets the flag reported by isPaused; it does not start run().
        this.paused = true;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final void pause() {
        // Once set, new block tasks go to the service's silent queue, and onTaskResult is not
        // called for success or failure.
        this.cancelled = true;
    }

    private void sendMessage(int what, TaskEvent taskevent) {
        Message msg = handler.obtainMessage();
        msg.obj = taskevent;
        msg.what = what;
        msg.sendToTarget();
    }


    @Override
    public final void markFailed() {
        handleError("-1");
        LogUtils.error("DownloadTask", "DownloadTask.exception() error_code=-1");
    }

    /**
     * Uses the file metadata to fetch the block list. On errno "0" it checks free space and queues
     * the missing blocks; any other outcome goes through handleError.
     */
    private void startDownload(DownloadFileInfo$FileInfo fileInfo2) {
        try{
            downloadInfo = getDownloadInfo(fileInfo2);
            if(downloadInfo == null){
                handleError("-2");
                LogUtils.error(TAG, "getDownloadInfo response error");
            }else if("0".equals(downloadInfo.errno)){
                fileSize = Long.parseLong(downloadInfo.data.fsize);
                version = fileInfo2.ver;
                // Only the missing part needs space: with a 10 MB file and 4 MB already on disk, 6
                // MB is checked.
                long needSpace = fileSize;
                File f = new File(localPath);
                if(f.exists()){
                    needSpace -= f.length();
                }
                if(FileUtils.hasSpaceForDownload(needSpace)){

                    StringBuffer buf = new StringBuffer("");

                    for(BlockInfo bi : downloadInfo.data.block_info){
                        buf.append(bi.bhash);
                    }
                    fileHash = HashUtil.bytesSha1Hex(buf.toString().getBytes());
                    // canRetry runs first so that targetFile exists. If the stored hash for this
                    // path differs, the content has changed, and deleting the file makes every
                    // block fail the exists check below and be fetched again.
                    String beforeFileHash = fileDao.getFileHash(filePath);
                    canRetry();
                    if(!fileHash.equals(beforeFileHash)){
                        targetFile.delete();
                    }
                    // Blocks already recorded under the key bidx + "_" + bhash are skipped and
                    // counted as progress if the target file still exists; all other blocks
                    // are queued.
                    HashMap<String, BlockInfo> beforeUploadBlocks = blockDao.getUploadBlocks(fileName);
                    // With no saved block records, any partial file is discarded so the download
                    // starts from zero.
                    if(beforeUploadBlocks == null || beforeUploadBlocks.size() <=0){
                        f.delete();
                        beforeUploadBlocks = new HashMap<String, BlockInfo>();
                    }
                    long tempProgress = 0L;
                    for(BlockInfo bi : downloadInfo.data.block_info){
                        BlockInfo blockitem = beforeUploadBlocks.get(bi.bidx + "_" + bi.bhash);
                        if(blockitem != null && targetFile != null && targetFile.exists()){
                            tempProgress += bi.bsize;
                        }else {
                            // The monitor counts only the bytes actually queued, not the bytes
                            // skipped.
                            monitorInfo.file_size += bi.bsize;
                            BlockDownloadTask blockTask = new BlockDownloadTask(this, bi);
                            // The block request goes to the proxy when one is given, otherwise to
                            // the file's URL.
                            if(fileInfo2.proxy == null || fileInfo2.proxy.equals("")){
                                blockTask.requestTag = fileInfo2.url;
                            }else{
                                blockTask.requestTag = fileInfo2.proxy;
                            }
                            blockTasks.add(blockTask);
                            if(cancelled){
                                service.addSilentBlockTask(blockTask);
                                continue;
                            }
                            service.addBlockTask(blockTask);
                        }
                    }
                    // Reports the skipped bytes in one call so the percent resumes where it was.
                    // If every block was already present, this call completes the download at
                    // once.
                    onProgress(tempProgress);
                    return;
                }else {
                    LogUtils.error(TAG, "NOT_ENOUGH_SPACE");
                    // "2007" marks insufficient free space.
                    handleError("2007");
                }
            }else{
                handleError(downloadInfo.errno);
                LogUtils.error(TAG, "getDownloadInfo response error code: " + downloadInfo.errno +"error message: " +downloadInfo.getErrorMsg());
            }
        }catch (Exception e) {
            markFailed();
            LogUtils.errorWithException(TAG, "getDownloadInfo request error", e);
        }
    }

    private void handleError(String errno) {
        // The retry limit is read from the connection type at each error.
        if(NetworkUtil.isWifiConnected()){
            maxRetries = 3;
        }else{
            maxRetries = 1;
        }
        retryCount ++;
        LogUtils.error(TAG, "DownloadTask.exception(String ) error_code=" + errno);
        // "9999" is final at once. Because the count rises before this check, the first error on a
        // non-Wi-Fi connection is also final (1 >= 1), while on Wi-Fi the third error is final.
        if(errno.equals("9999") || retryCount >= maxRetries){
            if(failureReported.compareAndSet(true, false)){
                // Called for its side effect of clearing active and removing the task from the
                // service.
                isCompleted();
                sendMessage(1, new TaskEvent("", fileName, errno));
                if(!cancelled){
                    service.onTaskResult(-1);
                }
            }
            // Status 5 is written on every final error, even when the failure was already
            // reported.
            blockDao.updateStatusByPath(fileName, 5);
            return;
        }else{
            // The retry clears progress, sleeps 10 seconds on the calling thread, then restarts.
            // Because restartDownload can reach handleError again, retries nest on the call stack,
            // with depth limited by maxRetries.
            if(active){
                fileSize = 0L;
                downloadedBytes.set(0L);
                lastPercent.set(0);
                active = false;
                try {
                    Thread.currentThread();
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                active = true;
                restartDownload();
            }
        }
    }

    private void restartDownload() {
        // getDownloadFileInfo may already have called handleError on a server errno. The snapshot
        // stops a second error from being counted for the same failure.
        int retriesBefore = retryCount;
        this.fileInfo = getDownloadFileInfo();
        DownloadFileInfo$FileInfo finfo = this.fileInfo;
        if(finfo != null){
            // A size of zero or less means there is nothing to fetch. canRetry creates an empty
            // target, and onProgress(0L) finishes the task because the total 0 equals fileSize 0.
            if(Long.valueOf(finfo.fsize)<= 0){
                fileSize = 0L;
                canRetry();
                version = finfo.ver; 
                fileHash = finfo.fhash;
                fileNid = finfo.nid;
                onProgress(0L);
                return;
            }
            startDownload(finfo);
        }else{
            LogUtils.error(TAG, "getDownloadFileInfo()==null");
            // A null result that did not raise the count, such as no matching nid, an exception or
            // a rejected path, is counted here as "-1".
            if(retryCount == retriesBefore){
                handleError("-1");
            }
        }
    }

    private void ensureDirs(String fileName){
        // Builds each ancestor prefix: "/a/b/c.txt" yields "/a/", "/a/b/" and "/a/b/c.txt/". The
        // last entry, the file itself, is then dropped.
        String[] fns = fileName.split("/");
        ArrayList<String> tmpList = new ArrayList<String>();
        String fn = "/";
        for(String f : fns){
            if(TextUtils.isEmpty(f)){
                continue;
            }
            fn += f + '/';
            tmpList.add(fn);
        }
        if(!tmpList.isEmpty()){
            tmpList.remove(tmpList.size()-1);
        }
        // Walks from the deepest directory upward and stops at the first prefix for which
        // countUnfinished returns -1.
        for(int i = tmpList.size()-1; i >= 0; i--){
            String istr = "i=" + i;
            String tempstr = "tmpList.get(i)=" + tmpList.get(i);
            int nid = fileDao.countUnfinished(tmpList.get(i));
            if(nid == -1){
                break;
            }
        }
    }

    private DownloadFileInfo$FileInfo getDownloadFileInfo(){
        DownloadFileInfo$FileInfo finfo = null;
        try{
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            params.put(AppConfig.FILE_PATHS_PARAM, fileName);
            params.put(AppConfig.NIDS_PARAM, fileNid);
            DownloadFileInfo fileInfo = new SyncUrlRequest<DownloadFileInfo>(
                    DownloadFileInfo.class, "MSync.getDownloadInfo",
                    params).fetchBean();
            // Takes the entry whose nid equals fileNid and returns null if none matches. Server
            // errors reach handleError only when errno is non-empty.
            if(fileInfo != null && fileInfo.errno.equals("0")){
                if(fileInfo.data != null && fileInfo.data.file_info != null && !fileInfo.data.file_info.isEmpty()){
                    int num = fileInfo.data.file_info.size();
                    for(int i = 0; i < num; i++){
                        finfo = fileInfo.data.file_info.get(i);
                        if(finfo != null && finfo.nid != null && finfo.nid.equals(fileNid)){
                            break;
                        }
                        finfo = null;
                    }
                    if(finfo == null){
                        return null;
                    }
                }else{
                  if(fileInfo != null && !TextUtils.isEmpty(fileInfo.errno)){
                      handleError(fileInfo.errno);
                  }
                  return null;
                }
            }else{
                if(fileInfo != null && !TextUtils.isEmpty(fileInfo.errno)){
                    handleError(fileInfo.errno);
                }
                return null;
            }
        }catch(Exception e){
            e.printStackTrace();
            LogUtils.errorWithException(TAG, "MSync.getDownloadInfo error", e);
            return null;
        }
        // In this second phase an exception is logged only, and finfo is still returned.
        try{
            CacheDao caDao = new CacheDao(service);
            YunFile file = new YunFile();
            file.name = finfo.fpath;
            filePath = finfo.fpath;
            file.nid = finfo.nid;
            caDao.updatePathByNid(file.nid, file.getPath());
            // The target becomes the download root plus the user id plus the server path. A path
            // that canonicalizes outside that base, for example one containing "..", yields null.
            if(!keepPath)
            {
                String baseDir = AppConfig.DOWNLOAD_ROOT_DIR + AppConfig.getQid();
                String target = baseDir + filePath;
                if(!isInsideDir(baseDir, target)){
                    LogUtils.error(TAG, "download path outside of download directory: " + filePath);
                    return null;
                }
                savePath = target;
                localPath = savePath;
            }
        }catch(Exception e){
            e.printStackTrace();
            LogUtils.errorWithException(TAG, "MSync.getDownloadInfo error", e);
        }
        return finfo;
    }
    private static boolean isInsideDir(String baseDir, String path){
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adding the separator stops a sibling such as "/root/u12" from matching the base
            // "/root/u1". An IOException counts as outside.
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static DownloadInfo getDownloadInfo(DownloadFileInfo$FileInfo finfo){
        DownloadInfo downinfo = null;
        if(finfo != null){
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            params.put("fhash", finfo.fhash);
            params.put("dt", finfo.dt);
            params.put("nid", finfo.nid);

            // The host is set on the shared helper instance just before the request that uses it.
            DownloadHttpHelper dmhh = (DownloadHttpHelper)DownloadHttpHelper.getInstance();
            if(finfo.proxy == null || finfo.proxy.equals("")){
                dmhh.host = finfo.url;
            }else{
                dmhh.host = finfo.proxy;
            }
            downinfo = new SyncUrlRequest<DownloadInfo>(DownloadInfo.class,
                    "Download.getMetaInfo", params,dmhh).fetchBean();
        }
        return downinfo;
    }

    /**
     * Same delayed restart as in handleError, but only fileSize is cleared; the byte count, the
     * percent and retryCount are kept.
     */
    private void retryAfterDelay(){
        if(active){
            fileSize = 0L;
            active = false;
            try {
                Thread.currentThread();
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            active = true;
            restartDownload();
        }
    }

    private void finalizeFile(){
        if(savePath != null){
            String src = localPath;
            String dst = uniqueFileName();
            if(dst != null){
                // Copies the downloaded file to a name no existing file uses; the task is passed
                // as progress listener only when finished is set.
                FileUtils.copyFileWithProgress(src, dst, (!finished) ? null : this);
            }
        }
    }

    // Appends " (n)" before the extension until the path is free
    private synchronized String uniqueFileName(){
        File file = new File(savePath);
        if(file.exists()){
            String prefix = "", suffix = "";
            if(savePath != null){
                int dot = savePath.lastIndexOf(".");
                if(dot > 0){
                    prefix = savePath.substring(0, dot);
                    suffix = savePath.substring(dot, savePath.length());
                }else{
                    prefix = savePath;
                }
            }
            int i = 0;
            do{
                i++;
                // For example, if "/d/a.txt" exists this tries "/d/a (1).txt", then "/d/a
                // (2).txt". A path with no dot gets the counter appended at the end.
                String newName = prefix + " (" + i +")" + suffix;
                file = new File(newName);
            }while(file.exists());
        }
        return file.getAbsolutePath();
    }

    @Override
    public final void stop() {
        // Only clears the retry count, giving the next error sequence its full allowance.
        retryCount = 0;
    }

    @Override
    public final boolean isCompleted() {
        // Always returns true; callers use it for the deactivate-and-remove side effect.
        active = false;
        service.removeTask(fileName);
        return true;
    }

    @Override
    public final synchronized boolean isRunning() {
        return active;
    }

    @Override
    public final int getState() {
        return lastPercent.get();
    }

    @Override
    public final void reset() {
        // mtime is in seconds and multiplied by 1000 for setLastModified. A thumbnail is built
        // only for image extensions, and errors from this step are ignored.
        if(targetFile.exists() && this.fileInfo != null){
            try {
                targetFile.setLastModified(Long.parseLong(fileInfo.mtime) * 1000);
                String extension = FileUtils.getFileExtension(targetFile.getAbsolutePath());
                if(FileUtils.matchesExtension(FileUtils.imageTypes, extension)){
                    BitmapLoader.loadThumbnail(targetFile.getAbsolutePath(), 0);
                }
            } catch (Exception e) {
            }
        }
        // 插入数据
        YunFile value = new YunFile();
        value.name = fileName;
        value.count_size = fileSize;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        value.setDownTime(date);
        value.file_hash = fileHash;

        value.nid = fileNid;
        value.modify_time = Long.valueOf(fileInfo.mtime);
        value.version = Integer.parseInt(this.version);

        fileDao.saveFile(value);
        FileUtils.addToMediaStore(targetFile.getAbsolutePath());
        try {
            Thread currentThread = Thread.currentThread();
            // Pauses the calling thread for 500 ms after the media-store update.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public final synchronized boolean canRetry() {
        // Nothing is created unless the path has a "/" after its first character. It returns true
        // only when it created a new file; an existing file is recreated empty when fileSize is 0
        // or less, and that case returns false.
        localPath = savePath;
        int dir = localPath.lastIndexOf("/");
        if((dir > 0)){
            try {
                targetFile = new File(localPath);
                if(!targetFile.exists()){
                    if(!targetFile.getParentFile().exists()){
                        targetFile.getParentFile().mkdirs();
                    }
                    targetFile.createNewFile();
                    return true;
                }else if(this.fileSize <= 0){
                    targetFile.delete();
                    targetFile.createNewFile();
                }
            } catch (Exception e) {
                LogUtils.errorWithException(TAG, "create download file error", e);
            }
        }
        return false;
  
    }

    @Override
    public final String getFileName() {
        return localPath;
    }

    @Override
    public final String getLocalPath() {
        return fileName;
    }

    private void notifyMediaScanner(String path){
        Uri uri = Uri.parse("file://" + path);
        Intent in = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        this.service.sendBroadcast(in);
    }

    @Override
    public final void run() {
        // Proceeds only if paused or not already downloading on the service's worker thread.
        if(this.cancelled || !service.isDownloading(fileName)){
            String str = "task=" + Thread.currentThread().toString();
            // Marks the start time that the completion path uses when it records the monitor
            // entry.
            monitorInfo.flushBegintime();
            if(isRunning()){
                if(!TextUtils.isEmpty(savePath)&&savePath.startsWith("[save]")){
                    // Drops the 6-character "[save]" marker and keeps the caller's path as the
                    // final destination.
                    this.savePath  = savePath.substring(6);
                    keepPath = true;
                }
                this.localPath  = savePath;
                // Runs the whole flow on this thread: metadata, block queueing, and any retries
                // with their sleeps.
                this.restartDownload();
            }
        }
    }

    private void broadcastDownloadIntent(){
        // Sends the same broadcast as the completion path in onProgress, under the same
        // conditions: a cached file entry for this nid with a non-empty pid.
        if(!TextUtils.isEmpty(this.fileNid)&&!TextUtils.isEmpty(this.fileName)){
            CacheDao caDao = new CacheDao(service);
            ArrayList<String> nids = new ArrayList<String>();
            nids.add(fileNid);
            List<YunFile> files = caDao.queryByNids(nids);
            if(files!=null && !files.isEmpty()){
                YunFile file = files.get(0);
                if((file != null)&&file.isFile()){
                    if(!TextUtils.isEmpty(file.pid)){
                        Intent in = new Intent("com.qihoo.yunpan.intent.action.DOWNLOAD");
                        in.putExtra("filename", this.fileName);
                        in.putExtra("nid", this.fileNid);
                        in.putExtra("pid", file.pid);
                        this.service.sendBroadcast(in);
                    }
                }
            }
        } 
    }

}
