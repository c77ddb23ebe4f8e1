/*
 * Dispatches button clicks on SelectGroupDirActivity by view id: create a folder in the current
 * group directory, go up a level or leave, retry loading, or confirm. Confirm reads the static
 * selection of UploadCFileActivity to decide between two actions: only returning the chosen
 * directory, or submitting the selected files to it.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;

/**
 * 类SelectGroupDirClickListener.java : ButtonClickListener
 *
 */
final class SelectGroupDirClickListener implements View.OnClickListener {
    final SelectGroupDirActivity activity;

    SelectGroupDirClickListener(SelectGroupDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_menu:
            // Passes the group ids and the current path so the folder screen works where the user
            // is browsing. Request code 134 comes back with the result in this activity's
            // onActivityResult.
            Intent intent = new Intent(activity, GroupCreateFolderActivity.class);
            intent.putExtra("gcid", activity.groupCid);
            intent.putExtra("gid", activity.groupId);
            intent.putExtra("uploadPath", activity.currentDir);

            // Marks this page as the caller by putting its TAG under the key "from".
            intent.putExtra("from", SelectGroupDirActivity.TAG);

            activity.startActivityForResult(intent, 134);
            break;

        case R.id.btn_back:
            activity.goUpOrFinish();
            break;

        case R.id.retry:
            activity.loadDir(true, activity.currentDir);
            break;

        case R.id.confirm:
            // With nothing selected, the current dir and nid are copied into initialDir and
            // initialNid before finishWithResult is called.
            if (UploadCFileActivity.selectedFiles == null || UploadCFileActivity.selectedFiles.isEmpty()) {
                activity.initialDir = activity.currentDir;
                activity.initialNid = activity.currentNid;
                activity.finishWithResult();

            } else if (activity.fromTag != null && UploadCFileActivity.TAG.equals(activity.fromTag)) {
                // Files are submitted only when this picker's fromTag equals
                // UploadCFileActivity.TAG. With a selection but another fromTag, confirm does
                // nothing.
                activity.submitSelection();
            }
            break;

        default:
            break;
        }

    }

}
