/*
 * Drives the send-to-computer screen's UI from messages posted by its worker tasks. These are 202
 * when a link is made, 203 when it ends or fails, 200 with a file-sync result, 204 to refresh and
 * 205 for a code warning. It keeps SendFileActivity.state at the last connect result. On 202 it
 * starts a CometPollTask with the token. retryCount serves as the running count of files sent: it
 * is zeroed on 203 and raised by each sync's success count.
 */
package com.qihoo.yunpan;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.QRCodeSyncFileInfo;
import com.qihoo.yunpan.share.CometPollTask;
import com.qihoo.yunpan.util.FadeAnimations;

final class SendFileHandler extends Handler
{
    final SendFileActivity activity;
    
    SendFileHandler(final SendFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            // connected to the computer
            case 202: {
                // A connecting dialog that is still up is closed in both the 202 and 203 paths
                // before the screen changes.
                if (this.activity.connectingDialog != null && this.activity.connectingDialog.isShowing()) {
                    this.activity.connectingDialog.dismiss();
                }
                SendFileActivity.state = 202;
                // The first time this flag is false, it is set to true, saved when preferences
                // exist, and the popup is shown; later connects skip this block.
                if (!AppConfig.sendFileConnected) {
                    AppConfig.sendFileConnected = !AppConfig.sendFileConnected;
                    if (this.activity.app.getAppPrefs() != null) {
                        final SharedPreferences.Editor edit = this.activity.app.getAppPrefs().edit();
                        edit.putBoolean(AppConfig.sendFileConnectedKey, AppConfig.sendFileConnected);
                        edit.commit();
                    }
                    this.activity.showPopup();
                }
                this.activity.guideText.setVisibility(View.INVISIBLE);
                this.activity.connectButton.setText(R.string.sendfile_select_file);
                this.activity.connectButton.setClickable(true);
                this.activity.connectIcon.setBackgroundResource(R.drawable.sendfile_connect_ok_anmi);
                this.activity.startConnectAnimation();
                this.activity.promptText.setText(R.string.sendfile_connect_computer_success);
                FadeAnimations.fadeInAndOut(this.activity.promptLayout);
                // message.obj is the token string posted by CreateQrCodeTask. The new
                // CometPollTask is kept in transferTask and given the activity's handler.
                final String s = (String)message.obj;
                (this.activity.transferTask = new CometPollTask(this.activity.handler, s)).execute("");
                break;
            }
            // disconnected, message.obj holds the reason
            case 203: {
                // The sent-file count is reset, so a new connection counts from zero.
                this.activity.retryCount = 0;
                if (this.activity.connectingDialog != null && this.activity.connectingDialog.isShowing()) {
                    this.activity.connectingDialog.dismiss();
                }
                SendFileActivity.state = 203;
                this.activity.getActivity();
                this.activity.guideText.setVisibility(View.VISIBLE);
                this.activity.fileNumsLayout.setVisibility(View.GONE);
                this.activity.disconnectButton.setVisibility(View.INVISIBLE);
                this.activity.connectButton.setText(R.string.sendfile_connect_computer);
                this.activity.connectButton.setClickable(true);
                this.activity.connectIcon.setBackgroundResource(R.drawable.sendfile_connect_break_anmi);
                this.activity.startConnectAnimation();
                // message.obj must be a String here, such as the errmsg posted by GeneralInfoTask
                // or the error text from CreateQrCodeTask.
                this.activity.promptText.setText((String)message.obj);
                FadeAnimations.fadeInAndOut(this.activity.promptLayout);
                break;
            }
            // result of sending files
            case 200: {
                if (this.activity.sendingDialog != null && this.activity.sendingDialog.isShowing()) {
                    this.activity.sendingDialog.dismiss();
                }
                // The connect button is made clickable before the result is checked, so it is
                // restored even on a failure or a null result.
                this.activity.connectButton.setClickable(true);
                final QRCodeSyncFileInfo qrCodeSyncFileInfo = (QRCodeSyncFileInfo)message.obj;
                if (qrCodeSyncFileInfo != null) {
                    if (!qrCodeSyncFileInfo.errno.equals("0")) {
                        this.activity.promptText.setText(qrCodeSyncFileInfo.getErrorMsg());
                        FadeAnimations.fadeInAndOut(this.activity.promptLayout);
                        return;
                    }
                    final SendFileActivity activity = this.activity;
                    // Counts add up across syncs, so 3 earlier files plus a sync_succ of 2 shows 5
                    // in the file-count text.
                    activity.retryCount += qrCodeSyncFileInfo.sync_succ;
                    if (this.activity.retryCount > 0) {
                        this.activity.guideText.setVisibility(View.GONE);
                        this.activity.fileNumsLayout.setVisibility(View.VISIBLE);
                        this.activity.fileNumsText.setText(this.activity.getString(R.string.sendfile_file_nums, new Object[]{ this.activity.retryCount }));
                    }
                    // Failed paths are counted; with 2 failures the prompt shows the fail message
                    // with 2, after the count has been updated.
                    final int size = qrCodeSyncFileInfo.error_path_list.size();
                    if (size > 0) {
                        this.activity.promptText.setText(this.activity.getString(R.string.sendfile_file_nums_fail, new Object[]{ size }));
                        FadeAnimations.fadeInAndOut(this.activity.promptLayout);
                    }
                }
                break;
            }
            default: {
                break;
            }
            case 205: {
                this.activity.promptText.setText(R.string.sendfile_code_warning);
                FadeAnimations.fadeInAndOut(this.activity.promptLayout);
                break;
            }
            case 204: {
                // 204 only asks the activity to refresh its state.
                this.activity.refreshState();
                break;
            }
        }
    }
}
