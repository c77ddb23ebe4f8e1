/*
 * Drives the auto-backup service under Robolectric against the server that
 * TransferTestSupport.logIn sets up, then polls that server's listing of the account's paths until
 * a backed-up file appears. Each test puts one camera file in the media store, turns on the
 * session's backup flags, starts the service once and checks the uploaded path and bytes. The
 * listing comes from the server, not the phone, so a test passes only on what actually arrived;
 * each test stops its server at the end.
 */
package com.qihoo.yunpan.core.service;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.DateUtils;
import com.qihoo.yunpan.phone.upload.PhoneMediaStore;
import com.qihoo.yunpan.core.manager.TransferTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Camera auto-backup in the background: with backup on and the phone on Wi-Fi, the backup
 * service sends the camera's new photo to the cloud's phone photos folder; a video goes too, named
 * by the time it was last changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoBackupServiceTest {

    @Test
    public void backsUpCameraPhotoOnWifi() throws Exception {
        final TransferTestSupport t = TransferTestSupport.logIn();
        // The first configured camera folder, so the service treats the picture as a camera shot.
        File camera = new File(AppPaths.cameraDirs[0]);
        byte[] data = "a photo taken with the camera".getBytes("UTF-8");
        PhoneMediaStore.install().addPicture(camera.getPath(), "IMG_0001.JPG", data);
        // The flag is set after the picture is added and before the service is started.
        CoreManager.getInstance().getSession().dataCache.setAutoBackup(true);

        // create() then startCommand(0, 1) run onCreate and onStartCommand with no intent flags
        // and start id 1, as for a first start.
        Robolectric.buildService(AutoBackupService.class).create().startCommand(0, 1);

        final ArrayList<String> backedUp = new ArrayList<String>();
        waitFor("the backup", new Callable<Boolean>() {
            public Boolean call() {
                // Cleared on every poll so a repeated call does not count a path twice; after the
                // wait it holds the matches of the last poll only.
                backedUp.clear();
                for (String p : t.server.paths(t.account)) {
                    // The expected name has a PIC_ prefix and lower-case .jpg under the Camera
                    // subfolder, unlike the local IMG_0001.JPG, so a match shows the service
                    // renamed the photo.
                    if (p.startsWith(AppPaths.phonePhotosDir + "Camera/PIC_") && p.endsWith(".jpg")) {
                        backedUp.add(p);
                    }
                }
                return !backedUp.isEmpty();
            }
        });
        // Exactly one match, so the photo was not uploaded twice.
        assertEquals(1, backedUp.size());
        assertArrayEquals(data, t.server.fileBytes(t.account, backedUp.get(0)));
        t.server.stop();
    }

    @Test
    public void cameraVideoIsNamedByTheTimeItWasChanged() throws Exception {
        final TransferTestSupport t = TransferTestSupport.logIn();
        File video = PhoneMediaStore.install().addVideo(AppPaths.cameraDirs[0], "VID_0001.mp4",
                "a clip taken with the camera".getBytes("UTF-8"));
        CoreManager.getInstance().getSession().dataCache.setAutoBackup(true);
        CoreManager.getInstance().getSession().dataCache.setAutoBackupVideo(true);

        Robolectric.buildService(AutoBackupService.class).create().startCommand(0, 1);

        final ArrayList<String> backedUp = new ArrayList<String>();
        waitFor("the video's backup", new Callable<Boolean>() {
            public Boolean call() {
                backedUp.clear();
                for (String p : t.server.paths(t.account)) {
                    if (p.endsWith(".mp4")) {
                        backedUp.add(p);
                    }
                }
                return !backedUp.isEmpty();
            }
        });
        assertEquals(1, backedUp.size());
        // Dividing and multiplying by 1000 drops the milliseconds, e.g. 1234567 becomes 1234000,
        // matching the second-precision pattern yyyyMMdd_HHmmss.
        String name = AppPaths.phonePhotosDir + "Camera/PIC_"
                + DateUtils.formatTime(video.lastModified() / 1000 * 1000, "yyyyMMdd_HHmmss");
        // startsWith rather than equals, as the name may go on after the time; the path itself is
        // the failure message, so a failure shows the name actually uploaded.
        assertTrue(backedUp.get(0), backedUp.get(0).startsWith(name));
        t.server.stop();
    }
}
