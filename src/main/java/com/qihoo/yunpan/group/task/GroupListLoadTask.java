package com.qihoo.yunpan.group.task;

import android.os.Handler;

import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.ResponseCallback;

/**
 * Loads the user's group list when the main screen's centre page is built
 * (GroupInfo.getUserGroupList); the reply goes to the page's handler as message 305.
 */
public final class GroupListLoadTask implements ResponseCallback {
    public static final int MSG_GROUP_LIST = 305;
    private final YunActivity activity;
    private final Handler handler;

    public GroupListLoadTask(YunActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void execute() {
        if (this.activity != null) {
            GroupHttpHelper.getGroup_list(this.activity, this);
        }
    }

    @Override
    public void onSuccess(Object response) {
        this.handler.obtainMessage(MSG_GROUP_LIST, response).sendToTarget();
    }

    @Override
    public void onError(int errorCode) {
    }
}
