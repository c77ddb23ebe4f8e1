/*
 * Handles the answer to a video address request for OpenVideoOperation. It hides the progress
 * dialog, chooses the local path or the streaming url by play mode and starts the player. It shows
 * a message instead when no pair or an error comes back.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.util.Pair;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.player.PlayerHelper;

class OpenVideoCallback implements ResultCallback {

	final OpenVideoOperation owner;

	OpenVideoCallback(final OpenVideoOperation owner) {
		this.owner = owner;
	}

    @Override
    public Object onSuccess(Object result) {
        owner.setProgressDialogVisibility(false, R.string.waitting_operation, owner.cancelListener);
        Pair<String, String> pair = (Pair<String, String>) result;
        if (pair != null) {
            String path = pair.first;
            String url = pair.second;
            // In play mode 1 the url replaces the path when present; with no url, a not-supported
            // message is shown and the player still starts with the path.
            if (owner.playMode == 1) {
                if (url == null) {
                    ViewUtils.showToast(owner.context, R.string.online_play_video_normal_nonsupport);
                } else {
                    path = url;
                }
            }
            PlayerHelper.play(owner.context, path, owner.handler);
        } else {
            ViewUtils.showToast(owner.context, R.string.no_support_video_type);
        }
        return Boolean.TRUE;
    }

	/**
	 * Any error is shown as a network problem after the dialog is hidden.
	 */
	@Override
	public Object onError(Object error) {
		owner.setProgressDialogVisibility(false, R.string.waitting_operation, owner.cancelListener);
        ViewUtils.showToast(owner.context, R.string.network_disabled);
		return Boolean.TRUE;
	}
}
