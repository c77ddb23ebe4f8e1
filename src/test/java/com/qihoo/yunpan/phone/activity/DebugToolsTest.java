package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.follow;
import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.host.HostApplication;
import com.quatetia.DebugMemoryLogViewActivityActivity;
import com.quatetia.FileGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The debug tools behind a long press on "about" in a debug build: once turned on, the memory log
 * keeps what the app logs, among it a server error that a fault injector forced on a request, and
 * shows it under its tag; the test-file generator writes the chosen files and the screen deletes
 * them again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DebugToolsTest {
    @Test
    public void memoryLogShowsAnInjectedFaultAndTestFilesAreMadeAndDeleted() throws Exception {
        SettingsTestSupport.logIn();
        AppConfig.debugFlag = true; // a debug build
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.btnAgreement).performLongClick();
        DebugActivity debug = follow(about, DebugActivity.class);

        debug.findViewById(R.id.log_info).performClick();
        ActivityController<DebugMemoryLogViewActivityActivity> first = Robolectric.buildActivity(
                DebugMemoryLogViewActivityActivity.class, shadowOf(debug).getNextStartedActivity()).setup();
        first.get().onOptionsItemSelected(new RoboMenuItem(R.id.turn_on_memory_log));
        first.pause().stop().destroy();

        // The token fault fails the first request the app reads, and lets the next one through.
        User user = CoreManager.getInstance().getUser();
        System.setProperty("yunpan.fault", "token");
        try {
            UserApi.fetchUserDetail(user);
            fail("the injected fault");
        } catch (ApiException e) {
            assertEquals(2006, e.errorInfo.errno);
        } finally {
            System.clearProperty("yunpan.fault");
        }
        // Opened again, the viewer offers the new tag in its filter.
        debug.findViewById(R.id.log_info).performClick();
        DebugMemoryLogViewActivityActivity log = follow(debug, DebugMemoryLogViewActivityActivity.class);
        log.onOptionsItemSelected(new RoboMenuItem(R.id.select_filter));
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(filter).clickOnItem(Arrays.asList(shadowOf(filter).getItems()).indexOf("test"));
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView rows = (ListView) log.findViewById(R.id.list);
        boolean shown = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            TextView msg = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.msg);
            shown |= msg.getText().toString().startsWith("Generating error for ");
        }
        assertTrue("the fault in the memory log", shown);

        debug.findViewById(R.id.create_file).performClick();
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sizes).clickOnItem(1); // 10 files of 2 MB
        sizes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the test files", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        File[] files = FileGenerator.testDir.listFiles();
        assertEquals(10, files.length);
        for (File f : files) {
            assertEquals(2 * 1024 * 1024, f.length());
        }

        debug.findViewById(R.id.delete_file).performClick();
        assertEquals("Deleted 10 files.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FileGenerator.testDir.listFiles().length);
    }
}
