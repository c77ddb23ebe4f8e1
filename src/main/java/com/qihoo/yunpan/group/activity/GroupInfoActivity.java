/*
 * Shows the details of one group, passed in the launching intent under "group", and offers a way
 * to leave it. The header image and name come straight from that Group, while the server load
 * started in onCreate reports back through GroupInfoCallback; onInfoLoaded handles the error case
 * with a toast. The exit button opens a two-button confirmation dialog whose handlers receive this
 * activity.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

public class GroupInfoActivity extends ActivityBase implements View.OnClickListener {

	CoreManager groupManager;
	Group group;
	ResultCallback infoListener = new GroupInfoCallback(this);
	ResultCallback exitListener = new ExitGroupCallback(this);

	TextView capacityView, introduceView, noticeView, creatorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing the bundle keeps super.onCreate from restoring saved state, so views are always
		// built fresh.
		if(savedInstanceState != null){
			savedInstanceState.clear();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_info);
		groupManager = CoreManager.getInstance();

		// initViews and loadGroupInfo both read this group, so it is fetched before either runs.
		group = (Group) getIntent().getSerializableExtra("group");

		initViews();
		groupManager.getGroupService().loadGroupInfo(infoListener, group);
	}

	private void initViews() {
		((TextView) findViewById(R.id.title)).setText(R.string.group_details);
		findViewById(R.id.left_zone).setOnClickListener(this);

		findViewById(R.id.btnExitGroup).setOnClickListener(this);

		ImageView iv_head = (ImageView)findViewById(R.id.iv_head);
		// The group's description field is what the image loader receives as the header image URI.
		ImageLoader.getInstance().displayImage(group.description, iv_head);

		TextView tv_username = (TextView) findViewById(R.id.tv_groupname);
		tv_username.setText(group.name);

		capacityView = (TextView) findViewById(R.id.tv_capacity);
		introduceView = (TextView) findViewById(R.id.groupIntroduce);
		noticeView = (TextView) findViewById(R.id.groupNotice);
		creatorView = (TextView) findViewById(R.id.groupCreator);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_zone:
				finish();
				break;
			case R.id.btnExitGroup:
				confirmExit();
				break;
		}
	}

	/**
	 * Any non-null result is taken to be an ApiException. A nonzero errno is translated into a
	 * message; otherwise a network problem is reported.
	 */
	final void onInfoLoaded(Object result) {
		if (result != null) {
			ApiException error = (ApiException) result;
			if (error != null && error.errorInfo != null && error.errorInfo.errno != 0) { // is error info
				String errMsg = groupManager.getErrorTranslator().translate(String.valueOf(error.errorInfo.errno), error.errorInfo.errmsg);
				ViewUtils.showToast(this, errMsg);
			} else {
				ViewUtils.showToast(this, R.string.network_disabled);
			}
		}
	}

	Dialog exitDialog;
	DialogInterface.OnClickListener exitDialogListener = new DismissDialogListener(this);

	private void confirmExit() {
		DialogHelper helper = new DialogHelper();

		exitDialog = helper.showDoubleVerticalDialog(
				this,
				-1,
				getString(R.string.prompt),
				getString(R.string.group_exit_prompt),
				R.string.group_exit,
				new ConfirmClickListener(this),
				R.string.cancel,
				new CloseDialogListener(this),
				true,
				"",
				0);

		exitDialog.show();
	}


}
