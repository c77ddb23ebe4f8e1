/*
 * Shows and edits the settings of one group named by the "gid", "gcid" and "gname" intent extras.
 * onCreate binds the views, shows a loading dialog and asks the server for the group's details
 * through GroupHttpHelper.getGroupInfo; GroupInfoCallback receives the reply and can pass the
 * GroupInfo to bindGroupInfo. bindGroupInfo fills in remark, member count, first announcement,
 * storage usage and the action button, which reads "quit" unless the group's cqid matches the
 * current user's. Click, dialog and network handling live in separate listener and callback
 * classes that hold this activity and call back into its package-private fields and show-dialog
 * methods.
 */
package com.qihoo.yunpan.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.group.dao.GroupInfoDao;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.Disbanded;
import com.qihoo.yunpan.group.http.model.GroupInfo;
import com.qihoo.yunpan.group.http.model.GroupInfoByGid;
import com.qihoo.yunpan.group.http.model.MemberQuit;
import com.qihoo.yunpan.group.http.model.SignInSize;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.DialogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class GroupSettingActivity extends YunActivity {

    /**
     * Overwritten in onCreate from intent extras, so they are null when an extra is missing.
     */
    String groupId = "";
    String groupCid = "";
    String groupName = "";
    String groupCqid = "";
    TextView remarkView;
    TextView announcementView;
    Button actionButton;

    boolean autoRefresh = true ;

    GroupInfoDao groupDao;
    ProgressBar usageProgress;
    TextView usageText;
    TextView memberCountView;
    LinearLayout headerLayout;
    Dialog loadingDialog;
    Dialog errorDialog;
    Dialog disbandDialog;
    Dialog quitDialog;
    Dialog confirmDialog;
    Dialog resultDialog;
    View blankView;

    /**
     * 四舍五入
     */
    private static double roundHalfUp(double value) {
        // new BigDecimal(double) keeps the exact binary value, and HALF_UP scale 0 rounds ties
        // upward: 2.5 gives 3, 1.49 gives 1; the result passes through float before widening back
        // to double.
        BigDecimal decimal = new BigDecimal(value);
        decimal = decimal.setScale(0, RoundingMode.HALF_UP);
        return decimal.floatValue();
    }

    ResponseCallback<GroupInfoByGid> groupInfoCallback = new GroupInfoCallback(this);

    private void showErrorDialog(int errorCode, String errorMsg) {

        app.getDialogHelper();
        // Only builds and stores errorDialog; it is not shown here.
        errorDialog = DialogUtils.createAlertDialog(this, -1, errorCode, errorMsg, R.string.ok,new DismissDialogListener(this));
    }

    void bindGroupInfo(GroupInfo group) {

        // Any exception while binding is printed and the views not yet reached keep their previous
        // text.
        try {
            if (group != null) {
                groupCqid = group.cqid;
                // An empty remark shows the placeholder string instead of blank text.
                if (group.remark.equals("")) {
                    remarkView.setText(R.string.no_groups_remark_ren);

                } else {
                    remarkView.setText(group.remark);

                }
                memberCountView.setText(group.user_count + getString(R.string.t_user_count_ren));
                // Only the first announcement is used; with an empty list the announcement view is
                // left unchanged, and empty content falls back to the placeholder.
                if (!group.announcement.isEmpty()) {
                    announcementView.setText(group.announcement.get(0).content);
                    if (group.announcement.get(0).content.equals(""))
                        announcementView.setText(R.string.no_groups_remark_ren);
                    else
                        announcementView.setText(group.announcement.get(0).content);

                }
                // The group owner sees the disband label, any other member the quit label.
                if(!groupCqid.equals(AppConfig.getCqid()))
                    actionButton.setText(getString(R.string.group_quit));
                else
                    actionButton.setText(getString(R.string.dismiss_group));

                if (group.fs_attribute != null) {
                    // Both sizes are cast to double first so the division is not integer division:
                    // used 300, total 1000 gives 0.3.
                    double per = (double) group.fs_attribute.used_size
                            / (double) group.fs_attribute.total_size;
                    // Math.rint rounds to the nearest whole number with ties going to the even
                    // one, so 0.3 gives 30 and 0.125 gives 12 rather than 13.
                    double result = Math.rint(per * 100);//四舍五入
                    usageProgress.setProgress((int) result);
                    StringBuffer sbf = new StringBuffer("");
                    sbf.append(formatSize(group.fs_attribute.used_size));
                    // Joins used and total with the platform path separator, for example
                    // "2KB/1GB".
                    sbf.append(File.separator);
                    sbf.append(formatSize( group.fs_attribute.total_size));
                    usageText.setText(sbf.toString());
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Formats a byte count as B, KB, MB or GB.
     */
    static String formatSize(long bSize) {
        // The "##" pattern prints the already rounded value with no decimals and no grouping.
        DecimalFormat df = new DecimalFormat("##");
        String sLevel = "B";
        double lSize = bSize;
        // Thresholds are powers of 1024; a value is divided by the unit of its band and rounded
        // half up, so 1536 gives 1.5, then 2, then "2KB", while 1048575 rounds up to "1024KB"
        // because the band is chosen before rounding.
        if (lSize < 1024) {
            sLevel = "B";
            lSize = roundHalfUp(lSize);
        } else if (lSize < 1048576) {
            sLevel = "KB";
            lSize = roundHalfUp(lSize / 1024d);
        } else if (lSize < 1073741824) {
            sLevel = "MB";
            lSize = roundHalfUp(lSize / 1048576d);
        } else {
            sLevel = "GB";
            lSize = roundHalfUp(lSize / 1073741824d);
        }
        return df.format(lSize) + sLevel;
    }

    private void getActivity() {

        loadingDialog = app.getDialogHelper().createLoadingDialog(this,
                R.string.activity_group_setting_loading);

        groupDao = app.getGroupDao();

        ((TextView) findViewById(R.id.title_bar_title))
                .setText(R.string.activity_group_setting_title);
        Button backButton = (Button) findViewById(R.id.button_title_bar_back);
        backButton.setBackgroundResource(R.drawable.json_share_back_nomal);
        backButton.setOnClickListener(clickListener);
        findViewById(R.id.button_title_bar_right).setVisibility(View.GONE);
        findViewById(R.id.linearlayout_group_setting_member).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.group_setting_group_name))
                .setText(groupName);

        usageProgress = (ProgressBar) findViewById(R.id.seekbar_group_setting_usage);
        usageText = (TextView) findViewById(R.id.textview_group_setting_usage_text);
        memberCountView = (TextView) findViewById(R.id.group_setting_member_text);
        remarkView = (TextView) findViewById(R.id.group_setting_remark_text);
        announcementView = (TextView) findViewById(R.id.group_setting_announcement_text);
        headerLayout = (LinearLayout) findViewById(R.id.group_setting_header);
        actionButton = (Button) findViewById(R.id.button_group_setting_action);
        findViewById(R.id.linearlayout_group_setting_edit_remark).setOnClickListener(clickListener);
        findViewById(R.id.linearlayout_group_setting_edit_announcement).setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);


    }

    /**
     * Shared by every clickable view in the layout; the listener tells the views apart.
     */
    DebouncedClickListener clickListener = new GroupSettingClickListener(this);

    /**
     * Asks the owner to confirm disbanding; confirming goes to DisbandConfirmListener and
     * cancelling to CancelDialogListener.
     */
    void showDisbandDialog() {
        app.getDialogHelper();
        disbandDialog = DialogUtils.createConfirmDialog(this,
                -1, groupName, getString(R.string.dialog_disband_message),
                R.string.dialog_disband_btn, new DisbandConfirmListener(this), R.string.cancel,
                new CancelDialogListener(this));

        disbandDialog.show();
    }

    /**
     * Same dialog shape as disbanding but with the quit text and ConfirmProgressListener as the
     * confirm action.
     */
    void showQuitDialog() {
        app.getDialogHelper();
        quitDialog = DialogUtils.createConfirmDialog(this,
                -1, groupName, getString(R.string.dialog_quit_message),
                R.string.dialog_quit_btn, new ConfirmProgressListener(this), R.string.cancel,
                new CancelDialogListener(this));
        quitDialog.show();
    }

    /**
     * Second confirmation step titled for disbanding; ConfirmOperationListener handles the confirm
     * button.
     */
    void showConfirmDialog() {

        app.getDialogHelper();
        confirmDialog = DialogUtils.createConfirmDialog(this,
                -1, getString(R.string.dialog_disband_group_title), getString(R.string.dialog_confirm_message),
                R.string.dialog_confirm_btn, new ConfirmOperationListener(this), R.string.cancel,
                new CancelDialogListener(this));

        confirmDialog.show();
    }


    /**
     * Callbacks for the quit, disband and sign-in-size requests, each holding this activity to
     * update it with the server reply.
     */
    ResponseCallback<MemberQuit> quitCallback = new QuitGroupCallback(this);
    ResponseCallback<Disbanded> disbandCallback = new DisbandGroupCallback(this);

    ResponseCallback<SignInSize> signInSizeCallback = new SignInCallback(this);

    /**
     * Builds resultDialog with the given title and message; the caller shows it.
     */
    void showMessageDialog(int titleRes, String message) {
        // A null listener on the positive button means pressing it only dismisses the dialog.
        resultDialog = new AlertDialog.Builder(this).setTitle(titleRes).setMessage(message)
                .setPositiveButton(R.string.ok, null).create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.group_setting);

        Intent intent = getIntent();

        groupId = intent.getStringExtra("gid");
        groupCid = intent.getStringExtra("gcid");
        groupName = intent.getStringExtra("gname");

        loadingDialog = app.getDialogHelper().createLoadingDialog(this, R.string.activity_group_setting_loading);

        groupDao = app.getGroupDao();

        ((TextView) findViewById(R.id.title_bar_title))
                .setText(R.string.activity_group_setting_title);
        Button backButton = (Button) findViewById(R.id.button_title_bar_back);
        backButton.setBackgroundResource(R.drawable.json_share_back_nomal);
        backButton.setOnClickListener(clickListener);
        findViewById(R.id.button_title_bar_right).setOnClickListener(clickListener);
        findViewById(R.id.linearlayout_group_setting_member).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.group_setting_group_name))
                .setText(groupName);
        blankView = findViewById(R.id.group_setting_blank);

        usageProgress = (ProgressBar) findViewById(R.id.seekbar_group_setting_usage);
        usageText = (TextView) findViewById(R.id.textview_group_setting_usage_text);
        memberCountView = (TextView) findViewById(R.id.group_setting_member_text);
        remarkView = (TextView) findViewById(R.id.group_setting_remark_text);
        announcementView = (TextView) findViewById(R.id.group_setting_announcement_text);
        headerLayout = (LinearLayout) findViewById(R.id.group_setting_header);
        actionButton = (Button) findViewById(R.id.button_group_setting_action);
        findViewById(R.id.linearlayout_group_setting_edit_remark).setOnClickListener(clickListener);
        findViewById(R.id.linearlayout_group_setting_edit_announcement).setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);

        // The loading dialog stays up until the group-info request completes in groupInfoCallback.
        loadingDialog.show();

        // groupCid and groupId come straight from the intent extras read above.
        GroupHttpHelper.getGroupInfo(this, groupInfoCallback, groupCid, groupId);
    }


}
