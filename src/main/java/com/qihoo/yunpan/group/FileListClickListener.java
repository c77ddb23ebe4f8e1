package com.qihoo.yunpan.group;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FilePermissions;
import com.qihoo.yunpan.group.file.GroupFileUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.trans.GTransferActivity;
import com.qihoo.yunpan.listener.DebouncedClickListener;

import java.util.ArrayList;

final class FileListClickListener extends DebouncedClickListener {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /**
     * 构造函数
     * @param activity GFileListActivity实例
     */
    FileListClickListener(final GFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(final View view) {
        // Clicks arrive already debounced; ids not listed here do nothing.
        switch (view.getId()) {
        // 返回
        case R.id.btnBack:
            activity.getActivity();
            break;
        // 重试
        case R.id.net_error_retry:
            activity.reloadFiles(true);
            break;
        case R.id.right_btn:
            final Intent groupSetting = new Intent(activity,
                    GroupSettingActivity.class);
            groupSetting.putExtra("gid", activity.groupId);
            groupSetting.putExtra("gcid", activity.groupCloudId);
            groupSetting.putExtra("gname", activity.groupName);
            activity.startActivity(groupSetting);
            break;
        // 传输任务
        case R.id.home_btn:
            final Intent intent = new Intent(activity,
                    GTransferActivity.class);
            activity.startActivity(intent);
            break;
        // 上传功能
        case R.id.upload_btn_layout:
            final Intent intentUpload = new Intent(activity,
                    UploadCFileActivity.class);
            intentUpload.putExtra("curpath", activity.currentPath);
            intentUpload.putExtra("gid", activity.groupId);
            intentUpload.putExtra("gcid", activity.groupCloudId);
            intentUpload.putExtra("gname", activity.groupName);
            activity.startActivity(intentUpload);
            break;

        // "下载"
        case R.id.download_btn_layout:
            // Download-all is offered only outside edit mode and only when the folder has files.
            if (!activity.fileAdapter.isEditMode()
                    && !activity.currentFiles.isEmpty()) {
                // 显示确认
                activity.bottomLayout.setLayoutParams(
                        activity.bottomLayoutParams);
                activity.saveLayout.setVisibility(View.GONE);
                activity.downLayout.setVisibility(View.VISIBLE);
                activity.downLayout.startAnimation(
                        GFileListActivity.createSlideInAnimation());
                activity.downLayout.setVisibility(View.VISIBLE);
                activity.showDownloadConfirm(null);
            }
            break;
        // "保存到网盘"
        case R.id.share_btn_layout:
            activity.showSaveBar(null);
            break;
        // 批量操作之"下载"
        case R.id.btnDownload:
            // 开始下载
            activity.downloadSelected();
            break;
        // 添加文件夹
        case R.id.btnCreateFolder:
            Intent group_createfolder= new Intent(activity.activity, GroupCreateFolderActivity.class);
            group_createfolder.putExtra("from", "GFileListActivity");
            group_createfolder.putExtra("uploadPath", activity.currentPath);
            group_createfolder.putExtra("gcid", activity.groupCloudId);
            group_createfolder.putExtra("gid", activity.groupId);
            // create_type 1 is added only in list view; in other modes the extra is absent.
            if (activity.viewMode == LoadState.List) {
                // 列表模式
                group_createfolder.putExtra("create_type", 1);
            }
            // The result returns with request code 134; the popup is closed after launching.
            activity.startActivityForResult(group_createfolder, 134);
            if (activity.morePopup != null && activity.morePopup.isShowing()) {
                activity.morePopup.dismiss();
            }
            break;
        // 弹出窗口更多
        case R.id.more_btn_layout:
            // In edit mode More does nothing; otherwise it toggles the popup.
            if (!activity.fileAdapter.isEditMode()) {
                if (activity.morePopup != null && activity.morePopup.isShowing()) {
                    activity.morePopup.dismiss();
                } else {
                    activity.createFolderText.setText(R.string.allfile_newfolder);
                    activity.morePopup.showAtLocation(activity.findViewById(R.id.groupfilelist), Gravity.BOTTOM | Gravity.RIGHT, 0, (int) activity
                            .getResources().getDimension(R.dimen.menu_height_bottom));
                }
            }
            break;
        // 左边按钮
        case R.id.left_btn:
            activity.handleBack();
            break;
        // 选择上传目录
        case R.id.selectUploadPathLayout:
            // 上传目录
            activity.openCloudDirSelector();
            break;
        // 全选
        case R.id.btnSelected:
            activity.toggleSelectAll();
            break;

        // 重命名
        case R.id.btnRename:
            // 仅选中一个且有权限时重命名
            final ArrayList<GroupFile> files = GroupFileUtils.valuesOf(
                    GFileListActivity.selectedFiles);
            final int count = files.size();
            // Rename needs exactly one selected file; with zero or several it only closes the
            // popup.
            if (count > 0 && count < 2) {
                // Permission depends on the file, cqid and isAdmin; without it an OK dialog shows
                // the no-permission text.
                if (FilePermissions.canManageFile(files.get(0),
                        activity.cqid, activity.isAdmin)) {
                    activity.openRenameActivity(activity,files.get(0));
                } else {
                    final String noPr = activity.getString(
                            R.string.no_pr_msg);
                    activity.showOkDialog(noPr).show();
                }
            }
            // The choices popup closes whatever the rename outcome.
            if (activity.morePopupChoices != null
                    && activity.morePopupChoices.isShowing()) {
                activity.morePopupChoices.dismiss();
            }
            break;

        // 移动
        case R.id.btnMove:
            // Moves the current selection out of the folder being shown.
            activity.showMoveDialog(activity.currentPath, GFileListActivity.selectedFiles);
            if (activity.morePopupChoices != null
                    && activity.morePopupChoices.isShowing()) {
                activity.morePopupChoices.dismiss();
            }
            break;
        // 选择按钮
        case R.id.btnChoices:
            // Choice mode starts only when the folder has files, but both popups close either way.
            if (!activity.currentFiles.isEmpty()) {
                // 显示确认
                activity.fileOperateLayout.startAnimation(GFileListActivity.createSlideInAnimation());
                activity.fileOperateLayout.setVisibility(View.VISIBLE);
                activity.showDownloadConfirm(null);
            }
            if (activity.morePopup != null && activity.morePopup.isShowing()) {
                activity.morePopup.dismiss();
            }
            if (activity.morePopupChoices != null && activity.morePopupChoices.isShowing()) {
                activity.morePopupChoices.dismiss();
            }
            break;

        case R.id.btnNameSort:
            // 按名称排序
            if (!activity.currentFiles.isEmpty()) {
                activity.timeSortArrow.setVisibility(View.GONE);
                activity.nameSortArrow.setVisibility(View.VISIBLE);
                GFileListActivity.sortType = 0;
                GFileListActivity.sortNameAsc = !GFileListActivity.sortNameAsc;
                if (GFileListActivity.sortNameAsc) {
                    activity.nameSortArrow.setBackgroundResource(R.drawable.sort_down);
                } else {
                    activity.nameSortArrow.setBackgroundResource(R.drawable.sort_up);
                }
                activity.sortFiles(activity.currentFiles);
            }
            if (activity.morePopup != null && activity.morePopup.isShowing()) {
                activity.morePopup.dismiss();
            }
            break;
        case R.id.btnTimeSort:
            // 按时间排序
            if (!activity.currentFiles.isEmpty()) {
                activity.timeSortArrow.setVisibility(View.VISIBLE);
                activity.nameSortArrow.setVisibility(View.GONE);
                GFileListActivity.sortType = 1;
                GFileListActivity.sortTimeAsc = !GFileListActivity.sortTimeAsc;
                if (GFileListActivity.sortTimeAsc) {
                    activity.timeSortArrow.setBackgroundResource(R.drawable.sort_down);
                } else {
                    activity.timeSortArrow.setBackgroundResource(R.drawable.sort_up);
                }
                activity.sortFiles(activity.currentFiles);
            }
            if (activity.morePopup != null && activity.morePopup.isShowing()) {
                activity.morePopup.dismiss();
            }
            break;
        case R.id.photo_upload_button:
            activity.openPhotoUpload();
            break;
        default:
        }
    }
}
