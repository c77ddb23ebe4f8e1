/*
 * A list tab for transfer jobs of one type, upload or download, which JobScheduler reads into a
 * TransferAdapter. The four bulk buttons, a tap on a row and a row's cancel action call the
 * matching upload or download manager and then reload through refresh. refresh is skipped before
 * the view exists, after detach and while paused, and setPaused(false) catches up with one reload.
 * failedCount from the last refresh decides whether a tap may open the failed-jobs screen.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.JobCursors;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.JobScheduler;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.TransferFailedActivity;
import com.qihoo.yunpan.phone.helper.adapter.JobItem;
import com.qihoo.yunpan.phone.helper.adapter.TransferAdapter;

/**
 * One tab of the transfer screen: the jobs of one kind (uploads or downloads) with the buttons
 * that pause, resume, retry and drop them all. A tap on a job pauses or resumes it, or opens a
 * downloaded file; its cancel mark drops it; the failed row opens the failed jobs.
 */
public abstract class TansferFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionListener {
    /**
     * Supplied by the host rather than created here, so posts go to whatever thread the host's
     * handler serves.
     */
    protected final Handler handler;
    protected final int mode;
    private final int type;
    private TransferAdapter adapter;
    private ListView listView;
    private TextView emptyText;
    private boolean paused = false;
    /**
     * Failed-job count from the latest refresh; it stays zero until the first refresh runs.
     */
    private int failedCount = 0;

    protected TansferFragment(Handler handler, int mode, int type) {
        this.handler = handler;
        this.mode = mode;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.transfer_tab, container, false);
        listView = (ListView) root.findViewById(R.id.listView);
        emptyText = (TextView) root.findViewById(R.id.empty_text);
        adapter = new TransferAdapter(this, getActivity(), CoreManager.getInstance());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // All four bulk buttons share this listener and are told apart by id in onClick.
        for (int id : new int[]{R.id.pause_trans, R.id.continue_trans, R.id.retry_all_fail, R.id.del_all_trans}) {
            root.findViewById(id).setOnClickListener(this);
        }
        // The first load happens here, after adapter is set, because refresh does nothing while
        // adapter is null.
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.clear();
        }
        super.onDestroyView();
    }

    /** Reads the jobs again, unless the pager is moving. */
    public void refresh() {
        // Skipped before onCreateView has built the adapter, after the fragment detaches, and
        // while the host has it paused; setPaused(false) makes up for skipped calls.
        if (adapter == null || paused || getActivity() == null) {
            return;
        }
        // load is handed this array and its three counts are then passed to setData in order.
        // Index 1 is the failed count, which onItemClick relies on. With counts 2, 1, 0 the empty
        // text stays hidden; only 0, 0, 0 shows it.
        int[] counts = new int[3];
        JobCursors<Cursor, Cursor, Cursor> cursors = new JobScheduler(getActivity()).load(type, counts);
        failedCount = counts[1];
        adapter.setData(cursors, counts[0], counts[1], counts[2]);
        ViewUtils.setVisibility(emptyText, counts[0] + counts[1] + counts[2] == 0 ? View.VISIBLE : View.GONE);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            refresh();
        }
    }

    private boolean isUpload() {
        return type == JobScheduler.TYPE_UPLOAD;
    }

    @Override
    public void onClick(View v) {
        CoreManager core = CoreManager.getInstance();
        // With no logged-in account, no button acts and no refresh runs.
        if (!core.isLoggedIn()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pause_trans) {
            if (isUpload()) {
                core.getUploadManager().pauseAll();
            } else {
                core.getDownloadManager().pauseAll();
            }
        } else if (id == R.id.continue_trans) {
            if (isUpload()) {
                core.getUploadManager().resumeAll();
            } else {
                core.getDownloadManager().resumeAll();
            }
        } else if (id == R.id.retry_all_fail) {
            if (isUpload()) {
                core.getUploadManager().retryAll();
            } else {
                core.getDownloadManager().retryAll();
            }
        } else if (id == R.id.del_all_trans) {
            if (isUpload()) {
                core.getUploadManager().cancelAll();
            } else {
                core.getDownloadManager().cancelAll();
            }
        }
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The failed row is checked only while failedCount is above zero; with no failures, every
        // row goes on to the job handling below.
        if (failedCount > 0 && adapter.getItemViewType(position) == TransferAdapter.TYPE_FAILED) {
            startActivity(new Intent(getActivity(), TransferFailedActivity.class));
            return;
        }
        Object tag = view.getTag();
        // Rows whose view tag is not a JobItem are ignored, and nothing is refreshed.
        if (!(tag instanceof JobItem)) {
            return;
        }
        JobItem job = (JobItem) tag;
        CoreManager core = CoreManager.getInstance();
        // State 10000 opens the file at targetPath for a download and does nothing for an upload.
        // Uploads pass to pauseJob whether the state is below 1000; downloads below 1000 are
        // paused and the rest resumed.
        if (job.state == 10000) {
            if (!isUpload()) {
                FileTypeUtils.openFile(getActivity(), job.targetPath);
            }
        } else if (isUpload()) {
            core.getUploadManager().pauseJob(job.jobId, job.state < 1000);
        } else if (job.state < 1000) {
            core.getDownloadManager().pause(job.jobId);
        } else {
            core.getDownloadManager().resume(job.jobId);
        }
        refresh();
    }

    /** The cancel mark of a row (157286426) drops its job. */
    @Override
    public Object actionPerformed(int what, Object... args) {
        // The job's own type chooses the manager, not this tab's type. Any other code, or a first
        // argument that is not a JobItem, returns ResultCodes.NOT_HANDLED.
        if (what == 157286426 && args.length > 0 && args[0] instanceof JobItem) {
            JobItem job = (JobItem) args[0];
            CoreManager core = CoreManager.getInstance();
            if (job.type == JobScheduler.TYPE_UPLOAD) {
                core.getUploadManager().cancelJob(job.jobId);
            } else {
                core.getDownloadManager().cancelJob(job.jobId);
            }
            refresh();
            return Boolean.TRUE;
        }
        return ResultCodes.NOT_HANDLED;
    }
}
