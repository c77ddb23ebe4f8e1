package com.qihoo.yunpan.fragment;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.CloudCreateFolderActivity;
import com.qihoo.yunpan.DownloadListActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.Constants;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.service.FolderDownloadTask;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.cache.CacheIds;
import com.qihoo.yunpan.cache.FileTickCache;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

/** 底部工具栏点击事件 */
    final class ToolbarClickListener extends DebouncedClickListener {
    final AllFileFrag fragment;

    ToolbarClickListener(final AllFileFrag fragment) {
        this.fragment = fragment;
    }

    /**
     * Debounced, so rapid repeat taps on a toolbar button are not handled twice.
     */
    @Override
    public final void onDebouncedClick(final View view) {
        switch (view.getId()) {
        case R.id.home_btn://首页按钮
            // Home resets the path to "/" and the nid to "0", then forces list mode.
            FileTickCache.postTick(CacheIds.ids[0], 281474976841728L);
            AllFileFrag.currentPath = "/";//设置当前路径
            AllFileFrag.currentNid = "0";//设置根目录nid
            AllFileFrag.switchMode(this.fragment, ViewState.List);
            return;
        case R.id.upload_btn_layout:
            // The upload dialog is blocked while either adapter is selecting.
            if (this.fragment.mainDialog != null && !this.fragment.listAdapter.isSelectMode() && !this.fragment.gridAdapter.isSelectMode()) {
                fragment.mainDialog.show();
                return;
            }
            return;
        case R.id.btnNameSort://名字排序
            // Each press flips the direction, saves it with the sort type, and swaps the arrow.
            // With an empty list nothing changes, but the popup still closes.
            if (!this.fragment.fileList.isEmpty()) {
                this.fragment.timeSortArrow.setVisibility(View.GONE);
                this.fragment.nameSortArrow.setVisibility(View.VISIBLE);
                AllFileFrag.sortType = 0;
                AllFileFrag.nameSortDesc = !AllFileFrag.nameSortDesc ? true : false;
                AllFileFrag.savePrefs(this.fragment, Constants.SORT_TYPE_NAME_KEY, AllFileFrag.nameSortDesc, AllFileFrag.sortType);
                if (AllFileFrag.nameSortDesc) {
                    this.fragment.nameSortArrow.setBackgroundResource(R.drawable.sort_down);
                } else {
                    this.fragment.nameSortArrow.setBackgroundResource(R.drawable.sort_up);
                }
                // Always sorts fileList, whatever the view mode. The name-sort entry is hidden in
                // grid mode (see more_btn_layout).
                AllFileFrag.sortFileList(this.fragment, this.fragment.fileList);
            }
            if (this.fragment.morePopup != null && this.fragment.morePopup.isShowing()) {
                this.fragment.morePopup.dismiss();
            }
            return;
        case R.id.btnTimeSort://时间排序
            if (!this.fragment.fileList.isEmpty()) {
                this.fragment.timeSortArrow.setVisibility(View.VISIBLE);
                this.fragment.nameSortArrow.setVisibility(View.GONE);
                AllFileFrag.sortType = 1;
                // Same toggle as name sort; sortType 1 marks time order in the saved preferences.
                boolean desc = !AllFileFrag.timeSortDesc ? true : false;
                AllFileFrag.timeSortDesc = desc;
                AllFileFrag.savePrefs(this.fragment, Constants.SORT_TYPE_TIME_KEY, desc, AllFileFrag.sortType);
                if (AllFileFrag.timeSortDesc) {
                    this.fragment.timeSortArrow.setBackgroundResource(R.drawable.sort_down);
                } else {
                    this.fragment.timeSortArrow.setBackgroundResource(R.drawable.sort_up);
                }
                // Grid mode rebuilds the grid instead of sorting the list directly.
                if (this.fragment.viewMode == ViewState.List) {
                    AllFileFrag.sortFileList(this.fragment, this.fragment.fileList);
                } else if (this.fragment.viewMode == ViewState.Grid) {
                    AllFileFrag.refreshGrid(this.fragment, this.fragment.fileList);
                }
            }
            if (this.fragment.morePopup != null && this.fragment.morePopup.isShowing()) {
                this.fragment.morePopup.dismiss();
            }
            return;
        case R.id.left_btn:
        //返回按钮
            fragment.handleBack();
            return;
        case R.id.btnBack:
            fragment.exitSelectMode();
            return;
        case R.id.btnCreateFolder:
        //创建文件夹按钮
            final Intent createFolderIntent = new Intent(this.fragment.activity, CloudCreateFolderActivity.class);
            // create_type is 1 in list mode and 2 in grid mode. The result comes back to the
            // fragment with request code 134.
            createFolderIntent.putExtra("from", "CenterFrag");
            createFolderIntent.putExtra("uploadPath", AllFileFrag.currentPath);
            if (fragment.viewMode == ViewState.List) {
                createFolderIntent.putExtra("create_type", 1);
            } else if (fragment.viewMode == ViewState.Grid) {
                createFolderIntent.putExtra("create_type", 2);
            }
            this.fragment.startActivityForResult(createFolderIntent, 134);
            if (this.fragment.morePopup != null && this.fragment.morePopup.isShowing()) {
                this.fragment.morePopup.dismiss();
                return;
            }
            return;
        case R.id.btnDownload:
        //下载列表按钮
            final Intent downloadListIntent = new Intent(this.fragment.activity, DownloadListActivity.class);
            this.fragment.startActivity(downloadListIntent);
            if (this.fragment.morePopup != null && this.fragment.morePopup.isShowing()) {
                this.fragment.morePopup.dismiss();
                return;
            }
            return;
        case R.id.btnChoices:
        //选项按钮
            if (!this.fragment.fileList.isEmpty()) {
                this.fragment.operateLayout.startAnimation(AllFileFrag.createSlideInAnimation());
                this.fragment.operateLayout.setVisibility(View.VISIBLE);
                AllFileFrag.showOperatePopup(this.fragment, null);
            }
            if (this.fragment.morePopup != null && this.fragment.morePopup.isShowing()) {
                this.fragment.morePopup.dismiss();
            }
            return;
        case R.id.net_error_retry:
            this.fragment.loadFileList(AllFileFrag.currentNid, true, false);
            return;
        case R.id.share_btn_layout:
        //分享按钮
            if (!this.fragment.listAdapter.isSelectMode() && !this.fragment.gridAdapter.isSelectMode()) {
                this.fragment.shareOkButton.setVisibility(View.VISIBLE);
                this.fragment.downloadOkButton.setVisibility(View.GONE);
                this.fragment.shareBtnOkLayout.startAnimation(AllFileFrag.createSlideInAnimation());
                this.fragment.shareBtnOkLayout.setVisibility(View.VISIBLE);
                AllFileFrag.showOperatePopup(this.fragment, null);
            }
            return;
        case R.id.download_btn_layout:
        //下载按钮
            if (!this.fragment.listAdapter.isSelectMode() && !this.fragment.gridAdapter.isSelectMode()) {
                this.fragment.shareOkButton.setVisibility(View.GONE);
                this.fragment.downloadOkButton.setVisibility(View.VISIBLE);
                this.fragment.shareBtnOkLayout.startAnimation(AllFileFrag.createSlideInAnimation());
                this.fragment.shareBtnOkLayout.setVisibility(View.VISIBLE);
                AllFileFrag.showOperatePopup(this.fragment, null);
            }
            return;
        case R.id.more_btn_layout:
        //更多选项按钮
            if (this.fragment.listAdapter.isSelectMode() || this.fragment.gridAdapter.isSelectMode()) {
                return;
            }
            // A second tap on "more" closes the open popup instead of reopening it.
            if (this.fragment.morePopup != null && this.fragment.morePopup.isShowing()) {
                this.fragment.morePopup.dismiss();
                return;
            }
            // Grid mode relabels create-folder as a new album and hides name sort.
            if (this.fragment.viewMode == ViewState.List) {
                this.fragment.createFolderText.setText(R.string.allfile_newfolder);
                this.fragment.nameSortLayout.setVisibility(View.VISIBLE);
            } else if (this.fragment.viewMode == ViewState.Grid) {
                this.fragment.createFolderText.setText(R.string.allfile_newAlbum);
                this.fragment.nameSortLayout.setVisibility(View.GONE);
            }
            // Gravity 85 is Gravity.BOTTOM | Gravity.RIGHT (80 | 5), lifted by the bottom menu
            // height.
            this.fragment.morePopup.showAtLocation(this.fragment.findViewSafe(R.id.all_file), 85, 0, (int) this.fragment.getResources().getDimension(R.dimen.menu_height_bottom));
            return;
        case R.id.btnRename:
        //重命名按钮
            if (this.fragment.choicesPopup != null && this.fragment.choicesPopup.isShowing()) {
                this.fragment.choicesPopup.dismiss();
            }
            // Rename needs exactly one selected file. Any exception from starting it is swallowed.
            if (this.fragment.selectedFiles.size() == 1) {
                try {
                    this.fragment.startRenameActivity(this.fragment.activity, (YunFile) this.fragment.selectedFiles.values().iterator().next());
                } catch (Exception ex) {
                }
            }
            return;
        case R.id.btnMove:
        //移动按钮
            if (this.fragment.choicesPopup != null && this.fragment.choicesPopup.isShowing()) {
                this.fragment.choicesPopup.dismiss();
            }
            this.fragment.startMoveActivity(this.fragment.activity, AllFileFrag.currentPath, this.fragment.selectedFiles);
            return;
        case R.id.btnSelected:
        //全选按钮
            fragment.selectedFolderCount = 0;
            // selectAllState 0 means the next press selects everything; 1 means it clears the
            // selection.
            if (this.fragment.selectAllState == 0) {
                // Keys are nids, so one file is never counted twice. This path does not apply the
                // 300-item limit used for single taps.
                for (YunFile file : fragment.fileList) {
                    fragment.selectedFiles.put(file.nid, file);
                    if (file.isFolder()) {
                        fragment.selectedFolderCount++;
                    }
                }
                if (this.fragment.viewMode == ViewState.List) {
                    this.fragment.listAdapter.notifyDataSetChanged();
                } else if (this.fragment.viewMode == ViewState.Grid) {
                    AllFileFrag.refreshGrid(this.fragment, this.fragment.fileList);
                }
                AllFileFrag.selectAllButton.setText(R.string.all_no_select);
                this.fragment.selectAllState = 1;
                this.fragment.updateSelectionUi();
            } else if (this.fragment.selectAllState == 1) {
                this.fragment.selectedFiles.clear();
                if (this.fragment.viewMode == ViewState.List) {
                    this.fragment.listAdapter.notifyDataSetChanged();
                } else if (this.fragment.viewMode == ViewState.Grid) {
                    AllFileFrag.refreshGrid(this.fragment, this.fragment.fileList);
                }
                AllFileFrag.selectAllButton.setText(R.string.all_select);
                this.fragment.selectAllState = 0;
                this.fragment.updateSelectionUi();
            }
            return;
        case R.id.downloadOK:
        //选择文件后点击下载按钮
            final ArrayList<YunFile> files = (ArrayList) SelectionUtils.toFileList(this.fragment.selectedFiles);
            // Starts the download at once only for at most 100 files with no folders; anything
            // larger or holding a folder asks for confirmation first.
            if (files.size() <= 100 && this.fragment.selectedFolderCount <= 0) {
                final FolderDownloadTask folderDownloadTask = new FolderDownloadTask(this.fragment.activity, AllFileFrag.currentPath, files);
                folderDownloadTask.execute("");
                this.fragment.exitSelectMode();
                return;
            }
            AllFileFrag.showDownloadConfirm(this.fragment, files);
            return;
        case R.id.shareOK:
        //选择文件后点击分享按钮，显示分享选择对话框
            if (this.fragment.selectedFiles.isEmpty()) {
                return;
            }
            // Sharing is capped at 300 items, matching the per-tap selection limit.
            if (this.fragment.selectedFiles.size() > 300) {
                SystemUtils.showToastRes(this.fragment.activity, R.string.select_max_num);
                return;
            }
            new ShareHelper(this.fragment.activity).showShareDialog(SelectionUtils.toFileList(this.fragment.selectedFiles));
            return;
        default:
            break;
        }
    }
}
