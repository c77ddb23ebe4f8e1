/*
 * Shows a dialog-like tip screen with the app's version name, a settings button and a cancel
 * button. The settings button has its own listener, while the backdrop and the cancel button share
 * one dismiss listener. The three listeners are built once as fields with this activity, and
 * finishActivity gives them a static way to close it through finishIfAlive.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.groupshare.app.BaseActivity;

import com.qihoo360.groupshare.main.DismissClickListener;
import com.qihoo360.groupshare.main.DialogClickListener;
import com.qihoo360.groupshare.main.SettingClickListener;
import com.qihoo360.groupshare.utils.AppUtils;

public class AppDetailsSettingsTipActivity extends BaseActivity {

    private final View.OnClickListener dismissListener = new DismissClickListener(this);
    private final View.OnClickListener dialogListener = new DialogClickListener(this);
    private final View.OnClickListener settingListener = new SettingClickListener(this);
    
    public static void finishActivity(AppDetailsSettingsTipActivity activity) {
        activity.finishIfAlive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qihoo_fc_app_details_settings_tip_activity);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.qihoo_fc_root_view).setOnClickListener(dismissListener);
        findViewById(R.id.qihoo_fc_dialog_view).setOnClickListener(dialogListener);
        ((TextView)findViewById(R.id.qihoo_fc_app_version_name)).setText(AppUtils.getVersionName(this));
        findViewById(R.id.qihoo_fc_setting_btn).setOnClickListener(settingListener);
        findViewById(R.id.qihoo_fc_cancel_btn).setOnClickListener(dismissListener);
    }

    /**
     * Checks isFinishing first, so that repeated dismiss taps, say on the backdrop and then on the
     * cancel button, call finish only once.
     */
    private void finishIfAlive() {
        if(!this.isFinishing()) {
            this.finish();
        }
    }
}
