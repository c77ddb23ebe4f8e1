package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SelectCloudDirActivity;
import com.qihoo.yunpan.UploadVideoActivity;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.upload.PhoneMediaStore;
import com.qihoo.yunpan.util.DialogFactory;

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
import java.util.concurrent.Callable;

/** The upload menu's video entry: a video of the phone, selected, goes into the cloud folder chosen for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UploadVideoTest {
    private static final String ACCOUNT = "videos@example.com";

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OldTransferSupport.signIn(ACCOUNT);
        OldTransferSupport.bindTransferService();
    }

    @Test
    public void phoneVideoIsUploadedIntoTheChosenFolder() throws Exception {
        final byte[] clip = "a short film, frame by frame".getBytes("UTF-8");
        PhoneMediaStore.install();
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/VID_1.mp4");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(clip);
        out.close();
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("bucket_display_name", "Camera");
        v.put("bucket_id", "1");
        v.put("_display_name", "VID_1.mp4");
        v.put("_size", clip.length);
        v.put("datetaken", System.currentTimeMillis());
        v.put("date_added", System.currentTimeMillis() / 1000);
        v.put("mime_type", "video/mp4");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog menu = new DialogFactory().showUploadMenuDialog(home);
        menu.show();
        menu.findViewById(R.id.btnBackupVideo).performClick();
        Intent videos = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadVideoActivity.class.getName(), videos.getComponent().getClassName());

        final UploadVideoActivity screen = Robolectric.buildActivity(UploadVideoActivity.class, videos).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.grid);
        OldTransferSupport.waitFor("the phone's videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 1;
            }
        });
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        screen.findViewById(R.id.selectUploadPathLayout).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("select_cloud_dir", "/films/").putExtra("select_cloud_nid", "0"));

        screen.findViewById(R.id.photo_upload_button).performClick();
        OldTransferSupport.waitFor("the video to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldTransferSupport.server.fileBytes(ACCOUNT, "/films/VID_1.mp4") != null;
            }
        });
        assertArrayEquals(clip, OldTransferSupport.server.fileBytes(ACCOUNT, "/films/VID_1.mp4"));
        assertTrue(screen.isFinishing());
    }
}
