/*
 * Shows a pull-to-refresh list of hot albums that the album manager from CoreManager loads.
 * onCreate takes the CoreManager, onCreateView builds the views and shows the progress state, and
 * each onResume starts a load whose result goes to listDataListener. The helper listener objects
 * are built with this fragment, so they can call back into loadAlbums, scheduleRefresh, showDialog
 * and showState. showState hides all four content views before it shows one, so only one of list,
 * progress, empty or network error is visible at a time.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.adapter.AlbumListAdapter;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.phone.fragment.FragmentBase;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

public class AlbumFoundListHotFragment extends FragmentBase {
    public static final String TAG = "AlbumFoundListNearFragment";

    PullToRefreshListView refreshListView;
    CoreManager coreManager;

    private TextView emptyView;
    private ListView listView;
    AlbumListAdapter albumAdapter;
    private LinearLayout progressLayout;
    private LinearLayout netErrorLayout;
    private AnimationDrawable progressAnimation;

    /**
     * Looks up and wires every view that showState and scheduleRefresh use. It has to run before
     * either of them: showState calls setVisibility directly on progressLayout and emptyView, and
     * scheduleRefresh posts on refreshListView.
     */
    private void initViews(View rootView) {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        refreshListView.setOnRefreshListener(new HotRefreshListener(this));

        listView = refreshListView.getRefreshableView();
        ViewCompat.fixListSelector(listView);

        // retryClickListener is a field initializer, so it already exists when this runs. Field
        // initializers run at construction, before onCreateView.
        albumAdapter = new AlbumListAdapter(getActivity(), 0 ,retryClickListener);
        ViewCompat.setAdapterCompat(listView, albumAdapter);

        emptyView = (TextView) rootView.findViewById(R.id.empty);

        ImageView pv = (ImageView) rootView.findViewById(R.id.progressBarLoading);
        // The progressBarLoading image must have an AnimationDrawable background, or this cast
        // throws.
        progressAnimation = (AnimationDrawable) pv.getBackground();
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progressLayout);
        // Makes the inner progress view visible once. Whether the user sees it depends on
        // progressLayout, which showState toggles.
        rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.netLayout);
        View retry = rootView.findViewById(R.id.btnRetry);
        retry.setOnClickListener(new HotNetRetryListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here so it is ready before the first onResume calls loadAlbums.
        coreManager = CoreManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.album_found_sub_near_frag, container, false);
        initViews(rootView);
        showState(ViewState.Progress);
        return rootView;
    }

    @Override
    public void onResume() {
        // Reloads on every resume with isFirst false, so the list refreshes each time the fragment
        // comes back to the foreground.
        loadAlbums(false);

        super.onResume();
    }

    void loadAlbums(boolean isFirst) {
        coreManager.getAlbumManager().loadHotAlbums(listDataListener, isFirst);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener retryClickListener = new HotRetryListener(this);

    /**
     * Runs the refresh task 500 ms later on refreshListView's message queue. It needs onCreateView
     * to have run first.
     */
    final void scheduleRefresh() {
        refreshListView.postDelayed(new HotDelayedRefreshTask(this), 500);
    }

    private Dialog loadingDialog;

    /**
     * With show true, a new cancelable progress dialog is built and stored in loadingDialog. With
     * show false, the stored one is dismissed if present and the field is cleared, so a repeated
     * hide does nothing.
     */
    final void showDialog(boolean show, int msgid, DialogInterface.OnClickListener cb) {
        if (show) {
            loadingDialog = DialogHelper.showCancelableProgressDialog(getActivity(), msgid, cb);
            loadingDialog.show();
        } else {
            if (loadingDialog != null)
                ViewUtils.dismissDialog(loadingDialog);
            loadingDialog = null;
        }
    }

    DialogInterface.OnClickListener dialogCancelListener = new HotDialogCancelListener(this);

    ResultCallback dataChangeListener = new HotDataChangeListener(this);

    private ResultCallback listDataListener = new HotDataListener(this);

    /**
     * Every view is hidden first, and then the one matching state is shown. The progress animation
     * runs only in the Progress state and is stopped in the other three. A state outside these
     * four leaves everything hidden.
     */
    void showState(ViewState state) {
        ViewUtils.setVisibility(emptyView, View.GONE);
        ViewUtils.setVisibility(netErrorLayout, View.GONE);
        ViewUtils.setVisibility(progressLayout, View.GONE);
        ViewUtils.setVisibility(listView, View.GONE);

        if (state == ViewState.List) {
            ViewUtils.setVisibility(listView, View.VISIBLE);

            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }

        } else if (state == ViewState.Progress) {
            progressLayout.setVisibility(View.VISIBLE);
            if (progressAnimation != null && !progressAnimation.isRunning()) {
                progressAnimation.start();
            }
        } else if (state == ViewState.Empty) {
            emptyView.setVisibility(View.VISIBLE);

            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }

        } else if (state == ViewState.NetError) {
            ViewUtils.setVisibility(netErrorLayout, View.VISIBLE);

            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }
        }
    }

}
