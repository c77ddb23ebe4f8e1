/*
 * Clears all history, first on the server and then locally. onPreExecute shows a progress dialog,
 * and doInBackground calls TrendsApi.removeTrendsByQid. onPostExecute dismisses the dialog and,
 * only when the reply's errno is "0", wipes the local trend store and the activity's adapter.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.share.TrendsApi;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.SystemUtils;

final class ClearHistoryTask extends AsyncTask<Object, Object, Object> {
	private Dialog progressDialog;

	final HistoryActivity activity;

	ClearHistoryTask(HistoryActivity activity){
		this.progressDialog = null;
		this.activity = activity;
	}
    @Override
    protected final Object doInBackground(Object... params) {
        new TrendsApi(activity.app);
        return TrendsApi.removeTrendsByQid();
    }

    @Override
    protected final void onPostExecute(Object result) {
        GeneralInfo gneralInfo = (GeneralInfo) result;
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
        // A null reply, or any errno other than "0", leaves local history untouched and only shows
        // the failure toast.
        if (gneralInfo == null || !gneralInfo.errno.equals("0")) {
            SystemUtils.showToastRes(activity.activity, R.string.my_action_deleteall_fail);
        } else {
            activity.app.getTrendDao().clearHistory();
            // The adapter is emptied and redrawn only when the activity has one; the local store
            // is cleared either way.
            if (activity.adapter != null) {
                activity.adapter.clear();
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new DialogFactory().showProgressDialog(activity.activity, R.string.waitting_operation);
        // The dialog is not cancelable, so it stays until onPostExecute dismisses it after the
        // background call returns.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
