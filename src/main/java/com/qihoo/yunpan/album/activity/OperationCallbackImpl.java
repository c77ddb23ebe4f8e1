package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/**
 * The end of a share of the photo: a failure shows the network toast.
 */
class OperationCallbackImpl extends OperationListenerAdapter<List<FileNode>> {
    final PhotoItemViewFragment fragment;

    OperationCallbackImpl(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed() {
        if (fragment.getActivity() != null) {
            ViewUtils.showToast(fragment.getActivity(), R.string.network_disabled);
        }
    }
}
