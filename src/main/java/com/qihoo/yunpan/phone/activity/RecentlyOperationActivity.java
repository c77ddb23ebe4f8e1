/*
 * Shows recently operated files in a list with pinned group headers. onCreate builds the views,
 * registers with the node manager, requests the recent nodes and shows a progress animation. The
 * reply reaches actionPerformed, which passes the nodes to showOperations. Each node becomes a
 * FileEntry whose group is chosen by whether its timestamp falls within the past seven days; the
 * adapter gets the new list and a footer shows the count. showState leaves one of list, empty text
 * or progress visible and starts or stops the animation to match.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileEntry;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.RecentFileAdapter;
import com.qihoo.yunpan.phone.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class RecentlyOperationActivity extends ActivityBase implements View.OnClickListener, ActionListener {

    private LinearLayout progressBar;

    private PinnedHeaderListView listView;

    private RecentFileAdapter adapter;
    List<FileEntry> items;

    private TextView emptyText;

    private TextView fileCountText;

    /**
     * Passed as the second argument of loadRecentlyNodes.
     */
    private final int requestCode2 = 101;
    private CoreManager accountManager;
    private AnimationDrawable progressAnimation;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, RecentlyOperationActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Emptying the bundle before super.onCreate means no saved view or fragment state is
        // restored; the list is always reloaded.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recently_operation);
        // Must exist before initViews, which builds the adapter from it.
        items = new ArrayList<FileEntry>();
        initViews();

        accountManager = CoreManager.getInstance();
        // Registration is needed for the node manager's reply to reach actionPerformed; onDestroy
        // removes it.
        accountManager.getNodeManager().addListener(this);
        accountManager.getNodeManager()
                .loadRecentlyNodes(0, requestCode2, null, null);

        // The progress state stays until a non-null reply arrives.
        showState(ListViewState.Progress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountManager != null && !accountManager.isReleased()) {
            accountManager.getNodeManager().removeListener(this);
        }
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.more_upload);
        findViewById(R.id.left_zone).setOnClickListener(this);

        emptyText = (TextView) findViewById(R.id.empty);

        // The loading image's background must be an AnimationDrawable, or this cast throws.
        progressAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.progressBarLoading))
                .getBackground();
        progressBar = (LinearLayout) findViewById(R.id.progress_bar);
        listView = (PinnedHeaderListView) findViewById(R.id.listView);
        LinearLayout footView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.frag_filelist_footer, null);
        fileCountText = (TextView) footView.findViewById(R.id.file_count_textview);
        // Added as a non-selectable footer before setAdapter, which older Android versions require
        // for footers.
        listView.addFooterView(footView, null, false);
        adapter = new RecentFileAdapter(this, items);
        listView.setAdapter(adapter);
        // The adapter also serves as the scroll listener.
        listView.setOnScrollListener(adapter);
        listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.recently_operation_list_item_title, listView, false));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.left_zone:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object actionPerformed(int requestCode, Object... values) {
        Object result = null;
        switch (requestCode) {
            // A null list returns TRUE without touching the views, so progress stays visible; any
            // other code returns null.
            case 65732621:
                ArrayList<FileNode> recentOperations = (ArrayList<FileNode>) values[0];
                if (recentOperations == null) {
                    return Boolean.TRUE;
                }
                showOperations((ArrayList<FileNode>) values[0]);
                break;
        }

        return result;
    }

    private void showOperations(ArrayList<FileNode> recentOperations) {

        if (adapter != null) {
            // An empty reply shows the empty state with the no-content text; nothing is built in
            // that case.
            if (recentOperations.isEmpty()) {
                showState(ListViewState.Empty);
                emptyText.setText(R.string.no_content);
            } else {
                showState(ListViewState.List);

                buildItems(recentOperations);
            }
        }
    }

    private void buildItems(ArrayList<FileNode> recentOperations) {
        // A fresh list is built on every reply and handed to the adapter through setItems,
        // replacing the one created in onCreate.
        items = new ArrayList<FileEntry>();
        int len = recentOperations.size();
        for (int i = 0; i < len; i++) {
            FileEntry file = new FileEntry();
            FileNode fileNode = recentOperations.get(i);
            file.setFileNode(fileNode);
            // nv is turned into text and cut to 13 digits, read as milliseconds; e.g.
            // 1500000000000123 becomes 1500000000000.
            String time = "" + fileNode.nv;
            // 只取前13位（毫秒时间戳）
            if (time.length() > 13) {
                time = time.substring(0, 13);
            }
            // 604800000 ms is 7 × 24 × 3600 × 1000, so nodes younger than seven days get the
            // recent group and older ones the other. A future timestamp gives a negative
            // difference and counts as recent.
            if (System.currentTimeMillis() - Long.parseLong(time) < 604800000) {
                file.setGroupTitle("最近7天");
            } else {
                file.setGroupTitle("7天前");
            }

            items.add(file);
        }

        adapter.setItems(items);

        // Counts every node received, whichever group it lands in.
        updateFileCount(len);
    }

    void updateFileCount(int len) {

        // The footer is hidden for zero; otherwise the count is formatted into the file_count
        // string.
        if (len == 0) {
            fileCountText.setVisibility(View.GONE);
        } else {
            String countString = getString(R.string.file_count);
            String desc = String.format(countString, len);
            fileCountText.setText(desc);
            fileCountText.setVisibility(View.VISIBLE);
        }
    }

    private void showState(ListViewState state) {
        // Hides all three views first, so only the branch below decides which one shows.
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        if (state == ListViewState.List) {
            listView.setVisibility(View.VISIBLE);
            // The animation is stopped whenever progress is hidden and started only when it shows.
            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }
        } else if (state == ListViewState.Progress) {
            progressBar.setVisibility(View.VISIBLE);
            if (progressAnimation != null && !progressAnimation.isRunning()) {
                progressAnimation.start();
            }
        } else if (state == ListViewState.Empty) {
            emptyText.setVisibility(View.VISIBLE);
            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }
        }

    }
}
