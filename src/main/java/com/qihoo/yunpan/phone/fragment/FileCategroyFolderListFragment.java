/*
 * Shows the folders of one file category in a pull-to-refresh list and switches among loading,
 * empty, network-error and content panels. The fragment registers with the category manager as an
 * action handler in onCreate and unregisters in onDestroy, so it can react to category actions
 * while it exists. Its view is built once and cached, and only that first build reads the category
 * type from config and requests the first page. Requests go through requestFileList, which hands
 * FileLoadTask objects holding this fragment to the category manager, keyed by the category type
 * as a string.
 */
package com.qihoo.yunpan.phone.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.adapter.AlbumListAdapter;
import com.qihoo.yunpan.core.common.ViewUtils;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.Constants;
import com.qihoo.yunpan.core.manager.util.ActionHandler;

/**
 * 按文件分类显示文件夹列表的视图
 */
public class FileCategroyFolderListFragment extends MainActionFragmentBase implements View.OnClickListener, ActionHandler {

    /**
     * Values accepted by showState; each one makes exactly one of the progress, empty, error or
     * list views visible.
     */
    private static final int STATE_LOADING = 0;

    private static final int STATE_EMPTY = 1;

    private static final int STATE_ERROR = 2;

    private static final int STATE_CONTENT = 3;

    public static final int REQUEST_LIMIT = 1000;

    /**
     * Every request made in this class asks for this many folders starting at offset 0.
     */
    public static final int PAGE_SIZE = 100;

    /**
     * Kept after the first onCreateView, so later calls return the same views and adapter contents
     * instead of inflating and loading again.
     */
    private View rootView;

    private ListView listView;

    PullToRefreshListView refreshListView;

    AlbumListAdapter adapter;

    private TextView emptyView;

    TextView fileCountView;

    private View netErrorView;

    private View progressView;

    /**
     * Stays 0 until the first view is built, then holds the configured type; 1 selects the album
     * count text, anything else the video album text.
     */
    int categoryType = 0;

    /**
     * Within this class it is only ever set, never cleared, so the action that checks it triggers
     * at most one reload.
     */
    boolean loadRequested;

