/*
 * Switches photo auto backup on from the backup tip screen. In the background, while auto backup
 * is still off, it gives each album in activity.photoAlbums a remote path and records the albums
 * in the history DAO as auto backup tasks. On the UI thread it then clears the static pending
 * album list, sets and saves the enabled flag, and replaces the tip screen with the auto backup
 * screen.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.service.PhotoBackupTimerTask;
import com.qihoo.yunpan.util.FileUtils;

import java.util.List;

/**
 * 开启自动备份并把待备份的照片加入历史记录。
 * 
 */
public final class AutoBackupTask extends AsyncTask<Object, Object, Object> {

    final BackupPhotoTipActivity activity;
    
    public AutoBackupTask(BackupPhotoTipActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Builds each remote path from a fixed root folder, then the local parent folder name (or
     * Camera when none is found), then the file name. If the parent name is Trip and the file name
     * is a.jpg, the result is the root plus /Trip/a.jpg. The list is changed in place, and albums
     * with null or empty _data keep their existing remote path.
     */
    private static void fillRemotePaths(List<PhotoAlbum> photoAlbums) {
        // 根据本地路径生成远程路径
        if(photoAlbums == null || photoAlbums.isEmpty()) {
            return;
        }
        int size = photoAlbums.size();
        for(int i=0;i<size;i++) {
            PhotoAlbum album = photoAlbums.get(i);
            if(album._data != null && !album._data.equals("")) {
                String savePath = "/\u56fe\u7247";
                String folderName = FileUtils.getParentFolderName(album._data);
                if(folderName == null || folderName.equals("")) {
                    savePath += "/Camera";
                } else {
                    savePath += ("/" + folderName);
                }
                String filename = FileUtils.getFileNameFromPath(album._data);
                savePath += ("/" + filename);
                album._data_remote = savePath;
                photoAlbums.set(i, album);
            }
        }
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        
        // Checked before onPostExecute switches auto backup on. While it is still off, the pending
        // photos are added here; once it is on, the automatic backup queues them itself.
        if(!PhotoBackupTimerTask.isAutoBackupEnabled(activity)) {
            if (activity.photoAlbums != null) { // add file to history
                fillRemotePaths(activity.photoAlbums);
                activity.app.getHistoryDao().addAlbumTasks(activity.photoAlbums,
                        HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP, AppConfig.uploadCounter);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after the history write. commit saves the preference
        // synchronously; when getAppPrefs returns null, only the in-memory flag is set.
        PhotoBackupTimerTask.pendingAlbums = null;
        // 自动保存云相册
        AppConfig.autoBackupEnabled = true;
        if (activity.app.getAppPrefs() != null) { // 保存偏好
            SharedPreferences.Editor editor = activity.app.getAppPrefs()
                    .edit();
            editor.putBoolean(AppConfig.AUTO_BACKUP_KEY,
                    AppConfig.autoBackupEnabled);
            editor.commit();
        }
        // 显示自动备份界面
        Intent intent = new Intent(activity, AutoBackupActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
    
}
