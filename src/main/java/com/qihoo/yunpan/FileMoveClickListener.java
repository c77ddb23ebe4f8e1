package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class FileMoveClickListener extends DebouncedClickListener {
    final CloudFileMoveActivity activity;

    FileMoveClickListener(CloudFileMoveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                CloudFileMoveActivity.goBack(activity);
                break;

            case R.id.bn_filemove_ok:
                // blank keeps the path being left, and currentPath then holds the chosen folder's
                // nid for the move.
                activity.blank = activity.currentPath;
                activity.currentPath = activity.currentNid;
                CloudFileMoveActivity.moveNextOrFinish(activity);
                break;

            // Reloads the listing of the folder currently shown.
            case R.id.net_error_retry:
                CloudFileMoveActivity moveActivity = activity;
                String nid = activity.currentNid;
                moveActivity.loadNodeList();
                break;

            case R.id.right_btn:
                Intent intent = new Intent(activity, CloudCreateFolderActivity.class);
                intent.putExtra("uploadPath", activity.currentPath);
                intent.putExtra("from", "FileMoveActivity");
                // With from=FileMoveActivity, the folder screen returns the new folder's path and
                // nid under request 134.
                activity.startActivityForResult(intent, 134);
                break;
        }
    }
}
