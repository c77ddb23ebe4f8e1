/*
 * Shows the signed-in user's groups in a list that switches between list, error and loading panes.
 * onCreate wires the title bar, list and create-group button, starts a GroupListLoaderThread and
 * queues handler message 111 unless one is already pending; onResume starts another loader through
 * refreshGroups. Locally loaded groups come back through updateList, which either shows them and
 * asks the server quietly or, when there are none, queues message 111 before asking. Server
 * replies go to groupListCallback, and clicks are routed through the debounced listener objects
 * that hold this activity.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.group.dao.GroupInfoDao;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupInfo;
import com.qihoo.yunpan.group.http.model.UserGroupList;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

import java.util.ArrayList;

public class GroupListActivity extends YunActivity {

	public static String TAG = GroupListActivity.class.getSimpleName();

	/**
	 * Message 111 is only sent after a hasMessages(111) check, so at most one copy waits in the
	 * queue.
	 */
	public Handler handler = new GroupListHandler(this) ;
	DebouncedClickListener clickListener = new GroupListClickListener(this) ;
	DebouncedItemClickListener itemClickListener = new GroupListItemClickListener(this) ;

	GroupListAdapter adapter ;
	private ListView listView ;
	private LinearLayout errorLayout ;
	private LinearLayout progressLayout ;
	private AnimationDrawable loadingAnimation;
	Intent launchIntent ;
	/**
	 * Backing list for the adapter; created empty in onCreate and replaced by the local list
	 * passed to updateList.
	 */
	ArrayList<GroupInfo> groups;
	private ResponseCallback<UserGroupList> groupListCallback = new GroupListCallback(this);
	/**
	 * Hides all three panes first so exactly one is visible; the loading animation runs only while
	 * the progress pane shows and is stopped on leaving it.
	 */
	void showState(GroupListState state){
		listView.setVisibility(View.GONE) ;
		errorLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		if (state == GroupListState.List) {
			listView.setVisibility(View.VISIBLE);

			if (loadingAnimation!=null && loadingAnimation.isRunning()) 
				loadingAnimation.stop() ;

		} else if (state == GroupListState.Error) {

			errorLayout.setVisibility(View.VISIBLE);

			if (loadingAnimation != null && loadingAnimation.isRunning())
				loadingAnimation.stop();

		}else if(state == GroupListState.Progress){

			progressLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && !loadingAnimation.isRunning())
				loadingAnimation.start();
		}
	}

	/**
	 * The isLoadLocal flag separates a local cache result, which decides how to contact the
	 * server, from a server result, which only reaches the adapter.
	 */
	void updateList(ArrayList<GroupInfo> list, boolean isLoadLocal) {
		if (isLoadLocal) {

			groups = list;
			// With no cached groups nothing can be listed yet, so the server request also queues
			// message 111.
			if (groups.isEmpty()) {
				requestGroupList(true);
			} else {
				adapter.setGroups(groups);
				adapter.notifyDataSetChanged();
				showState(GroupListState.List);
				// Cached groups are shown at once and the server is asked again without queuing
				// message 111.
				requestGroupList(false);
			}
		} else {
			// A server result is handed to the adapter only; the groups field keeps the local
			// list.
			adapter.setGroups(list) ;
		}
	}

	private void requestGroupList(boolean needShowError) {

 		if (needShowError&&!handler.hasMessages(111)) {
 			handler.sendEmptyMessage(111) ;
		}
		// The request runs asynchronously; its result arrives in groupListCallback, not here.
		GroupHttpHelper.getUserMaxGroupCid(this, groupListCallback);
	}

	GroupInfoDao groupDao;
	private void getActivity(){

		((TextView)findViewById(R.id.title_bar_title)).setText(R.string.title_mygroup);
		
		Button rightButton = (Button)findViewById(R.id.button_title_bar_back);
		rightButton.setBackgroundResource(R.drawable.json_share_back_nomal);
		rightButton.setOnClickListener(clickListener);
		
		Button refreshButton = (Button)findViewById(R.id.button_title_bar_right);
		refreshButton.setBackgroundResource(R.drawable.jf_title_bar_refresh_img);
		refreshButton.setOnClickListener(clickListener);
		
		findViewById(R.id.button_title_bar_other).setVisibility(View.GONE);
		((Button)findViewById(R.id.button_title_bar_right_img)).setVisibility(View.GONE);	
		
		listView = (ListView)findViewById(R.id.group_listview);
		adapter = new GroupListAdapter(this, groups) ;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener) ;
		
		//创建群按钮
		findViewById(R.id.button_create_group).setOnClickListener(clickListener);

		errorLayout = (LinearLayout)findViewById(R.id.error_layout) ;
		loadingAnimation = (AnimationDrawable)((ImageView)findViewById(R.id.images_loading)).getBackground() ;
		progressLayout=(LinearLayout)findViewById(R.id.progress_layout);
	}

	void refreshGroups(){

		handler.hasMessages(111);

		GroupListLoaderThread thread = new GroupListLoaderThread(this); 
		thread.start();
	}

	String userCqid = "" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_list_view);

		// Snapshot of the current cqid taken once at creation; later changes to AppConfig do not
		// update it.
		userCqid = AppConfig.currentCqid ;

		groupDao = app.getGroupDao() ;

		groups = new ArrayList<GroupInfo>() ;
		
	    ((TextView)findViewById(R.id.title_bar_title)).setText(R.string.title_mygroup);
			
		Button rightButton = (Button)findViewById(R.id.button_title_bar_back);
		rightButton.setBackgroundResource(R.drawable.json_share_back_nomal);
		rightButton.setOnClickListener(clickListener);
			
		Button refreshButton = (Button)findViewById(R.id.button_title_bar_right);
		refreshButton.setBackgroundResource(R.drawable.jf_title_bar_refresh_img);
		refreshButton.setOnClickListener(clickListener);
			
		findViewById(R.id.button_title_bar_other).setVisibility(View.GONE);
		((Button)findViewById(R.id.button_title_bar_right_img)).setVisibility(View.GONE);

		listView = (ListView)findViewById(R.id.group_listview);
		adapter = new GroupListAdapter(this, groups) ;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener) ;

		//创建群按钮
		findViewById(R.id.button_create_group).setOnClickListener(clickListener);

		errorLayout = (LinearLayout)findViewById(R.id.error_layout) ;
		loadingAnimation = (AnimationDrawable)((ImageView)findViewById(R.id.images_loading)).getBackground() ;
		progressLayout=(LinearLayout)findViewById(R.id.progress_layout);

		// The loader thread runs off the main thread, and message 111 is queued right after unless
		// already pending.
		new GroupListLoaderThread(this).start() ;

		if (!handler.hasMessages(111)) 
			handler.sendEmptyMessage(111) ;	
	}

	@Override
	protected void onDestroy() {
		// Clears the button held by the app object before the activity is torn down.
		app.setButton((Button)null) ;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume also runs after onCreate, so a fresh launch starts the loader thread twice.
		refreshGroups() ;
	}


}
