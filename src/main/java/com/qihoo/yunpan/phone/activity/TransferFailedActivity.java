/*
 * Loads the failed jobs from a JobScheduler into a TransFailAdapter list and, when logged in,
 * listens on the upload and download managers. Each event from them posts FailedRefreshRunnable to
 * a Handler made on the activity's thread, so list updates run there. "Retry all" goes through
 * TrafficWarning with FailedRetryCallback. "Delete all" and a tap on a row open a confirm dialog
 * kept in the static currentDialog, which the Failed* listeners and onDestroy dismiss.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.JobScheduler;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.TransFailAdapter;
import com.qihoo.yunpan.phone.helper.adapter.TransFailHolder;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;

/**
 * The failed transfer jobs: retry them all, drop them all, or drop one (tap it). Going back
 * answers RESULT_OK, so the transfer screen shows the transfers running again.
 */
public class TransferFailedActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionListener {
    /**
     * Static, so the listener classes reach the dialog without a reference to it; onDestroy
     * dismisses it so that it does not outlive the screen.
     */
    static Dialog currentDialog = null;
    CoreManager manager;
    TransFailAdapter failedAdapter;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_failed_list);
        manager = CoreManager.getInstance();
        ListView list = (ListView) findViewById(R.id.listView);
        failedAdapter = new TransFailAdapter(new JobScheduler(this).loadFailed(), this, manager);
        list.setAdapter(failedAdapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.retry_all_fail).setOnClickListener(this);
        findViewById(R.id.del_all_fail).setOnClickListener(this);
        if (manager.isLoggedIn()) {
            manager.getUploadManager().addListener(this);
            manager.getDownloadManager().addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed only while the manager is not released and still logged in,
        // matching the login check in onCreate; the cursor is released in every case.
        if (!manager.isReleased() && manager.isLoggedIn()) {
            manager.getUploadManager().removeListener(this);
            manager.getDownloadManager().removeListener(this);
        }
        failedAdapter.releaseCursor();
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_all_fail) {
            new TrafficWarning(this, manager, R.string.retry_all_fail_job, R.string.retry_all_fail_job,
                    new FailedRetryCallback(this));
        } else if (v.getId() == R.id.del_all_fail) {
            // The message carries the adapter's failed count at the moment of the tap.
            currentDialog = new DialogHelper().showDoubleVerticalDialog(this, -1, getString(R.string.confirm_title),
                    getString(R.string.del_all_fail_job_msg, failedAdapter.getCount()), R.string.confirm_del_all_fail_job,
                    new FailedBackListener(this), R.string.cancel, new FailedDismissListener(this), false, "",
                    R.drawable.delog_iconx);
            currentDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's holder gives the name shown in the dialog and the status handed, with the row
        // id, to the delete listener.
        TransFailHolder holder = (TransFailHolder) view.getTag();
        currentDialog = new DialogHelper().showDoubleVerticalDialog(this, -1, getString(R.string.confirm_title),
                holder.name.getText().toString(), R.string.delete, new FailedItemActionListener(this, holder.status, id),
                R.string.close, new FailedCloseListener(this), false, "", R.drawable.delog_iconx);
        currentDialog.show();
    }

    @Override
    public Object actionPerformed(int what, Object... args) {
        // what and args are ignored: every event posts one refresh to the handler's thread.
        handler.post(new FailedRefreshRunnable(this));
        return null;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
