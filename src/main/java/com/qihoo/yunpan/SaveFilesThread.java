/*
 * Background save of a folder's node list into the node DAO, in some cases followed by a reload.
 * An empty list deletes every stored node under folderId. Otherwise the files are saved or
 * updated, and the thread ends there when nidList is null. In the other cases it re-reads the
 * folder and waits 300 ms. It then keeps only images as groupFileItems and posts message 114 with
 * notify false and what.
 */
package com.qihoo.yunpan;

import android.content.ContentValues;
import android.os.Message;
import android.util.Pair;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

final class SaveFilesThread extends Thread
{
    final GroupPhotoActivity activity;
    private final ArrayList files;
    private final String folderId;
    private final List nidList;
    private final int what;
    
    SaveFilesThread(final GroupPhotoActivity activity, final ArrayList files, final String folderId, final List nidList, final int what) {
        this.activity = activity;
        this.files = files;
        this.folderId = folderId;
        this.nidList = nidList;
        this.what = what;
    }
    
    @Override
    public final void run() {
        try {
            // An empty list still goes on to the reload below, whatever nidList holds, so the
            // cleared folder is reflected.
            if (this.files.isEmpty()) {
                this.activity.nodeDao.deleteByPid(this.folderId);
            }
            else {
                this.activity.nodeDao.saveOrUpdateFiles(this.files);
                // nidList is only tested for null; its contents are not read here.
                if (this.nidList == null) {
                    return;
                }
            }
            if (this.activity.nodeDao != null) {
                final ArrayList<YunFile> imageFiles = this.activity.nodeDao.queryByPid(this.folderId);
                try {
                    Thread.sleep(300L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                final ArrayList<YunFile> groupFileItems = this.activity.fileList.getOnlyImageFile(imageFiles);
                this.activity.groupFileItems = groupFileItems;
                // Unlike LoadImagesThread, the notify flag sent here is false.
                final Message message = this.activity.mainHandler.obtainMessage(114, new Pair(false, this.what));
                message.sendToTarget();
            }
        }
        catch (Exception ex2) {
            // Any exception is printed, and no message is posted.
            ex2.printStackTrace();
        }
    }
}
