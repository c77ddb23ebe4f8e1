/*
 * Shows a grid of six shortcut tiles whose icons and labels come from two parallel resource
 * arrays. onCreateView only inflates the layout and finds the grid. onActivityCreated sizes the
 * grid from the screen width, builds one GroupBrowseItem per icon, reads two feature flags,
 * attaches the adapter and click listener, and registers a download-complete receiver. onDestroy
 * unregisters that receiver.
 */
package com.qihoo.yunpan.fragment;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.http.ResponseCallback;

import java.util.ArrayList;

public class GroupBrowseFrag extends BaseFragment {
	
	private GridView gridView;
	
	/**
	 * iconIds and labelIds are parallel: onActivityCreated loops over iconIds and reads labelIds
	 * at the same index, so labelIds must be at least as long.
	 */
	private int[] iconIds = { R.drawable.space_btn_add_sl, R.drawable.space_btn_scan_sl,
            R.drawable.space_btn_camera_sl, R.drawable.space_btn_mygroup_sl,
            R.drawable.space_btn_time_sl, R.drawable.space_btn_sm_space_sl };
	
	private int[] labelIds = { R.string.groupfile_leidian, R.string.groupfile_group, R.string.groupfile_download,R.string.list_title_newcpulink_g002,
			R.string.list_title_sm_clouds_history, R.string.list_title_newcpulink_g005};
    ArrayList<GroupBrowseItem> items;
    public GroupBrowseAdapter adapter;

    Dialog loadingDialog;

    Intent pendingIntent = null;

    int columnWidth = 0;
    int screenWidth = 0;
    boolean hasLoadedGroups = false;

    ResponseCallback groupListCallback = new GroupBrowseListCallback(this);
    GroupBrowseItemClickListener itemClickListener = new GroupBrowseItemClickListener(this);
    /** Whether the ebook portal and the group tiles have been opened once (their NEW badges go). */
    boolean autoRefresh;
    boolean showHiddenFiles;

    /**
     * Both status methods re-read their flag from the app preferences on every call, defaulting to
     * false when it is absent.
     */
    void updateAutoStatus() {
        autoRefresh = app.getPreferences().getBoolean(AppConfig.NEW_FUNCTION_KEY, false);
    }

    void updateGroupStatus() {
        showHiddenFiles = app.getPreferences().getBoolean(AppConfig.NEW_GROUP_KEY, false);
    }

    DownloadCompleteReceiver downloadReceiver = null;
    private void registerDownloadReceiver() {
    	try {
            // Registers at most once, guarded by the null check. Registration also requires an API
            // level above Froyo, since DownloadManager arrived in API 9.
            if (activity != null && downloadReceiver == null
                    && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
                downloadReceiver = new DownloadCompleteReceiver(this);
                IntentFilter downloadIntent = new IntentFilter();
                downloadIntent.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                activity.registerReceiver(downloadReceiver, downloadIntent);
            }
        } catch (Exception e) {
            // Failures are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    private void unregisterDownloadReceiver() {
        try {
            if (activity != null && downloadReceiver != null) {
                activity.unregisterReceiver(downloadReceiver);
                // Clearing the field lets a later register call register again.
                downloadReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Handler handler = new Handler();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The whole setup is inside one try, and the empty catch drops any exception. A failure
		// part way leaves the later steps, including the adapter and the receiver, undone.
		try {
	        int pos = AppConfig.statusBarHeight;
	        int fix1 = (int) getResources().getDimension(R.dimen.line_x2);
	        int fix2 = (int) getResources().getDimension(R.dimen.line_x6);
	        int fix3 = (int) getResources().getDimension(R.dimen.line_x3);
	        screenWidth = activity.screenWidth;
	        // Column width is the screen width minus the status bar height, line_x2, line_x6 and
	        // four line_x3 gaps, divided by three. Example: 720 − 50 − 4 − 12 − 4×6 = 630, giving
	        // 210.
	        columnWidth = (screenWidth - pos - fix1 - fix2 - fix3 * 4) / 3;
	        loadingDialog = app.getNetworkHelper().createProgressDialog(activity, R.string.loading);
	        loadingDialog.setCanceledOnTouchOutside(true);
	
	        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
	        // The grid is two columns plus one gap wide and three columns plus two gaps high. With
	        // columnWidth 210 and a gap of 6, that is 426 by 642.
	        lp.width = columnWidth * 2 + fix3;
	        lp.height = columnWidth * 3 + fix3 * 2;
	        gridView.setLayoutParams(lp);
	        gridView.setHorizontalSpacing(fix3);
	        gridView.setVerticalSpacing(fix3);
	        gridView.setOnItemClickListener(itemClickListener);
	
	        items = new ArrayList<GroupBrowseItem>();
	        for (int i = 0; i < iconIds.length; i++) {
	            GroupBrowseItem item = new GroupBrowseItem(this);
	            item.titleRes = labelIds[i];
	            item.iconRes = iconIds[i];
	            items.add(item);
	        }
	
	        updateAutoStatus();
	        updateGroupStatus();
	        adapter = new GroupBrowseAdapter(this, activity);
	        gridView.setAdapter(adapter);
	
	        registerDownloadReceiver();
	        // Read from user preferences, defaulting to false.
	        hasLoadedGroups = app.getUserPreferences().getBoolean(AppConfig.GROUPS_LOADED, false);
		} catch (Exception e) {}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group_browse, null);
		gridView = (GridView) view.findViewById(R.id.gridview);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This is the class's only unregister point, matching the registration in
		// onActivityCreated.
		unregisterDownloadReceiver();
	}
	
}
