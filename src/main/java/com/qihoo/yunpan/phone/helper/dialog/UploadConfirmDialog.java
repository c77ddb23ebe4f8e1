package com.qihoo.yunpan.phone.helper.dialog;

import android.content.Context;

import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * The traffic warning before an upload: on mobile data it asks first, otherwise the upload goes
 * ahead at once (see TrafficWarning); OnOKListener hears the go-ahead.
 */
public class UploadConfirmDialog extends TrafficWarning {
    public interface OnOKListener {
        void onAnswerOK();
    }

    public UploadConfirmDialog(Context context, CoreManager core, int messageId, int btnName,
            final OnOKListener listener) {
        super(context, core, messageId, btnName, new TrafficWarningCallback() {
            @Override
            public void onConfirm() {
                listener.onAnswerOK();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
