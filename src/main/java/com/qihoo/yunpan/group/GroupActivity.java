/*
 * Shows the group home list and switches between list, loading and error views. onCreate binds the
 * views and queues message 111 to GroupActivityHandler. onResume asks GroupHttpHelper for the
 * group list and hands the answer to HotGroupCallback. The handler, listeners and callbacks each
 * hold this activity and work on its package-private fields, such as groupList, groupAdapter and
 * setViewState. The "from" extra decides whether the tips block or the plain empty text is shown.
 */
package com.qihoo.yunpan.group;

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
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.db.group.dao.GroupInfoDao;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.ApplyJoin;
import com.qihoo.yunpan.group.http.model.GroupInfo;
import com.qihoo.yunpan.group.http.model.HotGroupList;
import com.qihoo.yunpan.listener.DebouncedClickListener;

import java.util.ArrayList;

public class GroupActivity extends YunActivity {

    GroupInfoDao groupDao;
    AsyncImageLoader listLoader;
    LinearLayout loadingLayout;
    LinearLayout errorLayout;
    private TextView emptyText;
    ArrayList<GroupInfo> groupList;
    ListView groupListView;
    GroupListAdapter groupAdapter;
    AnimationDrawable loadingAnim;
    public Handler handler = new GroupActivityHandler(this);
    ResponseCallback<HotGroupList> hotGroupCallback = new HotGroupCallback(this);
    DebouncedClickListener clickListener = new GroupClickListener(this);
    /**
     * Filled in onCreate from the "from" extra. It can be null, so the check in getActivity tests
     * for null first.
     */
    String fromSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_list);
        fromSource = getIntent().getStringExtra("from");
        // The DAO is made before getActivity and before the first handler message, so later
        // handler code can use it.
        groupDao = new GroupInfoDao(this);
        getActivity();
        // The hasMessages check keeps a second message 111 from being queued while one is still
        // waiting.
        if (!handler.hasMessages(111)) {
            handler.sendEmptyMessage(111);
        }
    }

    /**
     * Stored for other code to attach. Nothing in this class binds it to a view.
     */
    View.OnClickListener viewClickListener = new ApplyJoinClickListener(this);

    private void getActivity() {
        ((TextView) findViewById(R.id.txtBarTitle)).setText(R.string.group_home);
        Button btnBarBack = (Button) findViewById(R.id.btnBarBack);
        btnBarBack.setBackgroundResource(R.drawable.back);
        btnBarBack.setOnClickListener(clickListener);
        ((Button) findViewById(R.id.network_setting)).setOnClickListener(clickListener);
        findViewById(R.id.new_folder).setVisibility(View.GONE);
        emptyText = (TextView) findViewById(R.id.group_tips_text);
        groupListView = (ListView) findViewById(R.id.group_list);
        groupAdapter = new GroupListAdapter(GroupActivity.this, groupList);
        groupListView.setAdapter(groupAdapter);
        findViewById(R.id.network_setting).setOnClickListener(clickListener);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        loadingAnim = (AnimationDrawable) ((ImageView) findViewById(R.id.load_progress)).getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        LinearLayout tipsLayout = (LinearLayout) findViewById(R.id.group_tips_layout);
        // Opened from GroupListActivity, the screen shows the plain empty text in place of the
        // tips block. Any other source, including no source at all, shows the tips.
        if (fromSource != null && fromSource.equals(GroupListActivity.TAG)) {
            tipsLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for join requests. It keeps this activity so it can update the screen.
     */
    ResponseCallback<ApplyJoin> applyJoinCallback = new GroupJoinCallback(this);

    /**
     * All three panels are hidden first, so at most one is visible afterwards. Any state other
     * than the three tested leaves all of them hidden.
     */
    void setViewState(GroupViewState state) {
        groupListView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (state == GroupViewState.List) {
            groupListView.setVisibility(View.VISIBLE);
            // The animation is stopped when leaving the loading state, so it does not keep running
            // behind the list or error view.
            if (loadingAnim != null && loadingAnim.isRunning()) {
                loadingAnim.stop();
            }
        } else if (state == GroupViewState.Error) {
            errorLayout.setVisibility(View.VISIBLE);
            if (loadingAnim != null && loadingAnim.isRunning()) {
                loadingAnim.stop();
            }
        } else if (state == GroupViewState.Progress) {
            loadingLayout.setVisibility(View.VISIBLE);
            // The isRunning check avoids restarting the animation when the loading state is set
            // twice.
            if (loadingAnim != null && !loadingAnim.isRunning()) {
                loadingAnim.start();
            }
        }
    }

    GroupInfo currentGroup;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first time right after onCreate,
        // so the list is fetched again each time.
        GroupHttpHelper.getGroup_list(this, hotGroupCallback);
    }
}