    /**
     * A single listener shared by all adapter rows and bound to this fragment.
     */
    private final View.OnClickListener itemClickListener = new ButtonClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so actions can arrive while rootView and the list are
        // still null.
        CoreManager.getInstance().getCategoryManager().addActionHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的视图，先从原父容器中移除
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            // Android refuses to add a view that still has a parent, so the cached view must be
            // detached from its old container before it is returned again.
            if (parent != null) {
                ((ViewGroup)parent).removeView(rootView);
            }
        } else {
            View view = inflater.inflate(R.layout.pan_album_list_fragment, container, false);
            initViews(view);
            // Must be set before the request below, because requestFileList uses it as the
            // category key.
            categoryType = CoreManager.getInstance().getConfigManager().config.getCategoryType();
            // The first load shows the spinner and also reads the cache.
            requestFileList(0, PAGE_SIZE, true, true);
            rootView = view;
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreManager.getInstance().getCategoryManager().removeActionHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    private void initViews(View view) {
        refreshListView = (PullToRefreshListView)view.findViewById(R.id.list);
        refreshListView.setOnLastItemVisibleListener(new LastItemListener(this));

        refreshListView.setOnRefreshListener(new RefreshListener(this));
        listView = refreshListView.getRefreshableView();
        // The footer is added as non-selectable, so it holds the count text below the rows without
        // acting as a list item.
        ViewGroup footerView = (ViewGroup)getActivity().getLayoutInflater()
            .inflate(R.layout.album_node_list_footer, null, false);
        fileCountView = (TextView)footerView.findViewById(R.id.file_count_textview);
        View blank = footerView.findViewById(R.id.file_count_blank);
        if (blank != null) {
            blank.setVisibility(View.GONE);
        }
        listView.addFooterView(footerView, null, false);
        adapter = new AlbumListAdapter(itemClickListener);
        listView.setAdapter(adapter);

        emptyView = (TextView)view.findViewById(R.id.emptyLayout);
        netErrorView = view.findViewById(R.id.net_error_layout);
        view.findViewById(R.id.btnRetry).setOnClickListener(this);
        progressView = view.findViewById(R.id.progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRetry:
                showState(STATE_LOADING);
                // A retry skips the cache and goes straight to the network for the first page.
                requestFileList(0, PAGE_SIZE, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * When readCache is true and offset is 0, two tasks are started: a cache load, then a network
     * load. Any other call starts only the network load.
     */
    final void requestFileList(int offset, int limit, boolean showLoading, boolean readCache) {
        if (showLoading) {
            showState(STATE_LOADING);
        }
        if (readCache && offset==0) {
            FileLoadTask task = new FileLoadTask(this, false, true);
            CoreManager.getInstance().getCategoryManager().loadCachedFolders(task, String.valueOf(categoryType));
        }
        // The first flag is false only for offset 0 and true for every other offset; the second
        // flag is false for every network task.
        FileLoadTask task = offset==0 ? new FileLoadTask(this, false, false) : new FileLoadTask(this, true, false);
        CoreManager.getInstance().getCategoryManager().loadFolders(task, String.valueOf(categoryType), offset, limit);
    }

    @Override
    public Object actionPerformed(int actionId, Object... data) {
        switch (actionId) {
            case 137625618:
                // Reloads the first page each time it arrives, with no spinner and no cache read.
                requestFileList(0, PAGE_SIZE, false, false);
                return true;
            case 275251201:
                // For example, if this action arrives twice, only the first one sends a request,
                // but both return TRUE.
                if (!loadRequested) {
                    loadRequested = true;
                    requestFileList(0, PAGE_SIZE, false, false);
                }
                return Boolean.TRUE;
            default:
                // Any other action id is left to other handlers.
                return Constants.NOT_HANDLED;
        }
    }

    @Override
    public boolean onTabLeave() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        // Returns false in every case, so the item is never reported as consumed, even after the
        // activity is finished.
        return false;
    }

    public boolean isValidUri(Uri uri) {
        return uri != null;
    }

    /**
     * An unknown state changes nothing. The file count footer is hidden in every state except
     * content.
     */
    final void showState(int state) {
        switch (state) {
            case STATE_EMPTY:
                ViewUtils.setVisibility(progressView, View.GONE);
                ViewUtils.setVisibility(emptyView, View.VISIBLE);
                ViewUtils.setVisibility(netErrorView, View.GONE);
                ViewUtils.setVisibility(refreshListView, View.GONE);
                ViewUtils.setVisibility(fileCountView, View.GONE);
                // The empty message is rebuilt on each switch, so it follows the current
                // categoryType.
                if (emptyView != null) {
                    emptyView.setText(getEmptyMessage());
                }
                break;
            case STATE_ERROR:
                ViewUtils.setVisibility(progressView, View.GONE);
                ViewUtils.setVisibility(emptyView, View.GONE);
                ViewUtils.setVisibility(netErrorView, View.VISIBLE);
                ViewUtils.setVisibility(refreshListView, View.GONE);
                ViewUtils.setVisibility(fileCountView, View.GONE);
                break;
            case STATE_CONTENT:
                ViewUtils.setVisibility(progressView, View.GONE);
                ViewUtils.setVisibility(emptyView, View.GONE);
                ViewUtils.setVisibility(netErrorView, View.GONE);
                ViewUtils.setVisibility(refreshListView, View.VISIBLE);
                ViewUtils.setVisibility(fileCountView, View.VISIBLE);
                break;
            case STATE_LOADING:
                ViewUtils.setVisibility(progressView, View.VISIBLE);
                ViewUtils.setVisibility(emptyView, View.GONE);
                ViewUtils.setVisibility(netErrorView, View.GONE);
                ViewUtils.setVisibility(refreshListView, View.GONE);
                ViewUtils.setVisibility(fileCountView, View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取各文件文件数量的描述
     *
     * @return 描述信息
     */
    final String buildCountText() {
        // For example, with categoryType 1 and 12 albums in the adapter, pan_album_count is
        // formatted with 12; with categoryType 0 the same count fills pan_video_album_count.
        if (categoryType == 1) {
            return String.format(getString(R.string.pan_album_count), adapter.getAlbumCount());
        } else {
            return String.format(getString(R.string.pan_video_album_count), adapter.getAlbumCount());
        }
    }

    /**
     * 获取文件类型名
     *
     * @param category 文件类型编号
     * @return 文件类型名称
     */
    public String getCategoryName(int category) {
        return CategoryNames.getName(getActivity(), category);
    }

    /**
     * 获取当前分类下没有文件时的提示消息
     *
     * @return 没有文件时的提示消息
     */
    private String getEmptyMessage() {
        // Puts the current category's display name into the no-files message.
        return getString(R.string.wangpan_no_category_file,
            getCategoryName(categoryType));
    }
}
