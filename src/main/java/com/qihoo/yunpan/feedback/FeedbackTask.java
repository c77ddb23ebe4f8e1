/*
 * Background task that either sends user feedback through FeedbackSender or runs a
 * GenerateRequest, chosen by taskType. It shows the activity's progress dialog in onPreExecute,
 * does the work in doInBackground, and in onPostExecute hides the dialog and shows a toast. A
 * result of 0 shows the caller's messageId toast and can close the activity; any other result
 * shows the network-disabled toast.
 */
package com.qihoo.yunpan.feedback;

import android.content.DialogInterface;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.AsyncTaskBase;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;

public class FeedbackTask extends AsyncTaskBase {
    public static final int TYPE_FEEDBACK = 1;
    public static final int TYPE_GENERATE = 2;

    DialogInterface.OnClickListener dismissListener = new DismissListener(
            this);

    private ActivityBase activity;
    private int messageId;
    private boolean finishOnSuccess;
    // TYPE_FEEDBACK or TYPE_GENERATE
    private int taskType;

    public FeedbackTask(ActivityBase activity, int messageId,
            boolean finishOnSuccess, int taskType) {
        this.activity = activity;
        this.messageId = messageId;
        this.finishOnSuccess = finishOnSuccess;
        this.taskType = taskType;
    }

    protected Integer runInBackground(String... params) {
        // Stays -1 for an unknown taskType, which showResult then reports as a failure.
        int result = -1;
        switch (taskType) {
        case TYPE_FEEDBACK: {
            // TYPE_FEEDBACK needs at least two params, contact first and content second; fewer
            // throws an index exception.
            String contact = params[0];
            String content = params[1];
            FeedbackSender sender = new FeedbackSender(activity);
            // attach the user log
            result = sender.send(contact, content, true);
            break;
        }
        case TYPE_GENERATE: {
            GenerateRequest request = new GenerateRequest();
            result = request.execute();
            break;
        }
        default:
            break;
        }

        return result;
    }

    protected void showResult(Integer result) {
        activity.setProgressDialogVisibility(false, dismissListener);
        // Only 0 counts as success, so the sender's -999 sentinel and any non-zero errno fall to
        // the failure toast.
        if (result == 0) {
            CommonUtils.showToastResId(activity, messageId);
            if (finishOnSuccess) {
                activity.finish();
            }
        } else {
            CommonUtils.showToastResId(activity, R.string.network_disabled);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The varargs array is cast to String[], so callers must pass strings.
        return runInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        activity.setProgressDialogVisibility(true, dismissListener);
    }
}
