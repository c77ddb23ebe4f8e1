/*
 * Handles the action menu for the one file held in adapter.selectedHolder on the download list.
 * Action 0 checks free space and then lets the user choose a save directory. Action 1 opens a
 * delete confirmation whose buttons are SingleDeleteListener and SingleDeleteCancelListener. Other
 * action codes, and any call made while no holder is selected, do nothing.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

final class DownloadItemActionListener implements ActionMenuListener
{
    final DownloadListActivity activity;

    DownloadItemActionListener(final DownloadListActivity activity) {
        super();
        this.activity = activity;
    }

    private static DownloadListActivity getActivity(final DownloadItemActionListener listener) {
        return listener.activity;
    }

    @Override
    public final void onActionSelected(final int n, final int n2) {
        if (this.activity.adapter.selectedHolder != null) {
            final YunFile file = this.activity.adapter.selectedHolder.file;
            switch (n) {
                default: {
                    break;
                }
                case 0: {
                    // Require twice the file size to be free before downloading
                    if (!FileUtils.hasSpaceForDownload(file.count_size * 2L)) {
                        // There is not enough space, for example a 50 MB file with less than 100
                        // MB free. A mounted card gets the no-space toast; otherwise the
                        // card-not-ready toast is shown.
                        if (SystemUtils.isSdCardMounted()) {
                            SystemUtils.showToastRes(this.activity.activity, R.string.p3_sdcard_no_space);
                            break;
                        }
                        SystemUtils.showToastRes(this.activity.activity, R.string.p3_sdcard_not_ready);
                        break;
                    }
                    else {
                        this.activity.selectSaveDir(file);
                        break;
                    }
                }
                case 1: {
                    this.activity.app.getDialogFactory();
                    // The title is the file name taken from its path. The confirm listener
                    // receives this YunFile so it deletes exactly that record.
                    this.activity.confirmDialog = DialogFactory.showDoubleButtonDialog(this.activity.activity, -1, FileUtils.getFileNameFromPath(file.name), this.activity.getString(R.string.delete_warning), R.string.delete, new SingleDeleteListener(this, file), R.string.cancel, new SingleDeleteCancelListener(this));
                    this.activity.confirmDialog.show();
                    break;
                }
            }
        }
    }
}
