/*
 * Receives the result of the exit-group request started by the confirm button. Both paths hide the
 * progress dialog first. On a true result it flags the group list for reload, sets the group's
 * role to 0, hands the group to GroupFileListView and finishes with RESULT_OK. Failures go to the
 * activity's onInfoLoaded.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

class ExitGroupCallback implements ResultCallback {

    final GroupInfoActivity owner;

    ExitGroupCallback(GroupInfoActivity activity) {
        owner = activity;
    }

    @Override
    public Object onSuccess(Object arg0) {
        owner.setProgressDialogVisibility(false, owner.exitDialogListener);
        // The result is parsed from its text form, so Boolean.TRUE or "true" in any letter case
        // succeeds; anything else, including null (which becomes "null"), leaves the screen open
        // with no message.
        boolean success = Boolean.valueOf(String.valueOf(arg0));
        if (success) {
            GroupListView.reloadPending = true;
            owner.group.role = 0;
            GroupFileListView.group = owner.group;
            ViewUtils.showToast(owner, R.string.group_exit_success);
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        }
        return null;
    }

    @Override
    public Object onFailure(Object arg0) {
        owner.setProgressDialogVisibility(false, owner.exitDialogListener);
        owner.onInfoLoaded(arg0);
        return null;
    }
}
