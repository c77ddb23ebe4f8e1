/*
 * Checks sorting the file list by time, with plain clicks in one test and with spaced Finger taps
 * in the other. Both tests seed apple.txt, wait over a second, add zebra.txt directly on the
 * server and refresh. By name apple.txt then sits above zebra.txt, while by time zebra.txt is
 * newer. The second test then reopens the sort dialog and cancels it, and checks that the dialog
 * closed, the stored mode stayed and the order held.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * "More", "sort", "by time": the newest file comes first, where by name it came last; "Cancel"
 * then closes the dialog and keeps that order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SortFilesTest {

    @Test
    public void sortByTimePutsTheNewestFirst() throws Exception {
        final FileTab tab = FileTab.open("/apple.txt", "older");
        // Waits just over a second so that zebra.txt's time is more than a second after
        // apple.txt's.
        Thread.sleep(1100);
        stubserver.GroupAccess.addDriveFile(tab.server, tab.account, "/zebra.txt", "newer".getBytes("UTF-8"));
        FileTab.shown(tab.root(), R.id.btnMoreOperation).performClick();
        // The refresh brings in zebra.txt, which was added straight on the server after the list
        // opened.
        shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnRefresh).performClick();
        tab.waitForRow("zebra.txt");
        // The list is in name order first, so the by-time order that follows is a real change.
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

    @Test
    public void cancelKeepsTheOrderChosen() throws Exception {
        final FileTab tab = FileTab.open("/apple.txt", "older");
        Thread.sleep(1100);
        stubserver.GroupAccess.addDriveFile(tab.server, tab.account, "/zebra.txt", "newer".getBytes("UTF-8"));
        Finger.tap(FileTab.shown(tab.root(), R.id.btnMoreOperation));
        Finger.tap(shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnRefresh));
        tab.waitForRow("zebra.txt");
        // the screen drops a touch that comes within 200 ms of the one before
        Thread.sleep(300);
        Finger.tap(FileTab.shown(tab.root(), R.id.btnMoreOperation));
        Finger.tap(shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSort));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.direct_time_new));
        waitFor("the newest first", () -> tab.position("zebra.txt") < tab.position("apple.txt"));

        // The same 200 ms touch rule applies after the last tap on the sort dialog.
        Thread.sleep(300);
        Finger.tap(FileTab.shown(tab.root(), R.id.btnMoreOperation));
        Finger.tap(shadowOf(tab.app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSort));
        Dialog sort = ShadowDialog.getLatestDialog();
        Finger.tap(sort.findViewById(R.id.btnCancel));

        assertFalse(sort.isShowing());
        // The mode is read from the session cache, so Cancel is checked in storage here and on
        // screen below.
        assertEquals(4, CoreManager.getInstance().getSession().dataCache.getSortMode());
        // Gives any re-sort set off by Cancel time to reach the list before the order is read.
        Thread.sleep(500);
        assertTrue(tab.position("zebra.txt") < tab.position("apple.txt"));
    }
}
