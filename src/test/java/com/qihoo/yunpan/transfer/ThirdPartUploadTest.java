/*
 * Drives the share-in screen under Robolectric for a signed-in account with the transfer service
 * bound, which setUp arranges before each test. One test writes a file to external storage and
 * passes its file Uri to ThirdPartActivity in an ACTION_SEND intent. It then presses upload,
 * expects the upload list to be started, waits for the server to hold the file at the root, and
 * compares its bytes. The other test sends ACTION_SEND with no stream and expects an error summary
 * and a disabled upload button.
 */
package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.ThirdPartActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** A file shared in from another app is uploaded into the cloud folder the share screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ThirdPartUploadTest {
    private static final String ACCOUNT = "share-in@example.com";

    /**
     * Runs before each test, so both tests start signed in as ACCOUNT with the service bound.
     */
    @Before
    public void setUp() throws Exception {
        OldTransferSupport.signIn(ACCOUNT);
        OldTransferSupport.bindTransferService();
    }

    @Test
    public void sharedFileIsUploadedToTheCloudRoot() throws Exception {
        final byte[] data = "minutes of the meeting".getBytes("UTF-8");
        File file = new File(Environment.getExternalStorageDirectory(), "notes/minutes.txt");
        // The notes folder must exist first; FileOutputStream throws FileNotFoundException when
        // the parent directory is missing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        ThirdPartActivity activity = Robolectric.buildActivity(ThirdPartActivity.class, share).setup().get();

        activity.findViewById(R.id.uploadBtn).performClick();

        // The click must start the upload list screen; nextStarted hands back the intent it
        // recorded.
        assertEquals("com.qihoo.yunpan.intent.action.UPLOADLIST", OldTransferSupport.nextStarted(activity).getAction());
        // The server copy is read only after this wait succeeds. The expected path is
        // /minutes.txt: the local name at the cloud root, not under notes/.
        OldTransferSupport.waitFor("the upload to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldTransferSupport.server.fileBytes(ACCOUNT, "/minutes.txt") != null;
            }
        });
        assertArrayEquals(data, OldTransferSupport.server.fileBytes(ACCOUNT, "/minutes.txt"));
    }

    @Test
    public void shareWithNothingAttachedSaysSo() throws Exception {
        // ACTION_SEND without EXTRA_STREAM leaves the screen no file to upload.
        ThirdPartActivity activity = Robolectric.buildActivity(ThirdPartActivity.class,
                new Intent(Intent.ACTION_SEND)).setup().get();

        assertEquals(activity.getString(R.string.err_cannot_share_file),
                ((TextView) activity.findViewById(R.id.fileSummary)).getText().toString());
        assertFalse(activity.findViewById(R.id.uploadBtn).isEnabled());
    }
}
