/*
 * Shows the progress and outcome of a download size query in the FileDownloadDialog. Each callback
 * takes a Bundle of totals, calls showDialog, fills in messageView and compares total_size with
 * the owner's availableSpace. Progress updates only the text and the space warning. Success also
 * decides whether the start button can be used and may press it itself, while errors show a toast.
 * With null input each method does nothing and returns null.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

class DownloadInfoCallback implements DownloadTaskCallback {
    FileDownloadDialog owner;

    DownloadInfoCallback(FileDownloadDialog filedownloaddialog) {
    	super();
        owner = filedownloaddialog;
    }

    @Override
    public Object onProgress(Object object) {
        Bundle bundle = (Bundle) object;
        if (bundle != null) {
            owner.showDialog();
            long l = bundle.getLong("total_files", 0L);
            long l1 = bundle.getLong("total_size", 0L);
            owner.messageView.setText((new StringBuilder()).append(owner.mContext.getString(R.string.get_download_info)).append("\n").append(owner.mContext.getString(R.string.get_download_info_progress, new Object[] {
                        String.valueOf(l), FileTypeUtils.formatSize(l1)
            })).toString());
            // A total larger than availableSpace turns the cancel button into an acknowledgement
            // and shows a warning. For example, availableSpace 100 and total_size 150 show the
            // message quoting the free space. A negative availableSpace is below any size, so the
            // warning always appears, using the no-card text instead.
            if (l1 > owner.availableSpace) {
                owner.cancelButton.setText(R.string.group_download_iknown);
                if (owner.availableSpace < 0L)
                    owner.extraMessageView.setText(R.string.group_download_nocard);
                else
                    owner.extraMessageView.setText(owner.mContext.getString(R.string.group_download_prompt, new Object[] {
                                FileTypeUtils.formatSize(owner.availableSpace)
                    }));
                ViewUtils.setVisibility(owner.extraMessageView, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(owner.extraMessageView, View.GONE);
            }
        }
        return null;
    }

    @Override
    public Object onSuccess(Object object) {
        Bundle bundle = (Bundle) object;
        if (bundle != null) {
            owner.showDialog();
            long l = bundle.getLong("total_files", 0L);
            long l1 = bundle.getLong("total_size", 0L);
            long l2 = bundle.getLong("total_dirs", 0L);
            owner.messageView.setText(owner.mContext.getString(R.string.get_download_info_over, new Object[] {
                        String.valueOf(l), FileTypeUtils.formatSize(l1)
            }));
            // The start button is disabled and hidden when the total exceeds the space or no files
            // were found. In choosing the message, zero files comes first, then a negative
            // availableSpace, then the free-space text.
            if (l1 > owner.availableSpace || l == 0L) {
                owner.okButton.setEnabled(false);
                owner.cancelButton.setText(R.string.group_download_iknown);
                if (l == 0L)
                    owner.extraMessageView.setText(R.string.group_download_nofile);
                else if (owner.availableSpace < 0L)
                    owner.extraMessageView.setText(R.string.group_download_nocard);
                else
                    owner.extraMessageView.setText(owner.mContext.getString(R.string.group_download_prompt, new Object[] {
                                FileTypeUtils.formatSize(owner.availableSpace)
                    }));
                ViewUtils.setVisibility(owner.okButton, View.GONE);
                ViewUtils.setVisibility(owner.extraMessageView, View.VISIBLE);
            } else {
                owner.okButton.setEnabled(true);
                // Small downloads without folders start right away
                if (l1 < 0x1f400000L
                        && l2 == 0L) {
                    try {
                        owner.okButton.callOnClick();
                    } catch (Throwable throwable) {
                    }
                }
                ViewUtils.setVisibility(owner.okButton, View.VISIBLE);
                ViewUtils.setVisibility(owner.extraMessageView, View.GONE);
            }
        }
        return null;
    }

    @Override
    public Object onError(Object object) {
        Object obj = null;
        if (object != null) {
            owner.showDialog();
            ApiException apiexception = (ApiException) object;
            // A nonzero errno is looked up in the error manager; otherwise the network message is
            // shown.
            if (apiexception != null && apiexception.errorInfo != null
                    && apiexception.errorInfo.errno != 0)
                ViewUtils.showToast(
                        owner.mContext,
                        owner.mGlobalManager.getErrorManager().getErrorMessage(
                                String.valueOf(apiexception.errorInfo.errno),
                                apiexception.errorInfo.errmsg));
            else
                ViewUtils.showToast(owner.mContext, R.string.network_disabled);
        }
        return obj;
    }
}
