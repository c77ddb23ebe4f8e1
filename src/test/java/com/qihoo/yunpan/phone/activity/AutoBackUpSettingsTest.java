package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.upload.PhoneMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Camera backup settings: with the backup off the screen offers to turn it on; turned on over
 * Wi-Fi, the camera's photo reaches the cloud's phone photos folder and the screen says so; the
 * setting then stays on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoBackUpSettingsTest {

    @Test
    public void turningBackupOnSendsTheCameraPhoto() throws Exception {
        final SettingsTestSupport s = SettingsTestSupport.logIn();
        byte[] data = "a photo of the camera roll".getBytes("UTF-8");
        PhoneMediaStore.install().addPicture(AppPaths.cameraDirs[0], "IMG_0002.JPG", data);

        final AutoBackUpSettings screen = Robolectric.buildActivity(AutoBackUpSettings.class).setup().get();
        assertNull(screen.findViewById(R.id.auto_backup_close));

        screen.findViewById(R.id.auto_backup_open).performClick();
        assertNotNull(screen.findViewById(R.id.auto_backup_close));

        final String[] sent = new String[1];
        waitFor("the backup", () -> {
            for (String p : s.server.paths(s.account)) {
                if (p.startsWith(AppPaths.phonePhotosDir + "Camera/") && p.endsWith(".jpg")) {
                    sent[0] = p;
                }
            }
            return sent[0] != null;
        });
        assertArrayEquals(data, s.server.fileBytes(s.account, sent[0]));
        waitFor("the finished state", () -> s.app.getString(R.string.backup_finished)
                .equals(((TextView) screen.findViewById(R.id.auto_condition)).getText().toString()));
        assertEquals(1, s.server.paths(s.account).stream().filter(p -> p.endsWith(".jpg")).count());
        // The switch holds: the setting stays on, and the screen opened again shows it on.
        assertTrue(CoreManager.getInstance().getSession().dataCache.isAutoBackup());
        assertNotNull(Robolectric.buildActivity(AutoBackUpSettings.class).setup().get().findViewById(R.id.auto_backup_close));
        s.server.stop();
    }
}
