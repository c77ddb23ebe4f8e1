/*
 * Message handler for the cloud folder picker. Message 111 refreshes the shown path. Message 300
 * ends an upload flow: it clears the queued local files and albums, marks the upload list for
 * refresh, closes the source screens, and then closes the picker.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.transfer.UploadFrag;

final class SelectCloudDirHandler extends Handler {

    final SelectCloudDirActivity activity;

    SelectCloudDirHandler(SelectCloudDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 111:
            this.activity.refreshPath();
            break;

        case 300:
            this.activity.app.localFiles.clear();
            this.activity.app.photoAlbums.clear();
            // The flag is set before the screens close so the upload list refreshes when it
            // resumes.
            UploadFrag.resumeRefreshPending.set(true);
            // The source screens are reached through their static instance fields, so the one
            // matching fromTag must still be set. A photo-grid source closes both the grid and the
            // album screen.
            if (activity.fromTag != null && activity.fromTag.equals(UploadPhotoGridActivity.sourceActivity)) {
               UploadPhotoGridActivity.instance.finish();
               UploadPhotoActivity.instance.finish();
            }
            else if (activity.fromTag!=null && activity.fromTag.equals(UploadVideoActivity.sourceTag)) {
              UploadVideoActivity.instance.finish();
            }
            else if(activity.fromTag!=null && activity.fromTag.equals(UploadFileActivity.fromTag2)){
              UploadFileActivity.instance.finish();
            }
            // The picker itself closes whatever the source was.
            this.activity.finish();
            break;

        default:
            break;
        }
    }
}
