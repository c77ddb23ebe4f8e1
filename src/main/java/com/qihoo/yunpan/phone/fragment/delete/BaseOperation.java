/*
 * Base class for user file operations on a target of type T. Subclasses implement start to begin
 * the work, read the target through getTarget and report to an optional OperationListener. They
 * show and hide one cancelable progress dialog through setProgressDialogVisibility. Its single
 * dialog field links a show call to the later hide call.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

public abstract class BaseOperation<T> {

    public CoreManager mGlobalManager;

    protected T mTarget;

    public Context mContext;

    protected int mAction = -1;

    public OperationListener<T> mListener;

    /**
     * Leaves mListener null, so code that notifies the listener has to check for null first.
     */
    public BaseOperation(Context context, T target, CoreManager globalManager) {
        this.mContext = context;
        this.mTarget = target;
        this.mGlobalManager = globalManager;
    }

    public BaseOperation(Context context, T target, CoreManager globalManager,
            OperationListener<T> listener) {
        this.mContext = context;
        this.mTarget = target;
        this.mListener = listener;
        this.mGlobalManager = globalManager;
    }

    public abstract void start();

    protected T getTarget() {
        return mTarget;
    }

    private Dialog progressDialog;

    /**
     * Showing replaces the stored dialog reference without dismissing an earlier one, so each show
     * must be paired with a hide. Hiding dismisses the current dialog if there is one and clears
     * the field, so calling hide twice is harmless.
     */
    protected void setProgressDialogVisibility(boolean visible, int resId, DialogInterface.OnClickListener cancelListener) {
        if (visible) {
            progressDialog = DialogHelper.showCancelableProgressDialog(mContext, resId, cancelListener);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                ViewUtils.dismissDialog(progressDialog);
            }
            progressDialog = null;
        }
    }
}
