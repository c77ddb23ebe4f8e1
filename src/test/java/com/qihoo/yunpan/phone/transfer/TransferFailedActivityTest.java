/*
 * Makes one upload fail by pointing it at a local file that does not exist yet, then writes the
 * file, opens TransferFailedActivity and presses its retry-all button. The test checks three
 * things: the failed list shows exactly that one job, the screen closes with RESULT_OK, and the
 * server then holds the written bytes at /notes.txt. Both the failure and the later upload are
 * awaited through waitFor conditions rather than asserted at once.
 */
package com.qihoo.yunpan.phone.transfer;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.TransferTestSupport;
import com.qihoo.yunpan.core.manager.UploadManager;
import com.qihoo.yunpan.phone.activity.TransferFailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The failed transfers: an upload whose file was missing is listed there, and "retry all" sends
 * it again once the file is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferFailedActivityTest {

    @Test
    public void retryAllSendsFailedUploadAgain() throws Exception {
        final TransferTestSupport t = TransferTestSupport.logIn();
        final UploadManager uploads = CoreManager.getInstance().getUploadManager();
        // The file is not created here, so the first attempt finds nothing at this path.
        File local = new File(t.app.getFilesDir(), "notes.txt");
        ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
        // The cloud path /notes.txt is what the final assertions read back from the server.
        jobs.add(UploadJob.createJob(local.getPath(), "/notes.txt", 0, 1, 0, 0, null));
        uploads.addJobs(jobs, "/");
        waitFor("the upload to fail", new Callable<Boolean>() {
            public Boolean call() {
                // The condition reads job 0, so it relies on the job just added being first in the
                // manager's list.
                return uploads.getJobs().get(0).status == UploadManager.STATUS_FAILED;
            }
        });

        // Writing the file only after the failure lets the retry succeed where the first attempt
        // could not.
        byte[] data = "back again".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(local);
        out.write(data);
        out.close();
        TransferFailedActivity screen = Robolectric.buildActivity(TransferFailedActivity.class).setup().get();
        // Exactly one row is expected: the failed notes.txt job.
        assertEquals(1, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());

        screen.findViewById(R.id.retry_all_fail).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        waitFor("the upload", new Callable<Boolean>() {
            public Boolean call() {
                return t.server.fileBytes(t.account, "/notes.txt") != null;
            }
        });
        // A byte-for-byte compare proves the retried upload read the file's new contents, not an
        // empty or missing file.
        assertArrayEquals(data, t.server.fileBytes(t.account, "/notes.txt"));
        t.server.stop();
    }
}
