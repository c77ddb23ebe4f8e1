package com.qihoo.yunpan.fragment;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.service.FolderDownloadTask;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.view.listener.ActionMenuListener;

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
     * Acts only on the adapter's selectedItem and does nothing when none is set. Action ids: 0
     * delete, 1 share, 2 download, 3 rename or move.
     */
    @Override
    public final void onActionSelected(int position, int actionId) {
        if (fragment.listAdapter.selectedItem == null) {
            return;
        }
        YunFile yf = fragment.listAdapter.selectedItem.file;
        //file/folder target action
        switch (actionId) {
            case 1: //分享
                ArrayList<YunFile> tmpList = new ArrayList<>();
                tmpList.add(yf);
                // selectedFiles is reset so it holds only this file, keyed by nid.
                fragment.selectedFiles.clear();
                fragment.selectedFiles.put(yf.nid, yf);
                ShareHelper shareHelper = new ShareHelper(fragment.activity);
                shareHelper.showShareDialog(tmpList);
                break;
            case 3: //重命名/移动
                // The dialog gets four label slots; only rename and move carry text.
                String[] labels3 = new String[] {fragment.getString(R.string.file_rename), fragment.getString(R.string.file_move), "", ""};
                int[] ids3 = new int[4];
                fragment.app.flushPending();
                fragment.tipDialog = DialogFactory.showListDialog(fragment.activity, fragment.activity.getString(R.string.list_share_operate), labels3, ids3,
                        new PopupClickListener(this, yf));
                fragment.tipDialog.show();
                break;

            case 0://删除

                Map<String, YunFile> selectedFileList = new HashMap<>();
                selectedFileList.put(yf.nid, yf);
                fragment.showDeleteConfirm(selectedFileList);
                break;
            case 2: //下载
                ArrayList<YunFile> downfiles = new ArrayList<>();
                downfiles.add(yf);
                // A folder always goes through a download confirmation. A single file starts
                // downloading at once unless its local download record says it is finished.
                if (yf.isFolder()) {
                    fragment.showDownloadConfirm(downfiles);
                }
                else {
                    ArrayList<YunFile> yfs = fragment.app.getDownloadDao().queryByNid(yf.nid);
                    if (yfs != null && !yfs.isEmpty()) {
                        // Only the first download record for this nid is checked. A finished one
                        // shows a toast, and the break leaves the switch before any task is
                        // started.
                        YunFile yf2 = yfs.get(0);
                        // 3: already downloaded
                        if (yf2 != null && yf2.down_status == 3) {
                            SystemUtils.showToastRes(fragment.activity, R.string.allfile_file_downloaded);
                            break;
                        }
                    }
                    new FolderDownloadTask(fragment.activity, AllFileFrag.currentPath, downfiles).execute("");
                }
                break;
        }
    }
}
