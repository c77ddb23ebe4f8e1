/*
 * Covers three download cases from the file tab. Each test seeds the stub server and registers
 * fake disk stats for the app's download folder, so the free-space check has numbers to read. The
 * first makes mobile data the active network, expects no job until the traffic warning is
 * accepted, then compares the downloaded bytes. The second gives the card zero free blocks and
 * expects the size prompt to name zero free space with OK hidden. The third closes the banner of
 * transfers paused for the network.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.config.AppConstants;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.UploadManager;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * Download from the file list: on mobile data the app first warns of the traffic and, once the
 * person goes on, brings the file to the phone; a folder bigger than the free space of the card
 * is refused with the free space named, and nothing is downloaded. The banner of downloads paused
 * for the network closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DownloadFilesTest {

    @Test
    public void onMobileDataTheWarningComesFirstThenTheFileArrives() throws Exception {
        final FileTab tab = FileTab.open("/minutes.txt", "minutes of the meeting");
        tab.waitForRow("minutes.txt");
        // A connected, available mobile network. The type names are set by reflection because this
        // factory takes only numbers.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(mobile, "mSubtypeName", "LTE");
        // The app reads this as the active network when it decides whether to warn.
        shadowOf((ConnectivityManager) tab.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        File dir = new File(AppConstants.getDownloadDir());
        dir.mkdirs();
        // registerStats takes block count, free blocks and available blocks, here 10000, 5000 and
        // 5000, which is room for the small file.
        ShadowStatFs.registerStats(dir, 10000, 5000, 5000);

        tab.hold("minutes.txt");
        FileTab.shown(tab.root(), R.id.btnDownload).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(tab.app.getString(R.string.phone_traffic_warning),
                ((TextView) warning.findViewById(R.id.title)).getText().toString());
        final DownloadManager downloads = CoreManager.getInstance().getDownloadManager();
        // No job may exist before the warning is answered.
        assertTrue(downloads.getJobs().isEmpty());

        warning.findViewById(R.id.btnOK).performClick();
        waitFor("the file on the phone", () -> !downloads.getJobs().isEmpty()
                && downloads.getJobs().get(0).status == UploadManager.STATUS_DONE);
        // localPath is where the file was written; its bytes must equal what was uploaded.
        File copy = new File(downloads.getJobs().get(0).localPath);
        assertArrayEquals("minutes of the meeting".getBytes("UTF-8"), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void folderBiggerThanTheFreeSpaceIsRefused() throws Exception {
        // The folder holds one 32-byte file.
        final FileTab tab = FileTab.open("/Archive/big.bin", "0123456789abcdef0123456789abcdef", "/keep.txt", "k");
        tab.waitForRow("Archive");
        File dir = new File(AppConstants.getDownloadDir());
        dir.mkdirs();
        // With 0 free and 0 available blocks, free space is 0, so any folder size is too big.
        ShadowStatFs.registerStats(dir, 100, 0, 0);

        tab.hold("Archive");
        FileTab.shown(tab.root(), R.id.btnDownload).performClick();
        // The extra message shows only after the dialog appears, once the size is known, so the
        // wait polls for its visibility.
        waitFor("the size", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message_extra).getVisibility() == View.VISIBLE);
        Dialog sizes = ShadowDialog.getLatestDialog();
        // OK is hidden, leaving Cancel as the only way out.
        assertEquals(View.GONE, sizes.findViewById(R.id.btnOK).getVisibility());
        // The prompt names the free space, formatted by formatSize from 0.
        assertEquals(tab.app.getString(R.string.group_download_prompt, FileTypeUtils.formatSize(0)),
                ((TextView) sizes.findViewById(R.id.message_extra)).getText().toString());

        sizes.findViewById(R.id.btnCancel).performClick();
        // Gives background work time to run before the checks that no file and no job exist.
        Thread.sleep(300);
        assertFalse(new File(dir, "Archive/big.bin").exists());
        assertTrue(CoreManager.getInstance().getDownloadManager().getJobs().isEmpty());
    }

    @Test
    public void closeTakesDownTheBannerOfTransfersPausedForTheNetwork() throws Exception {
        final FileTab tab = FileTab.open("/film.bin", "a film");
        tab.waitForRow("film.bin");
        File dir = new File(AppConstants.getDownloadDir());
        dir.mkdirs();
        ShadowStatFs.registerStats(dir, 10000, 5000, 5000);
        final DownloadManager downloads = CoreManager.getInstance().getDownloadManager();
        // the download queue waits on its manager, so the phone leaves Wi-Fi before it takes the file
        synchronized (downloads) {
            tab.hold("film.bin");
            Finger.tap(FileTab.shown(tab.root(), R.id.btnDownload));
            waitFor("the download queued", () -> !downloads.getJobs().isEmpty());
            // pauseAll runs while the lock is still held, so the queued job is paused before the
            // queue can take it.
            CoreManager.getInstance().getTransferManager().pauseAll();
        }
        // away from the screen and back: it asks for the transfers that wait for the network
        tab.controller.pause().resume();
        // shown returns null while a view is not displayed, so a non-null result means the
        // banner's close button is up.
        waitFor("the paused banner", () -> FileTab.shown(tab.root(), R.id.paused_closed) != null);

        // the screen drops a touch that comes within 200 ms of the one before
        Thread.sleep(300);
        Finger.tap(FileTab.shown(tab.root(), R.id.paused_closed));
        // The whole banner area must be gone after one tap on its close button.
        assertNull(FileTab.shown(tab.root(), R.id.paused_zone));
    }
}
