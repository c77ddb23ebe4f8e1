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
        // Opens folder creation inside currentDir. The "from" extra tells that screen which screen
        // called it, and request code 134 marks its result.
        case R.id.right_btn:
            Intent intent = new Intent(activity, GroupCreateFolderActivity.class);
            intent.putExtra("gcid", activity.gcid);
            intent.putExtra("gid", activity.gid);
            intent.putExtra("uploadPath", activity.currentDir);

            intent.putExtra("from", SelectGroupDirActivity.TAG);

            activity.startActivityForResult(intent, 134);
            break;

        case R.id.left_btn:
            activity.navigateUp();
            break;

        // Retry reloads the listing of currentDir.
        case R.id.net_error_retry:
            activity.showSelectedPath(activity.currentDir);
            break;

        // With no files selected, currentDir and currentNid become the chosen destination and are
        // returned to the caller.
        case R.id.bn_select_ok:
            if (UploadCFileActivity.selectedFiles == null || UploadCFileActivity.selectedFiles.isEmpty()) {
                activity.initialDir = activity.currentDir;
                activity.initialNid = activity.currentNid;
                activity.finishWithResult();

            } else if (activity.fromSource != null && UploadCFileActivity.TAG.equals(activity.fromSource)) {
                activity.submitSelected();
            }
            break;

        default:
            break;
        }

    }

}
