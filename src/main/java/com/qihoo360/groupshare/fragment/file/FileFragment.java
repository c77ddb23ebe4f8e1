/*
 * Shows a list of files in a ListFragment, loads them in the background and lets the host select
 * or deselect them. loadFiles gives each load a new requestId and starts a FileLoadTask that
 * reports back through the ActionHelper. handleMessage accepts only the reply whose id matches the
 * latest request and hands its files to the adapter. The list is also kept in files, so
 * onActivityCreated can refill a new adapter when the view is rebuilt. Changes from selectAll and
 * deselectAll are reported to SelectionStore. After a row click, a ChooseToShareActivity host is
 * asked to refresh its select-all state.
 */
package com.qihoo360.groupshare.fragment.file;

import com.qihoo.yunpan.R;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.qihoo360.groupshare.main.ChooseToShareActivity;

import java.util.List;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.fragment.file.FileItem;
import com.qihoo360.groupshare.fragment.file.FileListAdapter;
import com.qihoo360.groupshare.fragment.file.FileLoadResult;
import com.qihoo360.groupshare.fragment.file.FileLoadTask;
import com.qihoo360.groupshare.fragment.ItemActionListener;
import com.qihoo360.groupshare.fragment.file.ListViewHelper;
import com.qihoo360.groupshare.fragment.SelectableFragment;
import com.qihoo360.groupshare.fragment.SelectionStore;

public class FileFragment extends ListFragment implements ConnectCallback,
        SelectableFragment {
    private static final String TAG = "FileFragment";

    private FileListAdapter adapter;

    private List<FileItem> files;

    /**
     * Message code that handleMessage treats as a finished file load; the message object must be a
     * FileLoadResult.
     */
    public static final int MSG_LOAD_FILES = 0x65;

    private ActionHelper handler = new ActionHelper(this);

    /**
     * Id of the newest load, raised before each request so older replies can be recognised and
     * dropped; it starts at 0, so the first request carries 1.
     */
    private long requestId = 0;

    public void loadFiles() {
        // Pre-increment means two quick calls send ids 1 and 2, and only the reply carrying 2 is
        // applied.
        final FileLoadResult fileLoadResult = new FileLoadResult(++requestId);
        FileLoadTask task = new FileLoadTask(handler, fileLoadResult);
        task.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FileListAdapter(getActivity());
        setListAdapter(adapter);

        // If a load finished before this view existed, or the view is being rebuilt, the kept list
        // is shown at once without waiting for another load.
        if (files != null) {
            adapter.setFiles(files);
            if (isResumed()) {
                setListShown(true);
            }
        }

        setEmptyText(getString(R.string.qihoo_fc_empty_document));
        // With no files yet the list stays hidden, so ListFragment shows its progress indicator
        // until handleMessage calls setListShown(true).
        if (files != null) {
            setListShown(true);
        } else {
            // Then tell the user we're doing stuff.
            setListShown(false);
        }

        getListView().setDivider(
                getResources().getDrawable(R.drawable.qihoo_fc_list_divider));
        getListView().setFooterDividersEnabled(false);
        getListView().setCacheColorHint(
                getResources().getColor(R.color.qihoo_fc_transparent));
        ListViewHelper.setup(getListView(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must implement ItemActionListener, or this cast throws
        // ClassCastException.
        adapter.setItemActionListener((ItemActionListener) getActivity());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView()
                .setSelector(R.drawable.qihoo_fc_transparent);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter toggles the row first, so the host reads the new selection when it updates
        // its select-all state.
        adapter.onItemClick(v, position);
        notifyHostActivity();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_LOAD_FILES:
                FileLoadResult result = (FileLoadResult) message.obj;
                // Assigned only for the newest request, so files holds the latest result;
                // onActivityCreated reuses it when the view is rebuilt.
                if (result.requestId != requestId) {
                    break;
                }
                files = result.files;
                // adapter is null if the reply arrives before onActivityCreated; files still keeps
                // the result for that later call.
                if (adapter != null) {
                    adapter.setFiles(result.files);
                    if (isResumed()) {
                        setListShown(true);
                    }
                }
                break;
        }

    }

    @Override
    public void onDataChanged(String key) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean selectAll() {
        int count = adapter.getCount();
        // An empty list counts as nothing done, and false is returned.
        boolean result = (count > 0);
        if (result) {
            for (int i = 0; i < count; i++) {
                FileItem fileInfo = (FileItem)adapter.getItem(i);
                String path = fileInfo.getPath();
                // Only unselected rows are toggled, so each newly selected file sends exactly one
                // notification; for example, 5 rows with 2 already selected give 3 toggles and 3
                // notifications.
                if (!adapter.isSelected(path)) {
                    adapter.toggleSelection(i);
                    SelectionStore.notifySelectionChanged(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
        return result;
    }

    @Override
    public boolean deselectAll() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            FileItem fileInfo = (FileItem)adapter.getItem(i);
            String path = fileInfo.getPath();
            // Only selected rows are toggled, so each file that changes sends one false
            // notification and unselected rows are left alone.
            if (adapter.isSelected(path)) {
                adapter.toggleSelection(i);
                SelectionStore.notifySelectionChanged(false);
            }
        }
        adapter.notifyDataSetChanged();
        // Returns true even when the list is empty.
        return true;
    }

    @Override
    public boolean isAllSelected() {

        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }

        // Uses <= rather than ==, so a selected count above the row count also counts as all
        // selected.
        if (adapter.getCount() <= adapter.getSelectedCount()) {

            return true;
        }
        return false;
    }

    /**
     * Only a ChooseToShareActivity host is told; any other host is ignored.
     */
    private void notifyHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChooseToShareActivity) {
            ((ChooseToShareActivity) activity).updateSelectAllState();
        }
    }
}
