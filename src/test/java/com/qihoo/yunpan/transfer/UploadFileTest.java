/*
 * Covers uploads of local files for a signed-in account with the transfer service bound. The tests
 * go through browsing storage in UploadFileActivity and the document list of UploadOthersActivity.
 * They also queue a task straight into the backup store for an empty file, and press back in a
 * folder picker opened from folder creation. When a cloud folder has to be chosen, the test takes
 * the picker intent the screen recorded and answers it with a RESULT_OK intent carrying
 * select_cloud_dir and select_cloud_nid. It then presses upload and waits for the server to hold
 * the bytes at that folder plus the file name.
 */
package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.qihoo.yunpan.CloudCreateFolderActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SelectCloudDirActivity;
import com.qihoo.yunpan.UploadFileActivity;
import com.qihoo.yunpan.UploadOthersActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * A local file picked on the phone, by browsing its folders or from the files of one kind that the
 * phone holds, is uploaded into the cloud folder chosen for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UploadFileTest {
    private static final String ACCOUNT = "local-files@example.com";

    @Before
    public void setUp() throws Exception {
        OldTransferSupport.signIn(ACCOUNT);
        OldTransferSupport.bindTransferService();
    }

    @Test
    public void pickedFileIsUploadedIntoTheChosenFolder() throws Exception {
        // Storage is marked mounted before the file is written and before UploadFileActivity lists
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final byte[] data = "quarterly figures".getBytes("UTF-8");
        File file = new File(Environment.getExternalStorageDirectory(), "report.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();

        UploadFileActivity activity = Robolectric.buildActivity(UploadFileActivity.class).setup().get();
        ListView files = (ListView) activity.findViewById(R.id.file_list);
        // row stays -1 when no entry is named report.txt, and the assertion below then fails. The
        // loop assumes every adapter item is a File.
        int row = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("report.txt".equals(((File) files.getAdapter().getItem(i)).getName())) {
                row = i;
            }
        }
        assertTrue("report.txt is listed", row >= 0);
        // Selects report.txt through a freshly built row view, with the position also passed as
        // the id.
        files.performItemClick(files.getAdapter().getView(row, null, files), row, row);

        OldTransferSupport.press(activity.findViewById(R.id.selectUploadPathLayout));
        // The press records an intent for SelectCloudDirActivity; the test builds the picker from
        // it.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.getComponent().getClassName());
        // The picker shows the drive's root, with no Retry under it.
        final SelectCloudDirActivity picker = Robolectric.buildActivity(SelectCloudDirActivity.class, pick).setup().get();
        // Waits for loading_gif to stop showing, then checks that the retry view is not shown,
        // meaning the root loaded without an error.
        OldTransferSupport.waitFor("the drive's root", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !picker.findViewById(R.id.loading_gif).isShown();
            }
        });
        assertFalse(picker.findViewById(R.id.net_error_retry).isShown());
        // Answers the picker by hand with /reports/ and nid 0, so the upload target becomes
        // /reports/report.txt.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("select_cloud_dir", "/reports/").putExtra("select_cloud_nid", "0"));

        activity.findViewById(R.id.photo_upload_button).performClick();

        OldTransferSupport.waitFor("the upload to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldTransferSupport.server.fileBytes(ACCOUNT, "/reports/report.txt") != null;
            }
        });
        assertArrayEquals(data, OldTransferSupport.server.fileBytes(ACCOUNT, "/reports/report.txt"));
        // Starting the upload also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void documentFoundOnThePhoneIsUploadedIntoTheChosenFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final byte[] data = "chapter one".getBytes("UTF-8");
        File file = new File(Environment.getExternalStorageDirectory(), "books/story.doc");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        // An empty cover.jpg sits beside story.doc, so the count of one shows that the story list
        // leaves the picture out.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "books/cover.jpg")).close();

        Intent documents = new Intent(RuntimeEnvironment.getApplication(), UploadOthersActivity.class)
                .putExtra(UploadOthersActivity.EXTRA_FILE_TYPE, UploadOthersActivity.TYPE_STORY);
        UploadOthersActivity activity = Robolectric.buildActivity(UploadOthersActivity.class, documents).setup().get();
        final ListView files = (ListView) activity.findViewById(R.id.file_list);
        OldTransferSupport.waitFor("the documents on the phone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return files.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, files.getAdapter().getCount());
        // Selects the only row, story.doc.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);

        activity.findViewById(R.id.edit_cloud_dir).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.getComponent().getClassName());
        // The chosen folder /books/ makes the target /books/story.doc.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("select_cloud_dir", "/books/").putExtra("select_cloud_nid", "0"));

        activity.findViewById(R.id.file_upload_select).performClick();
        OldTransferSupport.waitFor("the document to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldTransferSupport.server.fileBytes(ACCOUNT, "/books/story.doc") != null;
            }
        });
        assertArrayEquals(data, OldTransferSupport.server.fileBytes(ACCOUNT, "/books/story.doc"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFileIsUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "empty.txt");
        // Closing a new stream at once leaves a zero-byte file.
        new FileOutputStream(file).close();
        PhotoAlbum upload = new PhotoAlbum();
        upload._data = file.getPath();
        upload._data_remote = "/empty.txt";
        YunpanApp app = (YunpanApp) RuntimeEnvironment.getApplication();
        // Queues the task directly with remote path /empty.txt and resumes it, with no screen
        // involved.
        app.getBackupDao().addAlbumTasks(Collections.singletonList(upload), HistoryOperateType.TYPE_COMMONUPLOAD, 0);
        app.resumeUploadTasks(1);
        OldTransferSupport.waitFor("the empty file to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldTransferSupport.server.fileBytes(ACCOUNT, "/empty.txt") != null;
            }
        });
        // fileBytes returns a zero-length array for the stored empty file, which is different from
        // the null it returns when no file exists.
        assertEquals(0, OldTransferSupport.server.fileBytes(ACCOUNT, "/empty.txt").length);
    }

    @Test
    public void folderPickerOpenedAfterANewFolderGoesBackFromTheRoot() throws Exception {
        // Opened as if from CloudCreateFolderActivity, starting at the root / with nid 0.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectCloudDirActivity.class)
                .putExtra("select_cloud_dir", "/").putExtra("select_cloud_nid", "0")
                .putExtra("from", CloudCreateFolderActivity.tag);
        SelectCloudDirActivity picker = Robolectric.buildActivity(SelectCloudDirActivity.class, pick).setup().get();

        // Going back at the root must finish the picker and return / as the chosen folder.
        Finger.tap(picker.findViewById(R.id.left_btn));

        assertTrue(picker.isFinishing());
        assertEquals("/", shadowOf(picker).getResultIntent().getStringExtra("select_cloud_dir"));
    }
}
