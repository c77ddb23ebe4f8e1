/*
 * Single debounced click handler shared by the file-list screen's buttons, popups and sort
 * controls, dispatching on view id. Most branches either open another activity with the group's
 * gid, gcid and gname extras, or hand off to a GFileListActivity method. Popup branches close
 * secondPopupWindow or fileMenuPopup after acting. The name and time sort branches change static
 * sort fields on GFileListActivity and then call refreshList on the current files.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;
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
        switch (view.getId()) {
        // 返回
        case R.id.multi_select_cancel_button:
            activity.getActivity();
            break;
        // 重试
        case R.id.cloudbacup_reloding_btn:
        // The two retry buttons share one branch and both reload the directory with
        // loadDirectory(true, false).
        case R.id.ui_refresh_btn:
            activity.loadDirectory(true, false);
            break;
        case R.id.main_bar_btn_edit:
            final Intent groupSetting = new Intent(activity,
                    GroupSettingActivity.class);
            // The keys gid, gcid and gname are reused by the upload and create-folder branches
            // below.
            groupSetting.putExtra("gid", activity.groupId);
            groupSetting.putExtra("gcid", activity.groupCloudId);
            groupSetting.putExtra("gname", activity.groupName);
            activity.startActivity(groupSetting);
            break;
        // 传输任务
        case R.id.main_bar_btn_middle:
            final Intent intent = new Intent(activity,
                    GTransferActivity.class);
            activity.startActivity(intent);
            break;
        // 上传功能
        case R.id.group_header_my_files:
            final Intent intentUpload = new Intent(activity,
                    UploadCFileActivity.class);
            intentUpload.putExtra("curpath", activity.currentPath);
            intentUpload.putExtra("gid", activity.groupId);
            intentUpload.putExtra("gcid", activity.groupCloudId);
            intentUpload.putExtra("gname", activity.groupName);
            activity.startActivity(intentUpload);
            break;

        // "下载"
        case R.id.multi_select_btn_move:
            // Acts only outside select mode and only when the current folder has files; in select
            // mode or on an empty folder the click does nothing.
            if (!activity.fileAdapter.isSelectMode()
                    && !activity.currentFiles.isEmpty()) {
                // 显示确认
                activity.bottomBar.setLayoutParams(
                        activity.bottomBarShownParams);
                activity.pasteBar.setVisibility(View.GONE);
                activity.cancelBar.setVisibility(View.VISIBLE);
                // The cancel bar slides in with createSlideAnimation(1, 0), and then
                // showSelectionBar is called with null.
                activity.cancelBar.startAnimation(
                        GFileListActivity.createSlideAnimation(1, 0));
                activity.cancelBar.setVisibility(View.VISIBLE);
                activity.showSelectionBar(null);
            }
            break;
        // "保存到网盘"
        case R.id.multi_select_btn_date:
            activity.showMoveBar(null);
            break;
        // 批量操作之"下载"
        case R.id.selection_confirm_append:
            // 开始下载
            activity.downloadSelected();
            break;
        case R.id.second_select_btn_move:
            activity.requestDumpSelected();
            break;
        // 添加文件夹
        case R.id.group_heaer_popup_layout_newfolder:
            Intent group_createfolder= new Intent(activity.activity, GroupCreateFolderActivity.class);
            group_createfolder.putExtra("from", "GFileListActivity");
            group_createfolder.putExtra("uploadPath", activity.currentPath);
            group_createfolder.putExtra("gcid", activity.groupCloudId);
            group_createfolder.putExtra("gid", activity.groupId);
            // create_type 1 is added only when the view is in LoadState.List; in any other state
            // the extra is absent.
            if (activity.viewState == LoadState.List) {
                // 列表模式
                group_createfolder.putExtra("create_type", 1);
            }
            // Started for a result with request code 134, so the reply comes back through the
            // activity's onActivityResult under that code.
            activity.startActivityForResult(group_createfolder, 134);
            if (activity.secondPopupWindow != null && activity.secondPopupWindow.isShowing()) {
                activity.secondPopupWindow.dismiss();
            }
            break;
        // 弹出窗口更多
        case R.id.more_btn_layout:
            if (!activity.fileAdapter.isSelectMode()) {
                // Outside select mode this toggles secondPopupWindow: a click while it shows
                // closes it; otherwise its first item's text is reset to allfile_newfolder and it
                // is shown at the bottom-right of groupfilelist.
                if (activity.secondPopupWindow != null && activity.secondPopupWindow.isShowing()) {
                    activity.secondPopupWindow.dismiss();
                } else {
                    ((TextView) activity.popupNewFolderItem.getChildAt(0)).setText(R.string.allfile_newfolder);
                    activity.secondPopupWindow.showAtLocation((View) activity.findViewById(R.id.groupfilelist), Gravity.BOTTOM | Gravity.RIGHT, 0, (int) activity
                            .getResources().getDimension(R.dimen.menu_height_bottom));
                }
            }
            break;
        // 左边按钮
        case R.id.main_titile_bar_btn_left:
            activity.handleBack();
            break;
        // 选择上传目录
        case R.id.multi_select_item_date:
            // 上传目录
            activity.openSelectCloudDir();
            break;
        // 全选
        case R.id.multi_select_button:
            activity.toggleSelectAll();
            break;

        // 重命名
        case R.id.main_list_item_appended_popup_menu_lay:
            // 仅选中一个且有权限时重命名
            final ArrayList<GroupFile> files = GroupFileUtils.valuesOf(
                    GFileListActivity.selectedFiles);
            final int count = files.size();
            if (count > 0 && count < 2) {
                // When canManageFile refuses for the activity's cqid and isAdmin, an info dialog
                // with no_pr_msg is shown instead of the rename screen.
                if (FileUtils.canManageFile(files.get(0),
                        activity.cqid, activity.isAdmin)) {
                    activity.openRenameActivity(activity,files.get(0));
                } else {
                    final String noPr = activity.getString(
                            R.string.no_pr_msg);
                    activity.showInfoDialog(noPr).show();
                }
            }
            if (activity.fileMenuPopup != null
                    && activity.fileMenuPopup.isShowing()) {
                activity.fileMenuPopup.dismiss();
            }
            break;

        // 移动
        case R.id.main_list_item_appended_popup_menu_move:
            // Moves act on the whole static selection, starting from the current path;
            // FileMenuClickListener instead builds a one-entry map for a single file.
            activity.showCopyMoveDialog(activity.currentPath, GFileListActivity.selectedFiles);
            if (activity.fileMenuPopup != null
                    && activity.fileMenuPopup.isShowing()) {
                activity.fileMenuPopup.dismiss();
            }
            break;
        // 选择按钮
        case R.id.multi_select_btn_shortcut:
            // Only a non-empty folder gets the move bar and the selection bar; both popups are
            // closed either way.
            if (!activity.currentFiles.isEmpty()) {
                // 显示确认
                activity.moveBar.startAnimation(GFileListActivity.createSlideAnimation(1, 0));
                activity.moveBar.setVisibility(View.VISIBLE);
                activity.showSelectionBar(null);
            }
            if (activity.secondPopupWindow != null && activity.secondPopupWindow.isShowing()) {
                activity.secondPopupWindow.dismiss();
            }
            if (activity.fileMenuPopup != null && activity.fileMenuPopup.isShowing()) {
                activity.fileMenuPopup.dismiss();
            }
            break;

        case R.id.btnNameSort:
            // 按名称排序
            if (!activity.currentFiles.isEmpty()) {
                activity.timeSortArrow.setVisibility(View.GONE);
                activity.nameSortArrow.setVisibility(View.VISIBLE);
                // sortMode 0 selects name order, and the static ascending flag flips on every
                // click: starting from false, the first click sets it true and shows sort_down,
                // the next sets it false and shows sort_up.
                GFileListActivity.sortMode = 0;
                GFileListActivity.sortNameAscending = !GFileListActivity.sortNameAscending;
                if (GFileListActivity.sortNameAscending) {
                    activity.nameSortArrow.setBackgroundResource(R.drawable.sort_down);
                } else {
                    activity.nameSortArrow.setBackgroundResource(R.drawable.sort_up);
                }
                // refreshList receives the existing currentFiles rather than a fresh load.
                activity.refreshList(activity.currentFiles, false);
            }
            if (activity.secondPopupWindow != null && activity.secondPopupWindow.isShowing()) {
                activity.secondPopupWindow.dismiss();
            }
            break;
        case R.id.btnTimeSort:
            // 按时间排序
            if (!activity.currentFiles.isEmpty()) {
                activity.timeSortArrow.setVisibility(View.VISIBLE);
                activity.nameSortArrow.setVisibility(View.GONE);
                // Same toggle with sortMode 1 and its own sortTimeAscending flag, so each order
                // keeps its own direction when the user switches between them.
                GFileListActivity.sortMode = 1;
                GFileListActivity.sortTimeAscending = !GFileListActivity.sortTimeAscending;
                if (GFileListActivity.sortTimeAscending) {
                    activity.timeSortArrow.setBackgroundResource(R.drawable.sort_down);
                } else {
                    activity.timeSortArrow.setBackgroundResource(R.drawable.sort_up);
                }
                activity.refreshList(activity.currentFiles, false);
            }
            if (activity.secondPopupWindow != null && activity.secondPopupWindow.isShowing()) {
                activity.secondPopupWindow.dismiss();
            }
            break;
        default:
        }
    }
}
