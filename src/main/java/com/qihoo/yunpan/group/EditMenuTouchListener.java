/*
 * Touch listener for four bottom-toolbar buttons, told apart by view id. On press and move it
 * swaps the touched button's icon and label to their pressed look. On release it restores the
 * normal look and, if the finger moved less than 10 along x since the press, runs that button's
 * action on the static selectedFiles. The press x is kept in the activity's floatField so the
 * release can measure the distance. It always returns false, so the event is not consumed here.
 */
package com.qihoo.yunpan.group;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;

// 编辑菜单触摸按下动画
final class EditMenuTouchListener implements View.OnTouchListener {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /**
     * 构造函数
     * @param activity GFileListActivity实例
     */
    EditMenuTouchListener(final GFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Position along x relative to the touched view, used both as the press point and as the
        // release point.
        final float x = motionEvent.getX();
        // A cancelled gesture is handled as a release that runs nothing.
        final boolean cancelled = motionEvent.getAction() == MotionEvent.ACTION_CANCEL;
        // Rerouting ACTION_CANCEL into the ACTION_UP branch means the buttons are still restored
        // to their normal look when a gesture is cancelled.
        switch (cancelled ? MotionEvent.ACTION_UP : motionEvent.getAction()) {
        // 按住
        case MotionEvent.ACTION_DOWN:
            // The press position is stored on the activity and read back on release; each later
            // ACTION_DOWN overwrites it.
            activity.floatField = x;
            switch (view.getId()) {
            // Pressed look for the button drawn with the delete icon.
            case 2131427738:
                // 选中已选菜单
                activity.toolbarIconLeft.setBackgroundResource(
                        R.drawable.file_delete_pressed);
                activity.toolbarLabelLeft.setTextColor(
                        activity.getResources().getColor(
                                R.color.edit_menu_text_pressed));
                break;

            case R.id.second_select_btn_date_image:
                activity.toolbarIconFourth.setBackgroundResource(
                        R.drawable.file_collect_press);
                activity.toolbarLabelFourth.setTextColor(
                        activity.getResources().getColor(
                                R.color.edit_menu_text_pressed));
                break;

            case 2131427611:
                activity.toolbarIconSecond.setBackgroundResource(
                        R.drawable.file_download_pressed);
                activity.toolbarLabelSecond.setTextColor(
                        activity.getResources().getColor(
                                R.color.edit_menu_text_pressed));
                break;

            case R.id.second_select_btn_shortcut_image:
                activity.toolbarIconThird.setBackgroundResource(
                        R.drawable.file_more_pressed);
                activity.toolbarLabelThird.setTextColor(
                        activity.getResources().getColor(
                                R.color.edit_menu_text_pressed));
                break;
            default:
                break;
            }
            break;

        // 放开
        case MotionEvent.ACTION_UP:
            // A cancelled gesture gets a distance of 10, which fails every dx < 10 test below, so
            // only the visual restore runs. Otherwise dx is the horizontal travel: pressing at
            // x=40 and releasing at x=47 gives 7 and the action runs; releasing at x=55 gives 15
            // and it does not.
            final float dx = cancelled ? 10.0F : Math.abs(activity.floatField - x);
            switch (view.getId()) {
            case 2131427738:
                // 恢复已选菜单
                activity.toolbarIconLeft.setBackgroundResource(R.drawable.file_delete);
                activity.toolbarLabelLeft.setTextColor(
                        activity.getResources().getColor(
                                R.color.file_op));
                // 滑动较大的距离，下层事件不应执行，取消之
                if (dx < 10.0F) {
                    // The count dialog opens only when something is selected; with an empty
                    // selectedFiles the release only restores the look.
                    if (!GFileListActivity.selectedFiles.isEmpty()) {
                        // 弹出确认对话框
                        activity.showSelectionCountDialog(GFileListActivity.selectedFiles);
                    }
                }
                break;

            case R.id.second_select_btn_date_image:
                // 恢复已选菜单
                activity.toolbarIconFourth.setBackgroundResource(
                        R.drawable.file_collect);
                activity.toolbarLabelFourth.setTextColor(
                        activity.getResources().getColor(
                                R.color.file_op));
                // 滑动较大的距离，下层事件不应执行，取消之
                if (dx < 10.0F) {
                    if (!GFileListActivity.selectedFiles.isEmpty()) {
                        // showMoveBar receives a list of the selection map's non-null values
                        // rather than the map itself.
                        final ArrayList<GroupFile> files =
                                new ArrayList<GroupFile>();
                        for (final GroupFile file : GFileListActivity.selectedFiles.values()) {
                            if (file != null) {
                                files.add(file);
                            }
                        }
                        activity.showMoveBar(files);
                    }
                }
                break;

            case 2131427611:
                // 恢复已选菜单
                activity.toolbarIconSecond.setBackgroundResource(
                        R.drawable.file_download);
                activity.toolbarLabelSecond.setTextColor(
                        activity.getResources().getColor(
                                R.color.file_op));
                // 滑动较大的距离，下层事件不应执行，取消之
                if (dx < 10.0F) {
                    if (!GFileListActivity.selectedFiles.isEmpty()) {
                        // A download starts only with a non-empty selection; otherwise the release
                        // just restores the icon.
                        activity.downloadSelected();
                    }
                }
                break;
            case R.id.second_select_btn_shortcut_image:
                // 恢复已选菜单
                activity.toolbarIconThird.setBackgroundResource(
                        R.drawable.file_more);
                activity.toolbarLabelThird.setTextColor(
                        activity.getResources().getColor(
                                R.color.file_op));
                // 滑动较大的距离，下层事件不应执行，取消之
                if (dx < 10.0F) {
                    // This button toggles fileMenuPopup: a release while it is showing closes it;
                    // otherwise it opens it for a non-empty selection.
                    if (activity.fileMenuPopup != null
                            && activity.fileMenuPopup.isShowing()) {
                        activity.fileMenuPopup.dismiss();
                    } else {
                        if (!GFileListActivity.selectedFiles.isEmpty()) {
                            // The popup item main_list_item_appended_popup_menu_lay is visible
                            // only for a single selection and hidden for two or more, matching
                            // FileListClickListener, which renames only when exactly one file is
                            // selected.
                            if (GFileListActivity.selectedFiles.size() == 1) {
                                activity.fileMenuPopup.getContentView().findViewById(R.id.main_list_item_appended_popup_menu_lay).setVisibility(View.VISIBLE);
                            } else {
                                activity.fileMenuPopup.getContentView().findViewById(R.id.main_list_item_appended_popup_menu_lay).setVisibility(View.GONE);
                            }
                            // Anchored to the groupfilelist view at bottom-right, offset upward
                            // from the bottom by the menu_height_bottom dimension.
                            activity.fileMenuPopup.showAtLocation(
                                    (View) activity.findViewById(R.id.groupfilelist),
                                    Gravity.BOTTOM | Gravity.RIGHT,
                                    0,
                                    (int) activity.getResources().getDimension(
                                            R.dimen.menu_height_bottom));
                        }
                    }
                }
                break;
            default:
            }
            break;
        // 移动
        case MotionEvent.ACTION_MOVE:
            // ACTION_MOVE reapplies the pressed look on every move event without checking
            // distance, so the button stays highlighted while the finger drifts.
            switch (view.getId()) {
            case 2131427738:
                activity.toolbarIconLeft.setBackgroundResource(
                        R.drawable.file_delete_pressed);
                activity.toolbarLabelLeft.setTextColor(
                        activity.getResources().getColor(
                                R.color.edit_menu_text_pressed));
                break;

            case R.id.second_select_btn_date_image:
                activity.toolbarIconFourth.setBackgroundResource(
                        R.drawable.file_collect_press);
                activity.toolbarLabelFourth.setTextColor(
                        activity.getResources().getColor(
                                R.color.edit_menu_text_pressed));
                break;

            case R.id.second_select_btn_shortcut_image:
                activity.toolbarIconThird.setBackgroundResource(
                        R.drawable.file_more_pressed);
                activity.toolbarLabelThird.setTextColor(
                        activity.getResources().getColor(
                                R.color.edit_menu_text_pressed));
                break;

            case 2131427611:
                activity.toolbarIconSecond.setBackgroundResource(
                        R.drawable.file_download_pressed);
                activity.toolbarLabelSecond.setTextColor(
                        activity.getResources().getColor(
                                R.color.edit_menu_text_pressed));
                break;
            default:
            }
            break;
        default:
            break;
        }
        // 不消费事件
        return false;
    }
}
