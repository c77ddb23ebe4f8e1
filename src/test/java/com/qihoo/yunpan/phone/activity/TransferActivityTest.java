/*
 * bigUploads writes random files into the app's files directory and makes one upload job per file,
 * each aimed at /big/. The test adds these jobs to the upload manager while TransferActivity is
 * open, then drives the screen's pause and continue buttons. paused counts the manager's jobs in
 * STATUS_PAUSED, and arrived counts the test files the server holds. Together they show that
 * arrivals hold still while paused and reach FILES after continuing. The test stops the server
 * itself at the end.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.TransferTestSupport;
import com.qihoo.yunpan.core.manager.UploadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * The transfer list: "pause" stops the uploads under way, so no more files reach the cloud;
 * "continue" takes them up again and every file arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferActivityTest {
    /**
     * Number of files; fewer than all are expected to have arrived when pause is pressed.
     */
    private static final int FILES = 6;

    private static int paused(CoreManager core) {
        int n = 0;
        for (UploadJob job : core.getUploadManager().getJobs()) {
            if (job.status == UploadManager.STATUS_PAUSED) {
                n++;
            }
        }
        return n;
    }

    /**
     * Looks up the fixed names part0.bin to part5.bin under /big, the paths bigUploads gives; a
     * null from fileBytes means the file has not arrived.
     */
    private static int arrived(SettingsTestSupport s) {
        int n = 0;
        for (int i = 0; i < FILES; i++) {
            if (s.server.fileBytes(s.account, "/big/part" + i + ".bin") != null) {
                n++;
            }
        }
        return n;
    }

    /** Jobs uploading count files of two blocks each, written on the phone, into /big/. */
    static ArrayList<UploadJob> bigUploads(SettingsTestSupport s, int count, long seed) throws Exception {
        ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
        // The seeded Random writes the same bytes for a given seed on every run.
        Random random = new Random(seed);
        for (int i = 0; i < count; i++) {
            // Each file is two upload blocks long, so each upload spans more than one block.
            byte[] data = new byte[UploadManager.BLOCK_SIZE * 2];
            random.nextBytes(data);
            File local = new File(s.app.getFilesDir(), "part" + i + ".bin");
            FileOutputStream out = new FileOutputStream(local);
            out.write(data);
            out.close();
            // The job's size is taken from the file just written.
            jobs.add(UploadJob.createJob(local.getPath(), "/big/part" + i + ".bin", 0, 1, local.length(), 0, null));
        }
        return jobs;
    }

    @Test
    public void pauseStopsTheUploadsAndContinueFinishesThem() throws Exception {
        final SettingsTestSupport s = SettingsTestSupport.logIn();
        final CoreManager core = CoreManager.getInstance();
        ArrayList<UploadJob> jobs = bigUploads(s, FILES, 3);

        TransferActivity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
        core.getUploadManager().addJobs(jobs, "/big/");
        screen.findViewById(R.id.pause_trans).performClick();

        // Pausing must catch at least one job that had not finished.
        assertTrue("some uploads are paused", paused(core) > 0);
        // A short wait lets any upload already under way settle before the count is taken; it must
        // then hold for the next 500 ms.
        Thread.sleep(300);
        int before = arrived(s);
        Thread.sleep(500);
        assertEquals(before, arrived(s));
        // Not every file may have arrived, otherwise pause stopped nothing.
        assertTrue(before < FILES);

        screen.findViewById(R.id.continue_trans).performClick();
        // The uploads take some seconds: the transfer tests' longer wait.
        TransferTestSupport.waitFor("every upload", () -> arrived(s) == FILES);
        // Once all the files have arrived, no job is left paused.
        assertEquals(0, paused(core));
        // The server is stopped here because this class has no @After.
        s.server.stop();
    }
}
