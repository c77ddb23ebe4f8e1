/*
 * Deletes one history entry off the UI thread and then removes it from the visible list. The
 * background step clears it on the server, except for browse and open entries, which are treated
 * as already removed there. It then deletes the entry from the local trend store. The boolean it
 * returns drives onPostExecute, which either drops the entry from the adapter's list or shows a
 * failure toast.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.TrendInfo;
import com.qihoo.yunpan.share.TrendsApi;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.List;

final class DeleteHistoryTask extends AsyncTask<Object, Object, Object> {
	private Activity context = null;
	private Dialog progressDialog = null;
	private TrendInfo trend = null;

	final HistoryActivity activity;

    public DeleteHistoryTask(HistoryActivity activity ,Activity context, TrendInfo trend) {
		this.activity = activity;
    	this.context = context;
        this.trend = trend;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        boolean success = false;
        // An entry without an action or an id is never deleted and yields false.
        if (trend != null && trend.action != null && trend.id != null) {
            GeneralInfo info;
            // browse_file and open_file entries get a made-up reply with errno "0", so no server
            // call is made for them.
            if (trend.action.equals("browse_file") || trend.action.equals("open_file")) {
                info = new GeneralInfo();
                info.errno = "0";
            } else {
                new TrendsApi(activity.app);
                info = TrendsApi.removeTrendsById(trend.id);
            }
            if (info != null && info.errno != null && info.errno.equals("0")) {
                // The task's result is the local store's delete result, so a server success
                // followed by a failed local delete still reports failure.
                success = activity.app.getTrendDao().deleteTrend(trend.id);
            }
        }
        return Boolean.valueOf(success);
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (progressDialog != null)
            progressDialog.dismiss();
        if (((Boolean) result).booleanValue()) {
            if (trend != null && trend.id != null) { //delete current item
                List<TrendInfo> trendList = activity.adapter.getTrends();
                // Scans from the end and removes only the first match it finds; setTrends then
                // reruns the separator marking on the shortened list.
                for (int i = trendList.size() - 1; i >= 0; i--) {
                    if (trendList.get(i).id == trend.id) {
                        trendList.remove(i);
                        break;
                    }
                }
                activity.adapter.setTrends(trendList);
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            SystemUtils.showToastRes(context, R.string.p5_my_action_delete_failed);
        }
    }

    @Override
    protected final void onPreExecute() {
        try {
            // Without a context no dialog is created. An exception here is printed and leaves
            // progressDialog null, which onPostExecute checks before dismissing.
            if (this.context != null) {
                progressDialog = activity.app.getDialogFactory().showProgressDialog(context, R.string.waitting_operation);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
