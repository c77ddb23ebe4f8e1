/*
 * Shows the in-memory log from Logger.memoryLog, newest first, filtered to a chosen set of tags.
 * RefreshRunnable calls refreshLogs through the handler and reposts itself each second while
 * autoScroll is set, and LogAdapter renders the rows. The tag set is loaded from SettingsStore in
 * onCreate, edited in a multi-choice dialog whose listeners work on a copy, and written back in
 * onPause. The options menu starts or stops the refresh loop and switches memory logging on or
 * off.
 */
package com.quatetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.Triple;
import com.qihoo.yunpan.core.util.LogTags;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SettingsStore;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.StringTokenizer;

public class DebugMemoryLogViewActivityActivity extends Activity {

    Handler handler;
    /**
     * The order of this list fixes the dialog item indexes that TagChoiceListener maps back to
     * tags.
     */
    ArrayList<String> allTags = new ArrayList<String>(LogTags.all);
    /**
     * Replaced in onCreate by the stored set and by ConfirmClickListener on OK; refreshLogs keeps
     * only entries whose tag is in it.
     */
    HashSet<String> selectedTags = new HashSet<String>();
    private SettingsStore prefs;

    private LogAdapter adapter = new LogAdapter(this);

    /**
     * Cap on rows per refresh; older matching entries beyond it are not shown.
     */
    private int maxEntries = 500;

    boolean autoScroll = true;
    private final Runnable refreshTask = new RefreshRunnable(this);

    /**
     * Reads the comma-separated "open-tags" value. When none is stored, it defaults to every tag,
     * so a first launch shows everything. Duplicate tokens collapse in the set.
     */
    private static HashSet<String> loadOpenTags(SettingsStore settings) {
        String selected = settings.getString("open-tags", null);
        HashSet<String> values = new HashSet<String>();

        if (selected == null) {
            String[] split = new ArrayList<String>(LogTags.all).toArray(new String[LogTags.all.size()]);
            selected = ViewUtils.join(Arrays.asList(split));
        }

        StringTokenizer tk = new StringTokenizer(selected, ",");

        while (tk.hasMoreElements()) {
            String tag = tk.nextToken();
            values.add(tag);
        }

        return values;
    }

    private void showTagFilterDialog() {

        // Checkbox edits go to this copy, so Cancel leaves selectedTags unchanged and OK swaps in
        // the whole set.
        final HashSet<String> chosen = new HashSet<String>(selectedTags);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Pre-checks each tag already selected. Indexes line up with the item array built from
        // allTags below.
        final boolean[] checked = new boolean[allTags.size()];

        for (int i = 0; i < allTags.size(); i++) {
            if (selectedTags.contains(allTags.get(i))) {
                checked[i] = true;
            } else {
                checked[i] = false;
            }
        }

        builder
                .setMultiChoiceItems(allTags.toArray(new String[allTags.size()]), checked, new TagChoiceListener(this, chosen))
                .setPositiveButton("OK", new ConfirmClickListener(this, chosen))
                .setNegativeButton("Cancel", new DismissClickListener(this))
                .show();
    }

    /**
     * Starts this activity from any Context with an explicit component intent.
     */
    public final static void launch(Context cx) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(cx, DebugMemoryLogViewActivityActivity.class));
        cx.startActivity(intent);
    }

    /**
     * Stores the set as one joined string under the key that loadOpenTags reads; set iteration
     * order decides the order in that string.
     */
    private static void saveOpenTags(HashSet<String> selected, SettingsStore settings) {
        String[] split = selected.toArray(new String[selected.size()]);
        String joined = ViewUtils.join(Arrays.asList(split));
        settings.saveString("open-tags", joined);
    }

    /**
     * 刷新日志
     */
    final void refreshLogs() {
        ArrayList<Triple<String, String, Long>> logs = Logger.memoryLog;

        ArrayList<Triple<String, String, Long>> rows = new ArrayList<Triple<String, String, Long>>();

        final HashSet<String> tags = this.selectedTags;

        // 从后面一直扫描列表
        for (int i = logs.size() - 1; i > -1; i--) {

            // The scan walks back from the newest entry and stops at the cap. With 800 matching
            // entries, indexes 799 down to 300 are shown, newest first.
            if (rows.size() >= this.maxEntries) {
                break;
            }

            Triple<String, String, Long> item = logs.get(i);

            if (tags.contains(item.first)) {
                rows.add(item);
            }
        }

        // Hands over a new list each time, so the adapter never sees a list while it is being
        // filled.
        adapter.updateRows(rows);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        this.prefs = new SettingsStore(this, "debug", "");

        this.selectedTags = loadOpenTags(prefs);

        // Must exist before refreshTask is posted, since RefreshRunnable reposts through
        // activity.handler.
        handler = new Handler();

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(this.adapter);

        handler.post(refreshTask);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.debug_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem si) {

        switch (si.getItemId()) {
            case R.id.select_filter:
                showTagFilterDialog();
                break;
            // The menu shows this item only while autoScroll is off, so this post does not start a
            // second loop beside a running one.
            case R.id.start_scroll:
                this.autoScroll = true;
                handler.post(refreshTask);
                break;
            case R.id.stop_scroll:
                // Clearing the flag stops a run already in progress from reposting;
                // removeCallbacks drops the pending one.
                this.autoScroll = false;
                handler.removeCallbacks(refreshTask);
                break;
            case R.id.turn_off_memory_log:
                Logger.memoryLogEnabled = false;
                break;
            case R.id.turn_on_memory_log:
                Logger.memoryLogEnabled = true;
                break;
        }

        // Returns true for every item, handled or not.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current selection on each pause, so it survives the activity being destroyed.
        saveOpenTags(this.selectedTags, prefs);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Shows only the action that changes the current state, for both scrolling and memory
        // logging.
        if (this.autoScroll) {
            menu.findItem(R.id.start_scroll).setVisible(false);
            menu.findItem(R.id.stop_scroll).setVisible(true);
        } else {
            menu.findItem(R.id.start_scroll).setVisible(true);
            menu.findItem(R.id.stop_scroll).setVisible(false);
        }

        if (Logger.memoryLogEnabled) {
            menu.findItem(R.id.turn_off_memory_log).setVisible(true);
            menu.findItem(R.id.turn_on_memory_log).setVisible(false);
        } else {
            menu.findItem(R.id.turn_off_memory_log).setVisible(false);
            menu.findItem(R.id.turn_on_memory_log).setVisible(true);
        }

        return true;
    }
}
