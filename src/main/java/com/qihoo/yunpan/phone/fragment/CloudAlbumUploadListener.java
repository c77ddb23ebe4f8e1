package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.Logger;

/**
 * After uploads finish, refreshes the cloud album once if auto-backup uploads were counted. The
 * count is then reset so later finish events do not refresh again.
 */
class CloudAlbumUploadListener implements ActionListener {
    final CloudAlbumFragment fragment;

    CloudAlbumUploadListener(CloudAlbumFragment fragment) {
        this.fragment =fragment;
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        switch (action) {
            case 137625618: {
                Logger.info("CloudAlbumFragment", "mAutoBackupCount: " + "UPLOAD_FINISHED: " + fragment.autoBackupCount);
                if (fragment.autoBackupCount > 0) {
                    fragment.refreshAfterUploadList("0", "300", false);
                    fragment.autoBackupCount = 0;
                }
                return true;
            }
            default:
                break;
        }
        // Other actions are left to other listeners.
        return ResultCodes.UNHANDLED;
    }
}
