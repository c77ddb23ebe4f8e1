/*
 * Forwards only the listed action code to the fragment's handleNodeEvent with its params, after
 * logging it, and returns whatever the fragment returns. Every other action code returns
 * ResultCodes.UNHANDLED.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.Logger;

/**
 * After uploads finish (137625618), the fragment reloads the album when files came into the
 * cloud.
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
                Logger.info("CloudAlbumFragment", "UPLOAD_FINISHED");
                return fragment.handleNodeEvent(action, params);
            }
            default:
                // Unknown codes fall through to UNHANDLED below.
                break;
        }
        return ResultCodes.UNHANDLED;
    }
}
