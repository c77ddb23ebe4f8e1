/*
 * Adapter for one history tab. reload fills it from the host's record list, keeping records whose
 * received flag matches whether the fragment is a ReceiveHistoryFragment. It shares state with its
 * fragment: it rebuilds the fragment's records list and path map, and reads editMode and
 * selectedRecord on every draw. In edit mode a row tap toggles the record in a map of checked
 * records keyed by path. Otherwise a tap moves one reusable action row into the tapped row's
 * container, and its buttons open, resend or ask to delete that record.
 */
package com.qihoo360.groupshare.history;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.HistoryRecord;
import com.qihoo360.groupshare.utils.FormatUtils;
import com.qihoo360.groupshare.utils.MimeTypeUtils;
import com.qihoo360.groupshare.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One history tab's records (received or sent). A tap opens the record's action row (open, send
 * again, delete); in edit mode a tap checks the record instead.
 */
public class HistoryAdapter extends BaseAdapter {
    private final HistoryFragment fragment;
    private final Context context;
    private final LayoutInflater inflater;
    private final List<HistoryRecord> rows = new ArrayList<HistoryRecord>();
    /**
     * Keyed by path, so two records with the same path count as one. LinkedHashMap keeps them in
     * the order they were checked.
     */
    private final Map<String, HistoryRecord> checked = new LinkedHashMap<String, HistoryRecord>();
    /**
     * Created on first use and then moved between rows; it sits in one container at a time.
     */
    private HistoryListItemBottomView actionRow;
    /**
     * Cached size of checked. putChecked and clearChecked do not change it; getCheckedCount
     * matches the map only after updateCheckedCount runs.
     */
    private int checkedCount;

    public HistoryAdapter(HistoryFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** Takes this tab's records from the screen's list again. */
    public void reload() {
        rows.clear();
        fragment.recordsByPath.clear();
        // The tab is decided by this flag: true for the receive tab, false for the other.
        boolean received = fragment instanceof ReceiveHistoryFragment;
        // With no host, the tab ends up empty.
        if (fragment.host != null) {
            for (HistoryRecord r : fragment.host.filterRecords(-1)) {
                if (r.received == received) {
                    rows.add(r);
                    fragment.recordsByPath.put(r.path, r);
                }
            }
        }
        // A copy, so the fragment's list is a separate object from the adapter's rows.
        fragment.records = new ArrayList<HistoryRecord>(rows);
        // Resets the fragment's selection and detaches the action row, so no row stays open on
        // reloaded data.
        fragment.clearSelection();
        if (actionRow != null) {
            actionRow.detach();
        }
    }

    /**
     * Returns a new Vector on each call, ordered as the records were checked.
     */
    public Vector<HistoryRecord> getCheckedRecords() {
        return new Vector<HistoryRecord>(checked.values());
    }

    public void clearChecked() {
        // Unmarks each record before the map is emptied, so records held elsewhere do not stay
        // flagged.
        for (HistoryRecord r : checked.values()) {
            r.checked = false;
        }
        checked.clear();
    }

    public void putChecked(String path, HistoryRecord record) {
        checked.put(path, record);
    }

    public void updateCheckedCount() {
        checkedCount = checked.size();
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return rows.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.qihoo_fc_history_item, parent, false);
        final HistoryRecord record = rows.get(position);
        final ViewGroup container = (ViewGroup) row.findViewById(R.id.qihoo_fc_history_item_container);
        ImageView thumb = (ImageView) row.findViewById(R.id.qihoo_fc_history_thumb);
        // A null path becomes an empty name, so the icon lookup still gets a File.
        thumb.setImageResource(MimeTypeUtils.getIconRes(new File(record.path == null ? "" : record.path)));
        ((TextView) row.findViewById(R.id.qihoo_fc_history_name)).setText(record.name);
        ((TextView) row.findViewById(R.id.qihoo_fc_history_info)).setText(FormatUtils.formatSize(record.size) + "  "
                + DateFormat.format("yyyy-MM-dd kk:mm", record.time) + "  " + (record.peerName == null ? "" : record.peerName));
        CheckBox box = (CheckBox) row.findViewById(R.id.qihoo_fc_history_check);
        // Visibility and checked state are set on every draw, so a recycled row shows none of its
        // old state.
        box.setVisibility(fragment.editMode ? View.VISIBLE : View.GONE);
        box.setChecked(checked.containsKey(record.path));
        if (fragment.editMode) {
            HistoryFragment.markChecked(fragment, record.type, thumb, checked.containsKey(record.path));
        } else {
            thumb.setForeground(null);
        }
        // A recycled view may still hold the action row for another record. It is removed unless
        // this row's record is the selected one.
        if (actionRow != null && actionRow.getParent() == container && fragment.selectedRecord != record) {
            actionRow.detach();
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.editMode) {
                    // remove returns null when the path was not checked, so one tap checks the
                    // record and a second tap unchecks it.
                    if (checked.remove(record.path) == null) {
                        checked.put(record.path, record);
                    }
                    record.checked = checked.containsKey(record.path);
                    // Refreshes the count and redraws, so boxes and thumbnail marks match the map.
                    updateCheckedCount();
                    notifyDataSetChanged();
                } else {
                    toggleActionRow(container, record);
                }
            }
        });
        return row;
    }

    private void toggleActionRow(ViewGroup container, final HistoryRecord record) {
        if (actionRow == null) {
            actionRow = new HistoryListItemBottomView(context);
        }
        // A second tap on the open record closes its row. A tap on another record moves the row
        // there.
        if (fragment.selectedRecord == record) {
            actionRow.detach();
            fragment.clearSelection();
            return;
        }
        // Moves the single row and records the record and its container on the fragment.
        actionRow.attachTo(container);
        fragment.selectedRecord = record;
        fragment.lastContainer = container;
        // The listeners are replaced on every move, so each button acts on the record just tapped.
        actionRow.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(record);
            }
        });
        actionRow.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryFragment.resend(fragment, record);
            }
        });
        actionRow.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host's confirm step takes a list, so the single record is wrapped in one.
                List<HistoryRecord> one = new ArrayList<HistoryRecord>();
                one.add(record);
                fragment.host.confirmDelete(one);
            }
        });
    }

    /** An app is started (or installed); any other file opens in the app that shows its type. */
    private void open(HistoryRecord record) {
        File file = new File(record.path);
        // Records of type 301, or any path ending in .apk, skip the existence check and go to
        // HistoryActivity.openApkFile.
        if (record.type == 301 || record.path.endsWith(".apk")) {
            HistoryActivity.openApkFile(context, record.path);
            return;
        }
        if (!file.exists()) {
            ToastUtils.show(context, R.string.qihoo_fc_file_not_exist);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), MimeTypeUtils.getMimeType(file));
        // Starting an activity from a context that is not an activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the type, a toast is shown instead of the exception escaping.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, R.string.qihoo_fc_open_failed);
        }
    }
}
