/*
 * Shows a tab whose content area holds either a list of groups or the file list of one GroupInfo,
 * swapping them inside one container. onCreateView inflates the layout once and caches it, adding
 * a hidden MultiMenu to mainView, so setMainView must run before the first view creation.
 * onActivityCreated then gets the GlobalManager and shows the list. Opening a group's info screen
 * uses request code 1, and an OK result rebuilds the list.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.GroupInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.LockConstants;
import com.qihoo.yunpan.group.activity.GroupFileListLayout;
import com.qihoo.yunpan.group.activity.GroupInfoActivity;
import com.qihoo.yunpan.group.activity.GroupListView;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpan.phone.widget.MultiMenu;

/**
 * 共享横店的片段
 */
public class GroupFragment extends MainFragmentBase {
	/**
	 * 列表
	 */
	public static final int TYPE_ALL = 0;

	/**
	 * 详情
	 */
	public static final int TYPE_GROUP = 1;
	
	
	private static final int DEFAULT_TYPE = TYPE_GROUP;

	/** 当前的模式 */
	public int mode = TYPE_ALL;


	 /** 内容视图*/
    private View contentView;
    
	/** 主视图*/
    public MainView mainView;
    
    /** 多选操作栏 */
    public MultiMenu multiMenu;
    
    /** 列表容器 */
	private ViewGroup listContainer;
    
    
    /** 横店列表视图 */
	private GroupListView groupListView;

	/** 横店详情视图 */
	private GroupFileListLayout groupDetailView;
	
	/** 应用的 manager */
    private GlobalManager appManager;
	
	/**
	 * 显示横店列表或横店详情
	 * 
	 * @param data 横店，为 null 时显示列表
	 */
	public void showGroup(GroupInfo data) {
		// Null selects the list, anything else the detail view. Each call builds a new view and
		// clears the container first, so the container keeps exactly one child. listContainer is
		// set in onCreateView, which runs before onActivityCreated.
		if (data == null) {
        	groupListView = new GroupListView(getActivity(), appManager, this, null);
        	listContainer.removeAllViews();
        	listContainer.addView(groupListView);
        } else {
        	groupDetailView = new GroupFileListLayout(getActivity(), appManager, this, data, null);
        	listContainer.removeAllViews();
        	listContainer.addView(groupDetailView);
        	
        }
	}


	/**
	 * 设置主视图
	 * @param mainView 主视图
	 */
	public void setMainView(final MainView mainView) {
		this.mainView = mainView;
	}
	
	@Override
	public Object actionPerformed(int id, Object... objs) {
		// Only this event id with mode equal to TYPE_GROUP is handled here, by passing back to the
		// detail view and returning TRUE. Every other case returns LOCK_OBJECT_B.
		if (id == 65929217) {
			if (mode == TYPE_GROUP) {
				groupDetailView.onBackPressed();
				return Boolean.TRUE;
			}
		}

		return LockConstants.LOCK_OBJECT_B;
	}

	/**
	 * 打开横店详情界面
	 * @param siguleGroup 横店
	 */
	public void openGroupInfo(GroupInfo siguleGroup) {
		Intent intent = new Intent(getActivity(), GroupInfoActivity.class);
		intent.putExtra("group", siguleGroup);
		// Request code 1 is what onActivityResult checks for.
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onTabLeave() {
		if (groupDetailView != null)
			 groupDetailView.setMode(TYPE_ALL);
		// Leaving the tab resets the detail view's mode; always false, like the other tabs.
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// The fragment itself never consumes back.
		return false;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appManager = GlobalManager.getInstance();
        showGroup((GroupInfo) null);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A canceled result or another request code leaves the current view as it is.
    	if (requestCode == 1 && resultCode == Activity.RESULT_OK)
    		showGroup((GroupInfo) null);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View c;
	    // The cached view is reused. It is detached first because a View with a parent cannot be
	    // added again; addView would throw IllegalStateException.
	    if (contentView != null) {
            if (contentView.getParent() != null)
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            c = contentView;
        } else {
            //初始化界面
            c = inflater.inflate(R.layout.group, null, false);
            listContainer = (ViewGroup) c.findViewById(R.id.listContainer);

            multiMenu = new MultiMenu(getActivity());
			// Needs mainView from setMainView, or this throws NullPointerException. The menu
			// starts hidden.
			mainView.addView(multiMenu);
            multiMenu.setVisibility(View.GONE);
            contentView = c;
        }

	    return c;
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Only a detail view that has already been created receives onResume.
    	if (groupDetailView != null)
    		groupDetailView.onResume();
    }


}
