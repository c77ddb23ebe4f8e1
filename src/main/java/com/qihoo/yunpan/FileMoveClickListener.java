/*
 * Handles debounced clicks on the move-target screen: going back, confirming the move, retrying
 * the folder listing after a network error, and opening the create-folder screen for the current
 * path.
 */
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
            case R.id.back:
                activity.goBack();
                break;

            case R.id.upload_confirm_button:
            // The cancel-createdir button is handled the same way as confirm, so it also starts
            // the move.
            case R.id.upload_cancel_createdir_button:
                // nodeName keeps the target folder's path for the moved records, then the move of
                // the chosen items into destNid starts.
                activity.nodeName = activity.currentPath;
                activity.startMoving();
                break;

            case R.id.net_error_retry:
                CloudFileMoveActivity moveActivity = activity;
                // Retry reloads the listing of the last selected folder nid, not of the path
                // string.
                String nid = activity.selectedNid;
                moveActivity.loadNodeList(nid);
                break;

            case R.id.btcreate_dir:
                // The "from" value FileMoveActivity is the same string the create-folder callback
                // checks before replying with the new folder's nid, and request code 134
                // identifies that reply.
                Intent intent = new Intent(activity, CloudCreateFolderActivity.class);
                intent.putExtra("uploadPath", activity.currentPath);
                intent.putExtra("from", "FileMoveActivity");
                activity.startActivityForResult(intent, 134);
                break;
        }
    }
}
