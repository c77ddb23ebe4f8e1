/*
 * Shows the device's videos in a list for picking files to share, keeping the picks in a selection
 * map that comes from SelectionStore. onCreate builds the adapter from the host activity's
 * thumbnail helper, onCreateView wires the list, and onActivityCreated registers a content
 * observer on external video media and starts a background load. Each load carries a sequence
 * number, and handleMessage applies a result only if it belongs to the newest load, then ends the
 * spinner. selectAll, deselectAll and isAllSelected walk the adapter rows, keyed by each row's
 * media id as a string, and keep the map, the row flag and the global selected count in step.
 */
package com.qihoo360.groupshare.fragment.video;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.groupshare.main.ChooseToShareActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.fragment.MediaHelper;
import com.qihoo360.groupshare.fragment.MediaItem;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.fragment.SelectableFragment;
import com.qihoo360.groupshare.fragment.ItemActionListener;
import com.qihoo360.groupshare.fragment.video.LoadResult;
import com.qihoo360.groupshare.fragment.video.VideoLoadTask;
import com.qihoo360.groupshare.fragment.video.VideoContentObserver;
import com.qihoo360.groupshare.fragment.video.VideoItemClickListener;
import com.qihoo360.groupshare.fragment.video.VideoScrollListener;
import com.qihoo360.groupshare.fragment.video.VideoAdapter;
import com.qihoo360.groupshare.fragment.SelectionStore;

public class VideoFragment extends Fragment implements ConnectCallback, SelectableFragment {

    /**
     * handleMessage treats a message with this code as carrying a LoadResult in msg.obj.
     */
    public static final int LOAD_VIDEOS_WHAT = 101;

    private Context context;

    /**
     * Keys are a row's media id as a string and values the PictureInfo to send; the same map
     * instance is handed to the adapter.
     */
    private final Map<String, PictureInfo> selectedItems
            = SelectionStore.getSelectionMap(2);

    /**
     * Raised before each load; handleMessage drops any result whose sequence differs, so if load 1
     * finishes after load 2 started, its older list is ignored.
     */
    private long loadSequence = 0;

    /**
     * The Handler is created on the thread that builds the fragment; the observer is registered in
     * onActivityCreated and unregistered in onDestroy.
     */
    private final ContentObserver contentObserver
            = new VideoContentObserver(this, new Handler());

    private VideoAdapter adapter;
    private ItemActionListener listener = null;
    private MediaHelper shareHelper;

    /**
     * Handed to each VideoLoadTask, with this fragment as its callback.
     */
    private ActionHelper messageHandler = new ActionHelper(this);

    private ListView listView;
    private ProgressBar progressBar;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast without a check, so this fragment must live in ChooseToShareActivity; if the helper
        // is null here, onResume fetches it again.
        ChooseToShareActivity activity = (ChooseToShareActivity) getActivity();
        shareHelper = activity.getThumbnailLoader();

        adapter = new VideoAdapter(getActivity(), shareHelper, selectedItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {

        View rootView
                = inflater.inflate(R.layout.qihoo_fc_video_list_fragment, container, false);
        emptyView = (TextView) rootView.findViewById(R.id.qihoo_fc_video_empty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.qihoo_fc_video_share_progress);

        listView = (ListView) rootView.findViewById(R.id.qihoo_fc_video_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new VideoScrollListener(this, null));
        listView.setOnItemClickListener(new VideoItemClickListener(this));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // true also watches descendant URIs, so a change to any single video row reaches the
        // observer.
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
                contentObserver);

        // false means loading: spinner shown and empty text hidden until a result arrives.
        setLoadingState(false);

        startLoader();
    }

    private void startLoader() {
        // Pre-increment so the task's tag equals the new loadSequence; going from 1 to 2 tags this
        // load 2 and makes any pending load 1 stale.
        LoadResult loadResult = new LoadResult(++loadSequence);
        new VideoLoadTask(context, messageHandler, loadResult).start();
    }

    /**
     * true hides the spinner and shows the empty text only if the adapter has no rows; false shows
     * the spinner and hides the empty text. The views are used directly, so onCreateView must have
     * run.
     */
    public void setLoadingState(boolean isFinish) {
        if (isFinish) {
            progressBar.setVisibility(View.GONE);
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the host to refresh its select-all state; under any other activity it does nothing.
     */
    private void notifyChooserActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChooseToShareActivity) {
            ((ChooseToShareActivity) activity).updateSelectAllState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity must implement ItemActionListener or this cast throws; onPause clears it,
        // so it is set only while resumed.
        listener = (ItemActionListener) getActivity();

        if (shareHelper != null) {
            shareHelper.setLoadingImage(R.drawable.qihoo_fc_ems_video);
        } else {
            // If the helper was null in onCreate it is fetched again and given to the adapter, so
            // thumbnails can still load.
            shareHelper = ((ChooseToShareActivity) getActivity()).getThumbnailLoader();
            if (shareHelper != null) {
                shareHelper.setLoadingImage(R.drawable.qihoo_fc_ems_video);
                if (adapter != null) {
                    adapter.setMediaHelper(shareHelper);
                }
            }
        }

        if (adapter != null) {
            // Redraws the rows so selection changes made while paused show up.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        listener = null;
    }

    @Override
    public void onDestroy() {
        adapter.release();
        // context is set only in onActivityCreated, so this assumes that step ran.
        context.getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_VIDEOS_WHAT:
                LoadResult result = (LoadResult) msg.obj;
                // 只处理最近一次加载的结果
                if (result.sequence == loadSequence) {
                    List<MediaItem> items = result.items;
                    // The adapter takes the new rows; the spinner then hides and the empty text
                    // appears if the list is empty.
                    adapter.setItems(items);
                    setLoadingState(true);
                }
                break;
        }
    }

    @Override
    public void onItemChanged(String path) {
        // The path is not used; every row is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean selectAll() {
        // Returns true whenever the list has rows, even if all were already selected, and false
        // for an empty list.
        boolean isDirty = false;
        int count = adapter.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                MediaItem item = (MediaItem) adapter.getItem(i);
                String path = String.valueOf(item.getId());
                // Only rows missing from the map get a new PictureInfo with file name, path, type
                // 304, media id and file length.
                if (!selectedItems.containsKey(path)) {
                    item.setSelected(true);
                    File file = new File(item.getPath());
                    PictureInfo selectedFile = new PictureInfo(file.getName(),
                            item.getPath(),
                            304);
                    selectedFile.setMediaId(String.valueOf(item.getId()));
                    selectedFile.setSize(file != null ? file.length() : 0);

                    shareHelper.onItemSelected(item, selectedFile);
                    selectedItems.put(path, selectedFile);

                    // Counted once per newly added row, so the store count matches the entries
                    // this method added.
                    SelectionStore.changeSelectedCount(true);
                }
            }
            adapter.notifyDataSetChanged();
            isDirty = true;
        }
        return isDirty;
    }

    @Override
    public boolean deselectAll() {
        // Removes only ids present in this list; other entries in the shared map stay. Always
        // redraws and returns true, even when nothing was selected.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            MediaItem item = (MediaItem) adapter.getItem(i);
            String path = String.valueOf(item.getId());
            if (selectedItems.containsKey(path)) {
                item.setSelected(false);
                selectedItems.remove(path);

                SelectionStore.changeSelectedCount(false);
            }
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean isAllSelected() {
        // True only when the list has rows and every row's id is in the map.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            MediaItem item = (MediaItem) adapter.getItem(i);
            if (!selectedItems.containsKey(String.valueOf(item.getId()))) {
                return false;
            }
        }
        return true;
    }
}
