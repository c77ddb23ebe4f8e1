/*
 * Routes debounced clicks on the single-file download page by view id, reading and changing the
 * activity's fields directly. The open button picks one of four paths from two flags, whether the
 * node is a video and whether it is cached: online playback through OpenVideoOperation, local
 * playback through PlayerHelper, a fresh download before opening, or opening the local file. The
 * two play-mode buttons store mode 0 or 1 in the session cache and swap the on and off icons. The
 * stop and retry buttons drive the download manager by requestId, and the back button leaves
 * through handleBack.
 */
package com.qihoo.yunpan.phone.activity;

import android.net.Uri;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.player.PlayerHelper;
import com.qihoo.yunpan.player.PluginDownloader;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.OpenVideoOperation;
import com.qihoo.yunpan.phone.widget.DebouncedClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件页面的点击监听器
 */
class DownloadActionListener extends DebouncedClickListener {
    
    /**
     * 所属页面
     */
    final DownloadSingleFileActivity activity;

    DownloadActionListener(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        switch (view.getId()) {
            //点击打开按钮，有以下情况：
            //1：视频文件未下载完成，在线打开视频
            //2：视频文件已下载完成，播放本地文件
            //3: 非视频文件已下载完成，打开本地文件查看内容
            //4：非视频文件未下载完成，提示需要先下载再打开
        case R.id.open_file:
            if (DownloadSingleFileActivity.accessIsVideoFile(activity, activity.fileNode) && !activity.cached) {
                // OpenVideoOperation takes a list, so the node is wrapped in a one-element list;
                // the play mode stored by the mode buttons below is passed along.
                List<FileNode> mOperationFiles = new ArrayList<FileNode>();
                mOperationFiles.add(activity.fileNode);
                int type = activity.coreManager.getSession().dataCache.getPlayVideoMode();
                OpenVideoOperation openVideo = new OpenVideoOperation(activity,
                        mOperationFiles, type, activity.coreManager,
                        new FileListCallback(this), activity.handler);
                openVideo.start();
            } else if (DownloadSingleFileActivity.accessIsVideoFile(activity, activity.fileNode) && activity.cached) {
                //播放器播放
                PlayerHelper.play(activity, Uri.fromFile(activity.localFile.getAbsoluteFile()).toString(), activity.handler);
            } else if (!DownloadSingleFileActivity.accessIsVideoFile(activity, activity.fileNode) && !activity.cached) {
                // A non-video file that is not cached is downloaded again before opening; offline,
                // only a toast is shown and no state changes.
                if (NetworkMonitor.isOnline(activity)) {
                    // openWhenDone and busy are set before the download restarts, and the info
                    // area and open button are hidden.
                    activity.openWhenDone = true;
                    activity.downloadingText.setText(R.string.opening_file_need_down);
                    ViewUtils.setVisibility(View.GONE, new View[] { activity.moreInfoLayout, activity.openFileButton });
                    DownloadSingleFileActivity.accessUpdateProgressVisibility(activity, false);
                    activity.busy = true;
                    
                    // Both the local file and its .tmp sibling are deleted, so restartDownload
                    // finds neither the old file nor a leftover .tmp copy.
                    if (activity.localFile != null && activity.localFile.exists()) {
                        activity.localFile.delete();
                    }
                    File file = new File(activity.localFile.getAbsolutePath() + ".tmp");
                    if (file != null && file.exists()) {
                        file.delete();
                    }

                    activity.restartDownload(activity.fileNode);
                } else {
                    ViewUtils.showToast(activity, R.string.network_disabled);
                }
            } else if (!DownloadSingleFileActivity.accessIsVideoFile(activity, activity.fileNode) && activity.cached) {
                //查看
                FileTypeUtils.openFile(activity, activity.localFile.getAbsolutePath());
                activity.finish();
            }
            break;

        case R.id.playVideoOrigin:
            // Mode 0 goes with the origin button and mode 1 with the normal button; the chosen
            // button gets iconOn and the other gets iconOff.
            activity.coreManager.getSession().dataCache.setPlayVideoMode(0);
            activity.playOriginButton.setCompoundDrawables(activity.iconOn, null, null, null);
            activity.playNormalButton.setCompoundDrawables(activity.iconOff, null, null, null);
            ViewUtils.showToast(activity, R.string.online_play_video_origin_prompt);
            break;

        case R.id.playVideoNormal:
            activity.coreManager.getSession().dataCache.setPlayVideoMode(1);
            activity.playOriginButton.setCompoundDrawables(activity.iconOff, null, null, null);
            activity.playNormalButton.setCompoundDrawables(activity.iconOn, null, null, null);
            ViewUtils.showToast(activity, R.string.online_play_video_normal_prompt);
            break;

        case R.id.stop_download:
            // Pause is sent only while the download is incomplete; the progress area is still
            // switched and the stop button hidden either way.
            if (!activity.downloadComplete)
                activity.coreManager.getDownloadManager().pause(activity.requestId);
            DownloadSingleFileActivity.accessUpdateProgressVisibility(activity, true);
            activity.refreshState();
            ViewUtils.setVisibility(View.GONE, new View[] { activity.stopButton });
            break;

        case R.id.retry:
            // Retry resumes the same requestId only when online, hides the info text and open
            // button, and shows the stop button again.
            if (NetworkMonitor.isOnline(activity)) {
                activity.coreManager.getDownloadManager().resume(activity.requestId);
                ViewUtils.setVisibility(View.GONE, new View[] { activity.moreInfoText, activity.openFileButton });
                DownloadSingleFileActivity.accessSetActionVisibility(activity, false);
                ViewUtils.setVisibility(View.VISIBLE, new View[] { activity.stopButton });
            } else {
                ViewUtils.showToast(activity, R.string.network_disabled);
            }
            break;
            
        case R.id.left_zone: 
            // PluginDownloader.cancel runs after handleBack, on every back click.
            activity.handleBack();
            PluginDownloader.cancel();
            break;
        }
    }
}
