package com.qihoo.yunpan.phone.fragment;

import android.os.Handler;

import com.qihoo.yunpan.core.manager.JobScheduler;

/**
 * The download tab of the transfer screen.
 */
public class TransferDownloadFragment extends TansferFragment {
    public TransferDownloadFragment(Handler handler, int mode) {
        super(handler, mode, JobScheduler.TYPE_DOWNLOAD);
    }
}
