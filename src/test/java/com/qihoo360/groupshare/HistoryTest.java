/*
 * Puts one received file on mounted external storage and adds a history record for it, then opens
 * HistoryActivity on the receive tab. There it taps the row and its open action and expects a VIEW
 * intent for that file. The file is written before the record is built, since the record's size is
 * read from it. The list is awaited until it is visible and holds one entry before anything is
 * tapped.
 */
package com.qihoo360.groupshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.core.HistoryRecord;
import com.qihoo360.groupshare.history.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The transfer history: a received file is listed and opens in the app for its type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryTest {

    @Test
    public void listsAReceivedFileAndOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is marked mounted before any file is written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "360FC/minutes.txt");
        // Creates the 360FC folder on external storage if it is missing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("agenda".getBytes("UTF-8"));
        out.close();
        HistoryRecord record = new HistoryRecord();
        record.name = "minutes.txt";
        record.path = file.getPath();
        record.type = 306;
        // Read after writing, so "agenda" gives 6 bytes.
        record.size = file.length();
        record.time = 1700000000000L;
        record.received = true;
        record.peerName = "Alice";
        // The record goes in through FileReceiver before the activity is built.
        FileReceiver.getInstance(app).addRecord(record);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(app, HistoryActivity.class).putExtra(HistoryActivity.EXTRA_INIT_INDEX, HistoryActivity.TAB_RECEIVE))
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.qihoo_fc_history_list);
        // The list must be both visible and holding exactly the one record before the row is used.
        Nearby.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);

        // The row comes straight from the adapter rather than from laid-out children of the list.
        View row = list.getAdapter().getView(0, null, list);
        // The row is clicked before its open button, which is looked up inside the same row view.
        row.performClick();
        row.findViewById(R.id.qihoo_fc_share_by_open).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        // The MIME type expected for the .txt file.
        assertEquals("text/plain", open.getType());
    }
}
