/*
 * Debug screen whose buttons run developer actions: logging out, opening the transfer and
 * downloaded lists, creating or deleting test files, viewing the in-memory log and emailing the
 * logcat file. One click handler dispatches every button by view id. The static flag
 * Logger.fileLogEnabled is the shared state behind a pair of on/off log buttons, and
 * refreshLogSwitch must run after each change so the visible button matches the flag.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.quatetia.FileGenerator;
import com.quatetia.DebugMemoryLogViewActivityActivity;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * 调试界面
 */
public class DebugActivity extends ActivityBase implements View.OnClickListener, ActionListener {
  
	/**
	 * Launches this screen with an explicit intent from any Context.
	 */
	public static void start(Context context) {
	     context.startActivity(new Intent(context, DebugActivity.class));
	}
	
	/**
	 * Only one of these two views is visible at a time, chosen by refreshLogSwitch from
	 * Logger.fileLogEnabled.
	 */
	private View turnOffLogView;
	private View turnOnLogView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_setting);
		 
        findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.btnTransferManager).setOnClickListener(this);
		findViewById(R.id.btnDownloaded).setOnClickListener(this);
		findViewById(R.id.log_info).setOnClickListener(this);
		findViewById(R.id.create_file).setOnClickListener(this);
		findViewById(R.id.delete_file).setOnClickListener(this);
		findViewById(R.id.send_local_log).setOnClickListener(this);
		// The same view also gets a long-click handler, separate from its click action in onClick.
		findViewById(R.id.send_local_log).setOnLongClickListener(new DebugLongClickListener(this));
		turnOffLogView = findViewById(R.id.turn_off_file_log);
		turnOnLogView = findViewById(R.id.turn_on_file_log);
		turnOffLogView.setOnClickListener(this);
		turnOnLogView.setOnClickListener(this);
		// Syncs the toggle with the current logging state before any click happens.
		refreshLogSwitch();
	}

	/**
	 * When logging is on, only "turn off" shows; when it is off, only "turn on" shows. The user
	 * can therefore only pick the opposite state.
	 */
	private void refreshLogSwitch(){
		if(Logger.fileLogEnabled){
			ViewUtils.setVisibility(turnOffLogView, View.VISIBLE);
			ViewUtils.setVisibility(turnOnLogView, View.GONE);
		}else {
			ViewUtils.setVisibility(turnOnLogView, View.VISIBLE);
			ViewUtils.setVisibility(turnOffLogView, View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {  
		case R.id.btnDownloaded:
			DownloadedListActivity.start(this);
			break;
		case R.id.btnTransferManager:
			// This activity is passed both as the Context and as the ActionListener. The value 2
			// is passed through as-is.
			TransferActivity.start(this, this, 2);
			break;
		case R.id.logout:
			CoreManager.getInstance().logout(v.getContext(), true);
			break;
		case R.id.delete_file:
			// deleteTestFiles returns how many files it removed, so 3 deletions toast "Deleted 3
			// files."
			int count = FileGenerator.deleteTestFiles();
			ViewUtils.showToast(this, "Deleted " + count + " files.");
			break;
		case R.id.create_file:
			new FileGenerator(this);
			break;
		case R.id.turn_off_file_log:
			// Visibility is not bound to the flag, so it must be refreshed by hand after each
			// change.
			Logger.setFileLogEnabled(false);
			refreshLogSwitch();
			break;
		case R.id.turn_on_file_log:
			Logger.setFileLogEnabled(true);
			refreshLogSwitch();
			break;
		case R.id.log_info:
			 DebugMemoryLogViewActivityActivity.launch(this);
			 break;
		case R.id.send_local_log:{
			Resources res = v.getResources();
			final String EMAIL_SUBJECT 			= res.getString(R.string.user_log_email_subject);
			final String EMAIL_RECEPIENT        = res.getString(R.string.user_log_email_recepient);
			final String EMAIL_ADDRESS_LIST     = "";
			// The subject joins the resource string and the log tag with ", ", and the file at
			// AppConfig.logcatFile is attached.
			ViewUtils.sendEmail(EMAIL_SUBJECT + ", " + ViewUtils.getLogTag(), EMAIL_ADDRESS_LIST, 
					EMAIL_RECEPIENT, AppConfig.logcatFile, v.getContext());
			break;
		}
		default:
			break;
		}
	}

	@Override
	public Object actionPerformed(int action, Object... params) {
		return null;
	}
}
