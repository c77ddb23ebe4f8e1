/*
 * Routes debounced clicks from the toolbar, sort popup, more popup and selection bars to fragment
 * actions, chosen by view id. Sorting and navigation write the fragment's static state
 * (currentPath, currentFolderId, sortType and sort order) before redrawing, and several actions
 * close the sort or more popup afterwards. Selection actions work on selectedFiles and
 * selectedFolderCount, which ItemClickListener also updates. Upload, share, download and the more
 * button do nothing while either adapter is in selection mode.
 */
package com.qihoo.yunpan.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.CloudCreateFolderActivity;
import com.qihoo.yunpan.DownloadListActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.service.FolderDownloadTask;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

/** 底部工具栏点击事件 */
    final class ToolbarClickListener extends DebouncedClickListener {
    final AllFileFrag fragment;

    ToolbarClickListener(final AllFileFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(final View view) {
        switch (view.getId()) {
        case R.id.mBadge://首页按钮
            StatsReporter.report(StatKeys.keys[0], 281474976841728L);
            // Home resets the static path and folder id to the root before switching to the list
            // view.
            AllFileFrag.currentPath = "/";//设置当前路径
            AllFileFrag.currentFolderId = "0";//设置根目录nid
            this.fragment.changeViewState(ViewState.List);
            return;
        case R.id.upload_btn_layout:
            if (!this.fragment.listAdapter.isSelectionMode() && !this.fragment.gridAdapter.isSelectMode()) {
                new DialogFactory().showUploadMenuDialog(this.fragment.activity).show();
                return;
            }
            return;
        case R.id.btnNameSort://名字排序
            // With no files nothing is sorted or saved, but the popup is still closed below.
            if (!this.fragment.currentFiles.isEmpty()) {
                this.fragment.timeSortIcon.setVisibility(View.GONE);
                this.fragment.nameSortIcon.setVisibility(View.VISIBLE);
                AllFileFrag.sortType = 0;
                // Flips the ascending flag on every tap; sortType 0 marks name order and is saved
                // along with the flag.
                AllFileFrag.sortNameAsc = !AllFileFrag.sortNameAsc ? true : false;
                this.fragment.saveSortPrefs(AppConfig.sortNameAscKey, AllFileFrag.sortNameAsc, AllFileFrag.sortType);
                if (AllFileFrag.sortNameAsc) {
                    this.fragment.nameSortIcon.setBackgroundResource(R.drawable.sort_down);
                } else {
                    this.fragment.nameSortIcon.setBackgroundResource(R.drawable.sort_up);
                }
                // Name sort always redraws through showFiles, whatever the view state.
                this.fragment.showFiles(this.fragment.currentFiles, true);
            }
            if (this.fragment.sortPopup != null && this.fragment.sortPopup.isShowing()) {
                this.fragment.sortPopup.dismiss();
            }
            return;
        case R.id.btnTimeSort://时间排序
            if (!this.fragment.currentFiles.isEmpty()) {
                this.fragment.timeSortIcon.setVisibility(View.VISIBLE);
                this.fragment.nameSortIcon.setVisibility(View.GONE);
                // sortType 1 marks time order; unlike name sort, the redraw below depends on the
                // view state.
                AllFileFrag.sortType = 1;
                boolean desc = !AllFileFrag.sortTimeAsc ? true : false;
                AllFileFrag.sortTimeAsc = desc;
                this.fragment.saveSortPrefs(AppConfig.sortTimeAscKey, desc, AllFileFrag.sortType);
                if (AllFileFrag.sortTimeAsc) {
                    this.fragment.timeSortIcon.setBackgroundResource(R.drawable.sort_down);
                } else {
                    this.fragment.timeSortIcon.setBackgroundResource(R.drawable.sort_up);
                }
                if (this.fragment.viewState == ViewState.List) {
                    this.fragment.showFiles(this.fragment.currentFiles, true);
                } else if (this.fragment.viewState == ViewState.Grid) {
                    this.fragment.showGridFiles(this.fragment.currentFiles, false);
                }
            }
            if (this.fragment.sortPopup != null && this.fragment.sortPopup.isShowing()) {
                this.fragment.sortPopup.dismiss();
            }
            return;
        case R.id.qbox:
        //返回按钮
            fragment.handleBackPress();
            return;
        case R.id.guideButton:
            fragment.exitSelectionMode();
            return;
        case R.id.btnCreateFolder:
        //创建文件夹按钮
            final Intent createFolderIntent = new Intent(this.fragment.activity, CloudCreateFolderActivity.class);
            createFolderIntent.putExtra("from", "CenterFrag");
            createFolderIntent.putExtra("uploadPath", AllFileFrag.currentPath);
            if (fragment.viewState == ViewState.List) {
                // create_type tells the create-folder screen which view it came from: 1 for the
                // list, 2 for the grid; any other state sends none.
                createFolderIntent.putExtra("create_type", 1);
            } else if (fragment.viewState == ViewState.Grid) {
                createFolderIntent.putExtra("create_type", 2);
            }
            // Request code 134 lets the fragment's result handler recognise the create-folder
            // result.
            this.fragment.startActivityForResult(createFolderIntent, 134);
            if (this.fragment.sortPopup != null && this.fragment.sortPopup.isShowing()) {
                this.fragment.sortPopup.dismiss();
                return;
            }
            return;
        case R.id.btnDownload:
        //下载列表按钮
            final Intent downloadListIntent = new Intent(this.fragment.activity, DownloadListActivity.class);
            this.fragment.startActivity(downloadListIntent);
            if (this.fragment.sortPopup != null && this.fragment.sortPopup.isShowing()) {
                this.fragment.sortPopup.dismiss();
                return;
            }
            return;
        case R.id.btnChoices:
        //选项按钮
            if (!this.fragment.currentFiles.isEmpty()) {
                this.fragment.batchBar.startAnimation(AllFileFrag.slideAnimation(1, 0));
                this.fragment.batchBar.setVisibility(View.VISIBLE);
                // A null view starts selection mode with no item checked.
                this.fragment.enterSelectionMode(null);
            }
            if (this.fragment.sortPopup != null && this.fragment.sortPopup.isShowing()) {
                this.fragment.sortPopup.dismiss();
            }
            return;
        case R.id.net_error_retry:
            this.fragment.loadFiles(AllFileFrag.currentFolderId, true, false);
            return;
        case R.id.share_btn_layout:
        //分享按钮
            if (!this.fragment.listAdapter.isSelectionMode() && !this.fragment.gridAdapter.isSelectMode()) {
                // Share shows the selection bar with the second batch button; download below shows
                // the first one instead.
                this.fragment.batchButtonSecond.setVisibility(View.VISIBLE);
                this.fragment.batchButtonFirst.setVisibility(View.GONE);
                this.fragment.selectionBar.startAnimation(AllFileFrag.slideAnimation(1, 0));
                this.fragment.selectionBar.setVisibility(View.VISIBLE);
                this.fragment.enterSelectionMode(null);
            }
            return;
        case R.id.download_btn_layout:
        //下载按钮
            if (!this.fragment.listAdapter.isSelectionMode() && !this.fragment.gridAdapter.isSelectMode()) {
                this.fragment.batchButtonSecond.setVisibility(View.GONE);
                this.fragment.batchButtonFirst.setVisibility(View.VISIBLE);
                this.fragment.selectionBar.startAnimation(AllFileFrag.slideAnimation(1, 0));
                this.fragment.selectionBar.setVisibility(View.VISIBLE);
                this.fragment.enterSelectionMode(null);
            }
            return;
        case R.id.more_btn_layout:
        //更多选项按钮
            if (this.fragment.listAdapter.isSelectionMode() || this.fragment.gridAdapter.isSelectMode()) {
                return;
            }
            // A tap while the popup is open just closes it, so the more button toggles the popup.
            if (this.fragment.sortPopup != null && this.fragment.sortPopup.isShowing()) {
                this.fragment.sortPopup.dismiss();
                return;
            }
            if (this.fragment.viewState == ViewState.List) {
                this.fragment.sortOptionLabel.setText(R.string.allfile_newfolder);
                this.fragment.nameSortRow.setVisibility(View.VISIBLE);
            } else if (this.fragment.viewState == ViewState.Grid) {
                this.fragment.sortOptionLabel.setText(R.string.allfile_newAlbum);
                // The name sort row is hidden in the grid, where the label reads "new album"
                // instead of "new folder".
                this.fragment.nameSortRow.setVisibility(View.GONE);
            }
            // Bottom right, lifted by the bottom menu height.
            this.fragment.sortPopup.showAtLocation(this.fragment.getView(), Gravity.BOTTOM | Gravity.RIGHT, 0, (int) this.fragment.getResources().getDimension(R.dimen.menu_height_bottom));
            return;
        case R.id.btnRename:
        //重命名按钮
            if (this.fragment.morePopup != null && this.fragment.morePopup.isShowing()) {
                this.fragment.morePopup.dismiss();
            }
            // Rename needs exactly one selected entry; any exception from opening the rename
            // screen is swallowed.
            if (this.fragment.selectedFiles.size() == 1) {
                try {
                    this.fragment.openRenameActivity(this.fragment.activity, this.fragment.selectedFiles.values().iterator().next());
                } catch (Exception ex) {
                }
            }
            return;
        case R.id.btnMove:
        //移动按钮
            if (this.fragment.morePopup != null && this.fragment.morePopup.isShowing()) {
                this.fragment.morePopup.dismiss();
            }
            this.fragment.openMoveActivity(this.fragment.activity, AllFileFrag.currentPath, this.fragment.selectedFiles);
            return;
        case R.id.boxSpaceUploadButton:
        //全选按钮
            fragment.selectedFolderCount = 0;
            // selectAllState toggles between 0 (select all next) and 1 (clear next), and the
            // button text follows it.
            if (this.fragment.selectAllState == 0) {
                for (YunFile file : fragment.currentFiles) {
                    fragment.selectedFiles.put(file.nid, file);
                    if (file.isFolder()) {
                        fragment.selectedFolderCount++;
                    }
                }
                if (this.fragment.viewState == ViewState.List) {
                    this.fragment.listAdapter.notifyDataSetChanged();
                } else if (this.fragment.viewState == ViewState.Grid) {
                    this.fragment.showGridFiles(this.fragment.currentFiles, false);
                }
                AllFileFrag.uploadButton.setText(R.string.all_no_select);
                this.fragment.selectAllState = 1;
                this.fragment.updateSelectionBar();
            } else if (this.fragment.selectAllState == 1) {
                this.fragment.selectedFiles.clear();
                if (this.fragment.viewState == ViewState.List) {
                    this.fragment.listAdapter.notifyDataSetChanged();
                } else if (this.fragment.viewState == ViewState.Grid) {
                    this.fragment.showGridFiles(this.fragment.currentFiles, false);
                }
                AllFileFrag.uploadButton.setText(R.string.all_select);
                this.fragment.selectAllState = 0;
                this.fragment.updateSelectionBar();
            }
            return;
        case R.id.downloadOK:
        //选择文件后点击下载按钮
            final ArrayList<YunFile> files = (ArrayList) SelectionUtils.toFileList(this.fragment.selectedFiles);
            // Downloads start at once only with at most 100 files and no folders; e.g. 101 files,
            // or 3 entries including one folder, go to the confirm dialog instead.
            if (files.size() <= 100 && this.fragment.selectedFolderCount <= 0) {
                final FolderDownloadTask folderDownloadTask = new FolderDownloadTask(this.fragment.activity, AllFileFrag.currentPath, files);
                folderDownloadTask.execute("");
                this.fragment.exitSelectionMode();
                return;
            }
            this.fragment.showConfirmDialog(files);
            return;
        case R.id.shareOK:
        //选择文件后点击分享按钮，显示分享选择对话框
            if (this.fragment.selectedFiles.isEmpty()) {
                return;
            }
            // Same 300-entry cap as item selection; an empty selection does nothing at all.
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
