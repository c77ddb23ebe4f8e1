/*
 * Seeds the shared preferences an older install would leave, then starts the launcher. The global
 * "config" file gets the user name and three credential strings. A per-account file, named after
 * the first credential plus "_config", gets auto-backup, its folders and the lock PIN. After the
 * launcher finishes, its next started activity must be the main screen and that user must be
 * logged in. The settings store and lock must hold the old values, and both old files must have
 * lost the migrated entries.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockUtil;
import com.qihoo.yunpan.core.util.SettingsStore;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.MainProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.GroupAccess;

/**
 * The first start after an update from a version before 4.0: the launcher logs in the account the
 * older version kept, and that account's old settings (auto-backup, its folders, the lock PIN)
 * become the new version's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class UpgradeFromOlderInstallTest {
    @Test
    public void firstStartLogsInTheSavedAccountAndKeepsItsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.server.register("old@example.com", "secret");
        // The stub server's credentials for the account, stored below as qid, Q and T in that
        // order.
        String[] c = GroupAccess.credentials(HostApplication.server, "old@example.com");
        // commit writes synchronously, so every value is in place before the launcher reads it.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("username", "old@example.com")
                .putString("qid", c[0]).putString("Q", c[1]).putString("T", c[2]).commit();
        SharedPreferences old = app.getSharedPreferences(c[0] + "_config", Context.MODE_PRIVATE);
        // The old bucket string alternates id and name, split by '|'. The migrated value must keep
        // only the ids, joined by commas: "11|Camera|22|Screenshots" becomes "11,22".
        old.edit().putBoolean("PARAM_AUTO_BACKUP", true).putString("auto_backup_bucket_id", "11|Camera|22|Screenshots")
                .putBoolean(LockUtil.KEY_SCREEN_LOCK_ON, true).putString(LockUtil.KEY_SCREEN_LOCK_CODE, "4321").commit();

        MainProxyActivity launcher = Robolectric.buildActivity(MainProxyActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // The launcher finishing marks the hand-off; getNextStartedActivity then returns the
        // intent it started.
        SettingsTestSupport.waitFor("the main screen", () -> launcher.isFinishing());
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        assertEquals("old@example.com", CoreManager.getInstance().getUser().userName);
        SettingsStore settings = CoreManager.getInstance().getAppState().dataCache;
        assertTrue(settings.isAutoBackup());
        assertEquals("11,22", settings.getAutoBackupBucketId());
        assertTrue(LockUtil.checkPassword("4321"));
        // The per-account file must be emptied as a whole, not only of the keys that moved.
        assertTrue(old.getAll().isEmpty());
        // The user name must leave the global file, so a later start can't migrate twice.
        assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).contains("username"));
    }
}
