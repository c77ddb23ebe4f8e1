package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SelectCloudDirActivity;
import com.qihoo.yunpan.UploadFileActivity;
import com.qihoo.yunpan.YunpanApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** A local file picked on the phone is uploaded into the cloud folder chosen for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldTransferApp.class)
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final byte[] data = "quarterly figures".getBytes("UTF-8");
        File file = new File(Environment.getExternalStorageDirectory(), "report.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();

        UploadFileActivity activity = Robolectric.buildActivity(UploadFileActivity.class).setup().get();
        ListView files = (ListView) activity.findViewById(R.id.file_list);
        int row = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("report.txt".equals(((File) files.getAdapter().getItem(i)).getName())) {
                row = i;
            }
        }
        assertTrue("report.txt is listed", row >= 0);
        files.performItemClick(files.getAdapter().getView(row, null, files), row, row);

        activity.findViewById(R.id.selectUploadPathLayout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.getComponent().getClassName());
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
        assertTrue(activity.isFinishing());
    }
}
