/*
 * Lists the user's groups in a pull-to-refresh list, with a loading animation shown in its place
 * while a reload flagged by reloadPending runs. The constructor wires the views and starts loading
 * through the group service. GroupListCallback fills the adapter, GroupRefreshListener reloads on
 * pull, and GroupItemClickListener opens a group. Static fields hold state that outlives any one
 * instance: reloadPending marks the next load, and selectedFile with scrollOffset remember the
 * last opened group.
 */
package com.qihoo.yunpan.group.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.group.adapter.GroupListAdapter;

public class GroupListView extends LinearLayout {

    private AnimationDrawable at;
    CoreManager manager;
    private Context context;
    private LinearLayout progressLayout;
    ListView listView;
    GroupListAdapter groupListAdapter;
    GroupActivity groupActivity;
    PullToRefreshListView pullToRefreshView;

    /**
     * The context must be a GroupActivity, because it is cast for opening groups. Progress is
     * shown only when reloadPending is set; otherwise the layout's own visibility stays until the
     * load returns.
     */
    public GroupListView(Context context, CoreManager core, AttributeSet attributeset) {
        super(context, attributeset);
        inflate(context, R.layout.group_grouplist, this);
        this.context = context;
        this.groupActivity = (GroupActivity) context;
        this.manager = core;
        initViews();
        if (reloadPending) {
            setDisplayMode(DisplayMode.Progress);
        }
        this.manager.getGroupService().loadGroups(loadCallback, reloadPending);
    }

    View.OnClickListener itemClickListener = new GroupItemClickListener(this);

    /**
     * The loading image's background must be an AnimationDrawable, or the cast fails.
     */
    private void initViews() {
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.group_list);
        pullToRefreshView.setOnRefreshListener(refreshListener);
        listView = pullToRefreshView.getRefreshableView();
        groupListAdapter = new GroupListAdapter(context, itemClickListener);
        listView.setAdapter(groupListAdapter);
        ImageView ivLoading = (ImageView) findViewById(R.id.progressBarLoading);
        at = (AnimationDrawable) ivLoading.getBackground();
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
    }

    com.handmark.pulltorefresh.library.OnRefreshListener refreshListener = new GroupRefreshListener(this);

    /**
     * StopRefreshRunnable closes the refresh indicator one second later rather than at once.
     */
    void stopRefreshing() {
        pullToRefreshView.postDelayed(new StopRefreshRunnable(this), 1000L);
    }

    /**
     * Static, so other code such as ExitGroupCallback can ask the next list built to reload;
     * GroupListCallback clears it on either outcome.
     */
    public static boolean reloadPending = false;
    final ResultCallback loadCallback = new GroupListCallback(this);

    /**
     * Both views are hidden first, then only the one for the mode is shown and the animation
     * started or stopped to match; any other value, such as null, leaves both hidden.
     */
    void setDisplayMode(DisplayMode mode) {
        ViewUtils.setVisibility(progressLayout, View.GONE);
        ViewUtils.setVisibility(pullToRefreshView, View.GONE);
        if (mode == DisplayMode.Grid) {
            ViewUtils.setVisibility(pullToRefreshView, View.VISIBLE);
            if (at != null && at.isRunning()) {
                at.stop();
            }
        } else if (mode == DisplayMode.Progress) {
            progressLayout.setVisibility(View.VISIBLE);
            if (at != null && !at.isRunning()) {
                at.start();
            }
        }
    }

    /**
     * Null is ignored, and any other argument must be an ApiException. A non-zero errno shows the
     * error manager's message for that code; otherwise a network-disabled toast appears.
     */
    void showErrorMessage(Object arg0) {
        if (arg0 != null) {
            ApiException exp = (ApiException) arg0;
            if (exp != null && exp.errorInfo != null && exp.errorInfo.errno != 0) {
                String error = manager.getErrorManager().getErrorMessage(String.valueOf(exp.errorInfo.errno), exp.errorInfo.errmsg);
                ViewUtils.showToast(context, error);
            } else {
                ViewUtils.showToast(context, R.string.network_disabled);
            }
        }
    }

    /**
     * Id and adapter position of the last opened group; a pull refresh sets it to null.
     */
    static Pair<String, Integer> selectedFile;
    /**
     * Top in pixels of the last clicked row, used to restore the scroll position.
     */
    static int scrollOffset = 0;

}
