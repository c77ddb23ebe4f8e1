/*
 * Handles the buttons on the screen shown when a cloud file cannot be opened; clicks arrive
 * through onDebouncedClick from the parent class. Share opens a share dialog for the single file,
 * and the left button closes the screen. Save checks free space first. On Wi-Fi it picks a save
 * folder directly; otherwise it asks through a two-button dialog wired to
 * RetryDownloadClickListener and CancelDialogClickListener.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

// failed to open file activity
final class FailedOpenFileClickListener extends DebouncedClickListener {

    final FailedOpenFile activity;

    FailedOpenFileClickListener(FailedOpenFile activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.shareLayout: {
                ArrayList list = new ArrayList();
                list.add(this.activity.yunFile);
                new ShareHelper(this.activity).showShareDialog(list);
                break;
            }
            case R.id.saveLayout:
                // Requires free space for twice count_size; for example, a count_size of 100 needs
                // room for 200.
                if (FileUtils.hasSpaceForDownload(this.activity.yunFile.count_size * 2L)) {
                    if (NetworkUtil.isWifiConnected()) {
                        this.activity.startSelectSaveDir(this.activity.yunFile);
                    } else {
                        // The dialog is stored on the activity so that both button listeners can
                        // reach it and dismiss it.
                        this.activity.dialog = this.activity.app.getDialogFactory().showDoubleButtonDialog(
                                this.activity.activity,
                                -1,
                                this.activity.getString(R.string.update_title_tip),
                                this.activity.getString(R.string.no_wifi),
                                R.string.download_continue,
                                new RetryDownloadClickListener(this),
                                R.string.cancel,
                                new CancelDialogClickListener(this));
                        this.activity.dialog.show();
                    }
                } else if (SystemUtils.isSdCardMounted()) {
                    SystemUtils.showToastRes(this.activity.activity, R.string.p3_sdcard_no_space);
                } else {
                    SystemUtils.showToastRes(this.activity.activity, R.string.p3_sdcard_not_ready);
                }
                break;
            case R.id.left_btn:
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
