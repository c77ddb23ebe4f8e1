/*
 * Shows the account's recent operations as a pull-to-refresh list with four exclusive states:
 * progress, list, empty and network error. onCreate wires the views, starts in the progress state
 * and requests the feed with the cached copy allowed. Later requests, from a pull or a tap on the
 * error view, skip the cache. Answers go to TrendsLoadCallback, which is given this activity, and
 * the pull's spinner is ended through stopRefreshing.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * The activity feed: what the account did lately (files added, shared...), newest first. A pull
 * reloads it from the server; the first load may come from the cached feed.
 */
public class TrendsActivity extends ActivityBase implements View.OnClickListener {
    /** How many entries the server sends. */
    private static final int PAGE_SIZE = 50;

    /**
     * Left package-private so the helper classes handed this activity can reach the manager, list,
     * adapter and error text.
     */
    CoreManager manager;
    PullToRefreshListView refreshView;
    TrendsAdapter trendsAdapter;
    TextView errorText;
    private View emptyView;
    private View errorView;
    private View progressView;
    /**
     * Built with no Looper argument, so it posts to the thread that creates the activity, which is
     * the main thread.
     */
    private final Handler handler = new Handler();

    public static void start(Context context) {
        context.startActivity(new Intent(context, TrendsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends);
        manager = CoreManager.getInstance();
        ((TextView) findViewById(R.id.title)).setText(R.string.trends_title);
        findViewById(R.id.left_zone).setOnClickListener(this);
        refreshView = (PullToRefreshListView) findViewById(R.id.trends_list);
        refreshView.setOnRefreshListener(new TrendsRefreshListener(this));
        trendsAdapter = new TrendsAdapter(this);
        refreshView.getRefreshableView().setAdapter(trendsAdapter);
        emptyView = findViewById(R.id.empty);
        errorView = findViewById(R.id.error);
        errorView.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.error_text);
        progressView = findViewById(R.id.progress_bar);
        showState(TrendsListState.Progress);
        loadTrends(false);
    }

    /** Asks for the feed; refresh skips the cached one. TrendsLoadCallback shows the answer. */
    final void loadTrends(boolean refresh) {
        // Every request asks for PAGE_SIZE (50) entries and passes no offset.
        manager.getNodeManager().loadTrends(new TrendsLoadCallback(this), refresh, PAGE_SIZE);
    }

    /** Ends the pull's refreshing state once the answer is shown. */
    final void stopRefreshing() {
        // Posted rather than called directly, so the refresh view is reset on the handler's thread
        // after the current message finishes.
        handler.post(new TrendsRefreshRunnable(this));
    }

    /**
     * Each state matches exactly one of the four views, which is shown while the other three are
     * hidden; a state matching none of them hides all four.
     */
    final void showState(TrendsListState state) {
        ViewUtils.setVisibility(refreshView, state == TrendsListState.List ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(emptyView, state == TrendsListState.Empty ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(errorView, state == TrendsListState.NetError ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(progressView, state == TrendsListState.Progress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone:
                finish();
                break;
            case R.id.error:
                // A retry shows progress again and reloads with refresh true, so the cached feed
                // is skipped.
                showState(TrendsListState.Progress);
                loadTrends(true);
                break;
            default:
                break;
        }
    }
}
