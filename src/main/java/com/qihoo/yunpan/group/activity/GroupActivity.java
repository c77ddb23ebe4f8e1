/*
 * Hosts the group screen, which starts in a progress state and then holds either the list of all
 * groups or one group's file list in a single container, with a matching title. displayMode
 * decides whether back and the title bar's left zone finish the activity or go to the current file
 * list's onBackPressed; in MODE_DETAIL, currentGroupView must already exist. Group details open in
 * GroupInfoActivity for a result, and an OK result rebuilds the group list. Resuming the activity
 * refreshes the open file list.
 */
package com.qihoo.yunpan.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.widget.MultiMenu;

public class GroupActivity extends ActivityBase implements View.OnClickListener{
	private static final int REQUEST_GROUP_INFO = 1;
	public static final int MODE_HOME = 0;
	public static final int MODE_DETAIL = 1;

	public MultiMenu multiMenu;

	public int displayMode = MODE_HOME;
	private ViewGroup rootView;

	private ViewGroup listContainer;
	private LinearLayout progressLayout;
	private TextView titleView;
	private AnimationDrawable loadingAnim;
	private GroupListView groupListView;
	private GroupFileListView currentGroupView;
	private CoreManager groupManager;

	public static void start(Context context) {
		Intent intent = new Intent(context, GroupActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing the bundle before super.onCreate means nothing saved is restored, so the page
		// is always rebuilt from scratch.
		if(savedInstanceState != null){
			savedInstanceState.clear();
		}

		super.onCreate(savedInstanceState);
		rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.group, null, false);
		setContentView(rootView);
		initViews();

		groupManager = CoreManager.getInstance();

		// The progress state set here is replaced at once, because showGroup switches to the list
		// state before building its view.
		showState(PageState.Progress);
		showGroup((Group)null);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.left_zone).setOnClickListener(this);

		listContainer = (ViewGroup) findViewById(R.id.listContainer);

		multiMenu = new MultiMenu(this);
		rootView.addView(multiMenu);
		multiMenu.setVisibility(View.GONE);

		// The progress image's background must be an AnimationDrawable, which showState starts and
		// stops.
		loadingAnim = (AnimationDrawable) ((ImageView)findViewById(R.id.progressBarLoading)).getBackground();
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the file list refreshes on resume; the group list is rebuilt only on creation or
		// after an OK result from group info.
		if(currentGroupView != null){
			currentGroupView.refresh();
		}
	}

	public void showGroup(Group g){
		showState(PageState.List);

		// A null group means the list of all groups. Each call builds a fresh view and replaces
		// whatever the container held.
		if(g == null){
			titleView.setText(R.string.main_group);
			groupListView = new GroupListView(this,groupManager,null);
			listContainer.removeAllViews();
			listContainer.addView(groupListView);
		}else{
			titleView.setText(g.name);
			currentGroupView = new GroupFileListView(this,groupManager,g,null);
			listContainer.removeAllViews();
			listContainer.addView(currentGroupView);
		}
	}

	@Override
	public void onBackPressed() {
		if(displayMode == MODE_DETAIL){
			currentGroupView.onBackPressed();
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_zone:
				if(displayMode == MODE_DETAIL){
					currentGroupView.onBackPressed();
				}else{
					finish();
				}
				break;
		}
	}


	private void showState(PageState state) {
		// Both panes are hidden first, so exactly one of them is visible afterwards.
		listContainer.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);

		if (state == PageState.List) {
			listContainer.setVisibility(View.VISIBLE);

			if (loadingAnim != null && loadingAnim.isRunning()) {
				loadingAnim.stop();
			}
		} else if (state == PageState.Progress) {
			progressLayout.setVisibility(View.VISIBLE);

			if (loadingAnim != null && !loadingAnim.isRunning()) {
				loadingAnim.start();
			}
		}
	}

	public void openGroupInfo(Group group) {
		Intent intent = new Intent(this,GroupInfoActivity.class) ;
		intent.putExtra("group",group) ;
		startActivityForResult(intent,REQUEST_GROUP_INFO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the user backing out, leaves the current view as it is.
		if(requestCode == REQUEST_GROUP_INFO && resultCode == RESULT_OK){
			showGroup((Group)null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
