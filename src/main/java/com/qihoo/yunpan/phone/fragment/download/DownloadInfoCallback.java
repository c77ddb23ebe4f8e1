/*
 * Receives results from the loader that counts the files and bytes to download, and writes them
 * into the confirmation dialog's text, buttons and prompt. process gets counts while loading and
 * refreshes only the text and the free-space prompt. encode gets the final counts and also enables
 * or hides the download button. decode gets a failure and shows a toast. All three write straight
 * into view fields of the shared DownloadTask, and each returns null.
 */
package com.qihoo.yunpan.phone.fragment.download;

import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.DataListener;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.ServerException;

class DownloadInfoCallback implements DataListener {
    final DownloadTask dialog;

    DownloadInfoCallback(DownloadTask dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object encode(Object param) {
        Bundle arg = (Bundle) param;
        if (arg != null) {
            // Missing keys read as 0, so a Bundle without counts shows zero files and a zero size.
            Long total_files = arg.getLong("total_files", 0l);
            Long total_size = arg.getLong("total_size", 0l);
            dialog.infoText.setText(dialog.mContext.getString(R.string.get_download_info_over, String.valueOf(total_files), FileUtils.formatSize(total_size)));
            // update views
            if (total_size > dialog.availableSpace) {
                // When the total exceeds availableSpace, the download cannot start: the button is
                // disabled and hidden, and the cancel button is relabelled as the way to close the
                // dialog.
                dialog.downloadButton.setEnabled(false);
                dialog.cancelButton.setText(R.string.group_download_iknown);
                // A negative availableSpace means there is no card. For example, -1 is below any
                // size of 0 or more, so this branch always shows the no-card text and never a
                // space figure.
                if (dialog.availableSpace < 0l) {
                    dialog.promptText.setText(R.string.group_download_nocard);
                } else {
                    dialog.promptText.setText(dialog.mContext.getString(R.string.group_download_prompt, FileUtils.formatSize(dialog.availableSpace)));
                }
                CommonUtils.setVisibilityIfChanged(dialog.downloadButton, View.GONE);
                CommonUtils.setVisibilityIfChanged(dialog.promptText, View.VISIBLE);
            } else {
                // The download button is enabled and shown again only here, since process never
                // touches it.
                dialog.downloadButton.setEnabled(true);
                CommonUtils.setVisibilityIfChanged(dialog.downloadButton, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(dialog.promptText, View.GONE);
            }
        }
        return null;
    }

    @Override
    public Object decode(Object param) {
        if (param != null) {
            // The cast assumes every failure arrives as a ServerException. A nonzero server error
            // code is mapped through app settings to a message. A null response or a code of 0 is
            // reported as a network problem.
            ServerException e = (ServerException) param;
            if (e != null && e.response != null && e.response.errorCode != 0) {
                String err = dialog.mGlobalManager.getAppSettings().getErrorMessage(String.valueOf(e.response.errorCode), e.response.errorMessage);
                CommonUtils.showToast(dialog.mContext, err);
            } else {
                CommonUtils.showToastResId(dialog.mContext, R.string.network_disabled);
            }
        }
        return null;
    }

    @Override
    public Object process(Object param) {
        Bundle arg = (Bundle) param;
        if (arg != null) {
            Long total_files = arg.getLong("total_files", 0l);
            Long total_size = arg.getLong("total_size", 0l);
            dialog.infoText.setText(dialog.mContext.getString(R.string.get_download_info) + '\n'
                                     + dialog.mContext.getString(R.string.get_download_info_progress, String.valueOf(total_files), FileUtils.formatSize(total_size)));
            // update views
            if (total_size > dialog.availableSpace) {
                // Same space check as encode, but the download button is left as it is; only the
                // cancel label and the prompt change.
                dialog.cancelButton.setText(R.string.group_download_iknown);
                if (dialog.availableSpace < 0l) {
                    dialog.promptText.setText(R.string.group_download_nocard);
                } else {
                    dialog.promptText.setText(dialog.mContext.getString(R.string.group_download_prompt, FileUtils.formatSize(dialog.availableSpace)));
                }
                CommonUtils.setVisibilityIfChanged(dialog.promptText, View.VISIBLE);
            } else {
                CommonUtils.setVisibilityIfChanged(dialog.promptText, View.GONE);
            }
        }
        return null;
    }
}
