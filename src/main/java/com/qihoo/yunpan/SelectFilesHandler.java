/*
 * Handles messages on the looper it was created on: message 111 shows the loading view on the
 * file-selection screen, and every other code is ignored.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

final class SelectFilesHandler extends Handler
{
    final SendFileActivity$SelectFilesActivity activity;
    
    SelectFilesHandler(final SendFileActivity$SelectFilesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 111: {
                this.activity.showLoading();
                break;
            }
            default: {
                break;
            }
        }
    }
}
