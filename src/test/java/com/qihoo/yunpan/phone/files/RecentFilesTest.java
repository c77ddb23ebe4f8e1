/*
 * Three tests of the recent-files screen and its adapter. The first browses into a folder and then
 * opens the screen from the main screen. It checks that every data row carries the same section
 * title, that both files and no folder are listed, and the count text. The second uploads a camera
 * photo, opens the screen from the album tab's result bar and checks the first row's name and
 * upload date. The third feeds three entries straight to RecentFileAdapter and reads which rows
 * show a section header.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileEntry;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.RecentlyOperationActivity;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.helper.adapter.RecentFileAdapter;
import com.qihoo.yunpan.phone.upload.PhoneMediaStore;
import com.qihoo.yunpan.phone.upload.UploadActivityTest;
import com.qihoo.yunpan.phone.widget.PinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The recently used files: the files seen in the drive (no folders), those of the last 7 days
 * under that title, with their count below the list; the album tab's upload result opens them,
 * each with its upload time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RecentFilesTest {

    @Test
    public void listsTheFilesOfTheLastSevenDays() throws Exception {
        FileTab tab = FileTab.open("/Docs/readme.txt", "read me", "/notes.txt", "some notes");
        // Opening Docs makes readme.txt seen by the app, so the list must cover a file below the
        // root as well as notes.txt at the root.
        tab.waitForRow("Docs");
        tab.tap("Docs");
        tab.waitForRow("readme.txt");

        // start is given the main screen; the intent it starts is read back to build the
        // recent-files screen.
        RecentlyOperationActivity.start(tab.screen);
        Intent next = shadowOf(tab.screen).getNextStartedActivity();
        final RecentlyOperationActivity screen = Robolectric.buildActivity(RecentlyOperationActivity.class, next).setup().get();
        final PinnedHeaderListView list = (PinnedHeaderListView) screen.findViewById(R.id.listView);
        waitFor("the recent files", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter's count includes footer rows, so a count above 1 is required before
                // rows are read.
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1;
            }
        });

        ListAdapter rows = list.getAdapter();
        List<String> names = new ArrayList<String>();
        // Footer rows come last, so subtracting getFooterViewsCount leaves only file entries. For
        // example, 3 rows with one footer give indices 0 and 1.
        for (int i = 0; i < rows.getCount() - list.getFooterViewsCount(); i++) {
            FileEntry entry = (FileEntry) rows.getItem(i);
            assertEquals("最近7天", entry.sectionTitle);
            names.add(entry.getNode().name);
        }
        // Sorting makes the check independent of the order the list uses.
        Collections.sort(names);
        assertEquals(Arrays.asList("notes.txt", "readme.txt"), names);
        // The count text below the list is file_count filled with 2.
        assertEquals(screen.getString(R.string.file_count, 2),
                ((TextView) screen.findViewById(R.id.file_count_textview)).getText().toString());
    }

    @Test
    public void opensFromTheUploadResultOnTheAlbumTabWithTheUploadTimes() throws Exception {
        final FileTab tab = FileTab.open();
        // The photo is placed in the first camera directory so the upload screen lists it.
        PhoneMediaStore.install().addPicture(AppPaths.cameraDirs[0], "IMG_0001.jpg", "a photo".getBytes("UTF-8"));
        FileTab.shown(tab.root(), R.id.btnUpload).performClick();
        Intent pick = shadowOf(tab.screen).getNextStartedActivity();
        final UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, pick).setup().get();
        waitFor("the camera's photo", () -> !UploadActivityTest.shownPhotos(upload).isEmpty());
        // Clicking the first shown photo selects it for the upload button below.
        UploadActivityTest.shownPhotos(upload).get(0).performClick();
        upload.findViewById(R.id.upload).performClick();

        // the album tab tells how many files came into the cloud; its bar opens the recent files
        tab.screen.findViewById(R.id.tab1).performClick();
        waitFor("the upload result", () -> FileTab.shown(tab.root(), R.id.download_result_frame) != null);
        View bar = FileTab.shown(tab.root(), R.id.download_result_frame);
        // One photo was uploaded, so the text is album_upload_res filled with 1.
        assertEquals(tab.screen.getString(R.string.album_upload_res, 1),
                ((TextView) bar.findViewById(R.id.download_result)).getText().toString());
        bar.performClick();
        Intent next = shadowOf(tab.screen).getNextStartedActivity();
        RecentlyOperationActivity screen = Robolectric.buildActivity(RecentlyOperationActivity.class, next).setup().get();
        final PinnedHeaderListView list = (PinnedHeaderListView) screen.findViewById(R.id.listView);
        waitFor("the recent files", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("IMG_0001.jpg", ((TextView) row.findViewById(R.id.txt)).getText().toString());
        // The first 8 characters of the date format are today's date part. The detail must carry
        // the upload_time label directly followed by them.
        String today = ViewUtils.dateFormat.format(new Date()).substring(0, 8);
        String detail = ((TextView) row.findViewById(R.id.detail)).getText().toString();
        assertTrue(detail, detail.contains(screen.getString(R.string.upload_time) + today));
    }

    @Test
    public void eachSectionTitleHeadsItsFirstRow() throws Exception {
        List<FileEntry> entries = new ArrayList<FileEntry>();
        // The titles give a run of two rows, then one row with another title.
        for (String title : new String[] { "最近7天", "最近7天", "7天前" }) {
            FileEntry entry = new FileEntry();
            entry.setFileNode(new FileNode());
            entry.getNode().name = "notes.txt";
            entry.getNode().uploadTime = System.currentTimeMillis();
            entry.setGroupTitle(title);
            entries.add(entry);
        }
        // The adapter starts with an empty list and is given the entries through setItems.
        RecentFileAdapter adapter = new RecentFileAdapter(RuntimeEnvironment.getApplication(), new ArrayList<FileEntry>());
        adapter.setItems(entries);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        List<Integer> headers = new ArrayList<Integer>();
        for (int i = 0; i < entries.size(); i++) {
            // A null recycled view makes each row fresh, so header visibility cannot carry over
            // from another row.
            headers.add(adapter.getView(i, null, list).findViewById(R.id.header_parent).getVisibility());
        }
        // The header shows on the first row of each run of equal titles and is gone on the second
        // row of the run.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE), headers);
    }
}
