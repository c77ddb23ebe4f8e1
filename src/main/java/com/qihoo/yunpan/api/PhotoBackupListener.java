/*
 * Callback told that a photo view's backed-up state is now isBackedUp.
 */
package com.qihoo.yunpan.api;

import com.qihoo.yunpan.phone.widget.PhotoView;

public interface PhotoBackupListener {
    void onBackupChanged(PhotoView iv, boolean isBackedUp);
}
