package com.qihoo.yunpan.phone.fragment;

import android.os.Handler;

import com.qihoo.yunpan.core.manager.JobScheduler;

/**
 * The upload tab of the transfer screen.
 */
public class TransferUploadFragment extends TansferFragment {
    public TransferUploadFragment(Handler handler, int mode) {
        super(handler, mode, JobScheduler.TYPE_UPLOAD);
    }
}
