/*
 * Runs the row action menu for the single file held in the adapter's selectedHolder, sending each
 * action id to the fragment's rename, move, delete or download flow. Move and delete wrap that one
 * file in a map keyed by its nid, so they reuse the multi-selection paths. Downloading a folder
 * goes through the confirm dialog. A single file is first checked against the local database so it
 * is not downloaded again.
 */
package com.qihoo.yunpan.fragment;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.service.FolderDownloadTask;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件操作回调监听
 */
final class FileOperationListener implements ActionMenuListener {
    final AllFileFrag fragment;

    FileOperationListener(AllFileFrag fragment) {
        this.fragment = fragment;
    }

    /**
     * Acts only on the adapter's selected row and does nothing when none is set. Action ids are
     * those of the fragment's menu: 0 download, 1 rename, 2 move, 3 delete.
     */
    @Override
    public final void onActionSelected(int position, int actionId) {
        if (fragment.listAdapter.selectedHolder == null) {
            return;
        }
        // The target file comes from the adapter's selected holder.
        YunFile yf = fragment.listAdapter.selectedHolder.file;
        //file/folder target action
        switch (actionId) {
            case 1: //重命名
                fragment.openRenameActivity(fragment.activity, yf);
                break;
            case 2: //移动
                HashMap<String, YunFile> moving = new HashMap<String, YunFile>();
                moving.put(yf.nid, yf);
                fragment.openMoveActivity(fragment.activity, AllFileFrag.currentPath, moving);
                break;
            case 3://删除
                HashMap<String, YunFile> selectedFileList = new HashMap<>();
                selectedFileList.put(yf.nid, yf);
                fragment.showSelectionDialog(selectedFileList);
                break;
            case 0: //下载
                ArrayList<YunFile> downfiles = new ArrayList<>();
                downfiles.add(yf);
                if (yf.isFolder()) {
                    fragment.showConfirmDialog(downfiles);
                }
                else {
                    // Looks up local records with the same nid and consults only the first one's
                    // status. A null or empty result goes straight to the download.
                    ArrayList<YunFile> yfs = fragment.app.getFileDao().queryByNid(yf.nid);
                    if (yfs != null && !yfs.isEmpty()) {
                        YunFile yf2 = yfs.get(0);
                        // 3: already downloaded
                        if (yf2 != null && yf2.down_status == 3) {
                            SystemUtils.showToastRes(fragment.activity, R.string.allfile_file_downloaded);
                            // Breaking here leaves the switch before the task is created, so an
                            // already downloaded file only shows a toast.
                            break;
                        }
                    }
                    // Example: a file with no local record, or with a status other than 3, starts
                    // a download task for just this file in the current path.
                    new FolderDownloadTask(fragment.activity, AllFileFrag.currentPath, downfiles).execute("");
                }
                break;
        }
    }
}
