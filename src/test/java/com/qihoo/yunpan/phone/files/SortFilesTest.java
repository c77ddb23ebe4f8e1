package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * "More", "sort", "by time": the newest file comes first, where by name it came last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SortFilesTest {

    @Test
    public void sortByTimePutsTheNewestFirst() throws Exception {
        final FileTab tab = FileTab.open("/apple.txt", "older");
        Thread.sleep(1100);
        stubserver.GroupAccess.addDriveFile(tab.server, tab.account, "/zebra.txt", "newer".getBytes("UTF-8"));
        FileTab.shown(tab.root(), R.id.btnMoreOperation).performClick();
        shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnRefresh).performClick();
        tab.waitForRow("zebra.txt");
        assertTrue(tab.position("apple.txt") < tab.position("zebra.txt"));

        FileTab.shown(tab.root(), R.id.btnMoreOperation).performClick();
        shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.direct_time_new).performClick();

        waitFor("the newest first", new Callable<Boolean>() {
            public Boolean call() {
                return tab.position("zebra.txt") >= 0 && tab.position("zebra.txt") < tab.position("apple.txt");
            }
        });
    }
}
