/*
 * Each test logs in through SettingsTestSupport, reusing the server HostApplication set up. It
 * then builds ThirdPartActivity from an intent shaped the way another app would send it. The files
 * come from onSdcard, which writes them under external storage's Download folder, or from the
 * media store in the VIEW case. After the upload button is pressed, waitForFile polls the server
 * until the file's bytes are stored for the account. Those bytes are then compared with what was
 * written.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.upload.PhoneMediaStore;
import com.qihoo.yunpan.phone.upload.UploadActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.GroupAccess;

/**
 * Files shared in from another app: SEND uploads the file into the cloud folder picked on the
 * screen; SEND_MULTIPLE uploads the phone's files and names the app-private one it refuses; VIEW
 * of a media store address uploads the file it stands for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ThirdPartActivityTest {

    /**
     * Writes the text as UTF-8 to Download/<name> on external storage, creating the folder if
     * needed, and returns the file so its URI can be shared.
     */
    private static File onSdcard(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * Polls with the transfer tests' waitFor until the server holds bytes at that path for the
     * account; a null from fileBytes means the file is not there yet.
     */
    private static void waitForFile(final SettingsTestSupport s, final String path) throws Exception {
        waitFor(path + " on the server", () -> s.server.fileBytes(s.account, path) != null);
    }

    @Test
    public void sendUploadsIntoThePickedFolder() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        // A file under /docs makes that folder exist on the server, so it can be picked.
        GroupAccess.addDriveFile(s.server, s.account, "/docs/readme.txt", "kept".getBytes("UTF-8"));
        File file = onSdcard("letter.txt", "a letter shared in");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        ThirdPartActivity screen = Robolectric.buildActivity(ThirdPartActivity.class, send).setup().get();
        // The screen shows the file name taken from the shared file's URI.
        assertEquals("letter.txt", ((TextView) screen.findViewById(R.id.file_name)).getText().toString());

        // Picking docs first is what sends the file into /docs rather than the root.
        UploadActivityTest.pickCloudFolder(screen, "docs");

        screen.findViewById(R.id.upload).performClick();
        // The screen closes as soon as upload is pressed, so the upload is awaited on the server
        // instead.
        assertTrue(screen.isFinishing());
        waitForFile(s, "/docs/letter.txt");
        assertArrayEquals("a letter shared in".getBytes("UTF-8"), s.server.fileBytes(s.account, "/docs/letter.txt"));
    }

    @Test
    public void sendMultipleUploadsThePhoneFilesAndNamesTheRefusedOne() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        File one = onSdcard("one.txt", "first");
        File two = onSdcard("two.txt", "second");
        // A file in the app's private files directory, shared between the two phone files, so the
        // test shows that refusing it does not drop the file after it.
        File secret = new File(s.app.getFilesDir(), "secret.txt");
        new FileOutputStream(secret).close();
        ArrayList<Parcelable> streams = new ArrayList<Parcelable>();
        streams.add(Uri.fromFile(one));
        streams.add(Uri.fromFile(secret));
        streams.add(Uri.fromFile(two));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.setType("*/*");
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        ThirdPartActivity screen = Robolectric.buildActivity(ThirdPartActivity.class, send).setup().get();
        // The tip counts the 2 files it accepts, not the 3 shared.
        assertEquals(s.app.getString(R.string.third_part_open_mul_files_tip, 2),
                ((TextView) screen.findViewById(R.id.mul_files_tip)).getText().toString());
        // The refused file's name leads the error text.
        assertTrue(((TextView) screen.findViewById(R.id.error_files_name)).getText().toString().startsWith("secret.txt"));

        screen.findViewById(R.id.upload).performClick();
        // With no folder picked, the files land at the cloud root.
        waitForFile(s, "/one.txt");
        waitForFile(s, "/two.txt");
        assertArrayEquals("second".getBytes("UTF-8"), s.server.fileBytes(s.account, "/two.txt"));
        // The private file must not reach the server.
        assertFalse(s.server.paths(s.account).contains("/secret.txt"));
    }

    @Test
    public void viewOfAMediaAddressUploadsItsFile() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        byte[] data = "a picture of the gallery".getBytes("UTF-8");
        // Registers a picture in the media store under Pictures; the content address with id 1
        // below is expected to resolve to it.
        PhoneMediaStore.install().addPicture(new File(Environment.getExternalStorageDirectory(), "Pictures").getPath(),
                "view.jpg", data);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media/1"));
        ThirdPartActivity screen = Robolectric.buildActivity(ThirdPartActivity.class, view).setup().get();
        // The upload button must be enabled for a media-store address.
        assertTrue(screen.findViewById(R.id.upload).isEnabled());

        screen.findViewById(R.id.upload).performClick();
        // The file keeps its media-store name, view.jpg, at the root.
        waitForFile(s, "/view.jpg");
        assertArrayEquals(data, s.server.fileBytes(s.account, "/view.jpg"));
    }
}
