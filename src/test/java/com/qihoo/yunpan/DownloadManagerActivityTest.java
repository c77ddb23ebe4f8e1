/*
 * Tests the download list that DownloadManagerActivity shows when started with
 * from=LeidianActivity. A file written into LeidianWebView's resource directory must appear as a
 * row. Choosing "Open with" from that row's drop-down must leave the file in place and show a
 * dialog offering "Share". Because the looper is paused, the test waits for the row and then
 * climbs from the file name's text view up to the list row. It taps the row's arrow, picks the
 * entry from the latest popup, and idles the main looper so the dialog is shown before it is read.
 */
package com.qihoo.yunpan;

import static com.qihoo.yunpan.favorite.CloudTestSupport.withText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;
import com.qihoo.yunpan.view.LeidianWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The list of the files downloaded from the web (LeidianActivity's downloads) and each file's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadManagerActivityTest {

    @Test
    public void openWithKeepsTheFileAndOffersItsOptions() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(LeidianWebView.getResourceDirectory());
        dir.mkdirs();
        File song = new File(dir, "song.txt");
        try (FileOutputStream o = new FileOutputStream(song)) {
            o.write("la la".getBytes());
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class).putExtra("from", "LeidianActivity");
        DownloadManagerActivity a = Robolectric.buildActivity(DownloadManagerActivity.class, i).setup().get();
        View root = a.getWindow().getDecorView();
        OldTransferSupport.waitFor("the downloaded file", () -> withText(root, "song.txt") != null);
        View row = withText(root, "song.txt");
        // withText finds the file name's text view; walking up parents until the parent is the
        // ListView yields the row itself, where arrow_down is looked up.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        Finger.tap(row.findViewById(R.id.arrow_down));
        Thread.sleep(300);
        Finger.tap(withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Open with"));
        // In paused looper mode, posted work runs only when the looper is idled; idling 500 ms
        // lets the "Open with" tap bring up its dialog before ShadowDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // "Open with" must not delete or move the downloaded file.
        assertTrue(song.exists());
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options != null && options.isShowing());
        assertNotNull(withText(options.getWindow().getDecorView(), "Share"));
    }
}
