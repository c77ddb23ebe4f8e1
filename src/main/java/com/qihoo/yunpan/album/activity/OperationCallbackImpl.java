package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.task.OperationCallback;

/**
 * The end of a share of the photo: a failure shows the network toast.
 */
class OperationCallbackImpl implements OperationCallback {
    final PhotoItemViewFragment fragment;

    OperationCallbackImpl(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onError(Throwable ex, Object data) {
        if (fragment.getActivity() != null) {
            ViewUtils.showToast(fragment.getActivity(), R.string.network_disabled);
        }
    }
}
