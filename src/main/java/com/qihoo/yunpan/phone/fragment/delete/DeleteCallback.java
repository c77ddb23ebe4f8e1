/*
 * Receives the result of a delete request for a list of items. owner is the FavoriteDeleteListener
 * that sent it, and owner.owner holds the cancel token, listener, context and progress dialog. The
 * result is a Boolean telling whether the items were deleted. On success the listener gets the
 * original item list, taken from the Pair built here. Every path returns true.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;
import android.util.Pair;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.List;

class DeleteCallback implements ResultCallback
{
    final FavoriteDeleteListener owner;
    final List items;
    final DialogInterface dialog;

    DeleteCallback(FavoriteDeleteListener favoritedeletelistener, List list, DialogInterface dialogInterface)
    {
        owner = favoritedeletelistener;
        items = list;
        dialog = dialogInterface;
    }

    @Override
    public Object onSuccess(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        // Only the first slot is filled; pair.first is the item list passed to onCompleted.
        Pair pair = new Pair(items, null);
        Boolean boolean2;
        // A cancelled delete still reports the items as completed when the server deleted them,
        // but it neither hides the progress dialog nor shows a toast.
        if (owner.owner.cancelToken.isCancelled())
        {
            if (boolean1 && owner.owner.mListener != null)
                ((OperationListener)owner.owner.mListener).onCompleted(pair.first);
            boolean2 = Boolean.valueOf(true);
        } else
        {
            owner.owner.setProgressDialogVisibility(false, R.string.del_operation, owner.owner.cancelListener);
            // A false result shows the failure toast and calls onFailed instead of onCompleted, so
            // a listener that is not cancelled hears exactly one of the two.
            if (boolean1)
            {
                ViewUtils.showToast(owner.owner.mContext, owner.owner.mContext.getString(R.string.del_success, ""));
                if (owner.owner.mListener != null)
                    ((OperationListener)owner.owner.mListener).onCompleted(pair.first);
            } else
            {
                ViewUtils.showToast(owner.owner.mContext, R.string.del_fail);
                if (owner.owner.mListener != null)
                    owner.owner.mListener.onFailed();
            }
            boolean2 = Boolean.valueOf(true);
        }
        return boolean2;
    }

    @Override
    public Object onError(Object obj)
    {
        ApiException e;
        Boolean boolean1;
        // Once cancelled, errors are ignored entirely: no toast is shown, and neither the passed
        // dialog nor the progress dialog is touched.
        if (owner.owner.cancelToken.isCancelled())
        {
            boolean1 = Boolean.valueOf(true);
        } else
        {
            if (obj != null)
            {
                // Only an ApiException with a nonzero errno gets the error manager's message. Any
                // other object, or an errno of 0, shows the network message, and a null error
                // shows nothing.
                if (obj instanceof ApiException)
                {
                    e = (ApiException)obj;
                    if (e != null && e.errorInfo != null && e.errorInfo.errno != 0)
                            ViewUtils.showToast(owner.owner.mContext, owner.owner.mGlobalManager.getErrorManager().getErrorMessage(String.valueOf(e.errorInfo.errno), e.errorInfo.errmsg));
                    else
                        ViewUtils.showToast(owner.owner.mContext, R.string.network_disabled);
                } else
                {
                    ViewUtils.showToast(owner.owner.mContext, R.string.network_disabled);
                }
            }
            // When not cancelled, every error closes both the passed dialog and the progress
            // dialog, even when no toast was shown.
            dialog.dismiss();
            owner.owner.setProgressDialogVisibility(false, R.string.del_operation, owner.owner.cancelListener);
            boolean1 = Boolean.valueOf(true);
        }
        return boolean1;
    }
}
