/*
 * Exercises UploadActivity end to end against a logged-in test server and the in-memory
 * PhoneMediaStore. Each test initializes the image loader, installs the media store and opens the
 * screen on cloud folder "/" through the fileName extra. It then drives the tabs and the upload
 * button and waits for the server to hold the sent bytes. shownPhotos walks the view tree for
 * visible photo items, and row finds a file in a list. pickCloudFolder plays the round trip
 * through SelectCloudDirActivity so the file tab's upload goes to a chosen folder.
 */
package com.qihoo.yunpan.phone.upload;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.constants.DeviceInfo;
import com.qihoo.yunpan.core.manager.TransferTestSupport;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.widget.UploadPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.GroupAccess;

/**
 * Upload from the phone: the camera tab lists the camera's photos and video; all picked and sent,
 * they reach the cloud folder the screen was opened on. The file tab's file goes to the cloud folder
 * picked in the folder picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadActivityTest {

    @Test
    public void pickedCameraPhotosAndVideoReachTheCloud() throws Exception {
        final TransferTestSupport t = TransferTestSupport.logIn();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(t.app));
        // Installed before the screen is built, so the screen's media queries can find the rows
        // added below.
        PhoneMediaStore media = PhoneMediaStore.install();
        String[] names = { "IMG_0001.jpg", "IMG_0002.jpg", "VID_0001.mp4" };
        for (String name : names) {
            byte[] data = ("camera's " + name).getBytes("UTF-8");
            // The extension decides the table: .mp4 goes into video, the other two into images,
            // all in the first camera directory.
            if (name.endsWith(".mp4")) {
                media.addVideo(AppPaths.cameraDirs[0], name, data);
            } else {
                media.addPicture(AppPaths.cameraDirs[0], name, data);
            }
        }

        Intent intent = new Intent(t.app, UploadActivity.class);
        // The fileName extra is the cloud folder the uploads must land in, which is why the checks
        // below read "/" + name.
        intent.putExtra("fileName", "/");
        final UploadActivity screen = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        // Waits until one shown item exists per name, three in all.
        waitFor("the camera's items", () -> shownPhotos(screen).size() == names.length);
        for (UploadPhotoView item : shownPhotos(screen)) {
            // Each click picks one item, and the upload label counts the picks.
            item.performClick();
        }
        TextView upload = (TextView) screen.findViewById(R.id.upload);
        // After three picks the label must end with "(3)"; if it does not, the label text is the
        // failure message.
        assertTrue(upload.getText().toString(), upload.getText().toString().endsWith("(3)"));
        upload.performClick();

        assertTrue(screen.isFinishing());
        for (final String name : names) {
            // Each name is awaited on its own, so the three uploads may finish in any order.
            waitFor("the upload of " + name, () -> t.server.fileBytes(t.account, "/" + name) != null);
            assertArrayEquals(("camera's " + name).getBytes("UTF-8"), t.server.fileBytes(t.account, "/" + name));
        }
        t.server.stop();
    }

    @Test
    public void fileTabSendsTheFileToThePickedFolder() throws Exception {
        final TransferTestSupport t = TransferTestSupport.logIn();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(t.app));
        PhoneMediaStore.install();
        // Putting /docs/readme.txt on the drive makes the folder docs exist for the picker to
        // list.
        GroupAccess.addDriveFile(t.server, t.account, "/docs/readme.txt", "kept".getBytes("UTF-8"));
        byte[] data = "a report on the card".getBytes("UTF-8");
        // The file is written at the root of the device storage, where the file tab is expected to
        // list it.
        FileOutputStream out = new FileOutputStream(new File(DeviceInfo.storageRoot, "report.txt"));
        out.write(data);
        out.close();

        Intent intent = new Intent(t.app, UploadActivity.class);
        intent.putExtra("fileName", "/");
        final UploadActivity screen = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        screen.findViewById(R.id.tab3).performClick();
        final ListView files = (ListView) screen.findViewById(R.id.lv_upload_files);
        waitFor("the card's file", () -> row(files, "report.txt") >= 0);
        int at = row(files, "report.txt");
        // performItemClick needs the row's child view, whose index is the adapter position minus
        // the first visible position: at 5 with first visible 3 uses child 2.
        files.performItemClick(files.getChildAt(at - files.getFirstVisiblePosition()), at, at);

        // The folder is picked before upload, so the file goes to /docs/report.txt rather than to
        // the "/" the screen opened on.
        pickCloudFolder(screen, "docs");
        screen.findViewById(R.id.upload).performClick();

        assertTrue(screen.isFinishing());
        waitFor("the upload", () -> t.server.fileBytes(t.account, "/docs/report.txt") != null);
        assertArrayEquals(data, t.server.fileBytes(t.account, "/docs/report.txt"));
        t.server.stop();
    }

    @Test
    public void uploadWithNoAlbumOpenOnTheAllPhotosTabSaysNothingIsPicked() throws Exception {
        final TransferTestSupport t = TransferTestSupport.logIn();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(t.app));
        PhoneMediaStore.install();
        Intent intent = new Intent(t.app, UploadActivity.class);
        intent.putExtra("fileName", "/");
        UploadActivity screen = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        Finger.tap(screen.findViewById(R.id.tab2));
        // Spaces the two taps 300 ms apart in real time before upload is tapped.
        Thread.sleep(300);
        Finger.tap(screen.findViewById(R.id.upload));

        // The latest toast's text must match exactly, and the screen must stay open.
        assertEquals("还没有选择任何文件", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        t.server.stop();
    }

    /**
     * Returns the adapter position of the first File item with this name, or -1; items that are
     * not File are skipped.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof File && name.equals(((File) item).getName())) {
                return i;
            }
        }
        // -1 keeps the caller's ">= 0" wait false until the row exists.
        return -1;
    }

    /** The UploadPhotoViews that screen shows. */
    public static List<UploadPhotoView> shownPhotos(Activity screen) {
        // Items are collected depth-first from the decor view, in view-tree order.
        List<UploadPhotoView> found = new ArrayList<UploadPhotoView>();
        find(screen.getWindow().getDecorView(), found);
        return found;
    }

    private static void find(View v, List<UploadPhotoView> found) {
        // isShown leaves out items whose parents are hidden, such as a tab page not on screen, so
        // the count matches what is visible.
        if (v instanceof UploadPhotoView && v.isShown()) {
            found.add((UploadPhotoView) v);
        }
        // A match is still searched further when it is itself a ViewGroup.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** Presses the upload-path row, picks the named cloud folder in SelectCloudDirActivity and hands it back. */
    public static void pickCloudFolder(Activity screen, final String name) throws Exception {
        // Pressing the path row must start the picker for a result;
        // getNextStartedActivityForResult takes that request off the shadow's queue.
        screen.findViewById(R.id.upload_path_container).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built from the same intent, so it sees whatever extras the upload screen
        // sent.
        SelectCloudDirActivity picker = Robolectric.buildActivity(SelectCloudDirActivity.class, pick.intent).setup().get();
        final ListView folders = (ListView) picker.findViewById(R.id.lv_select_folderlist);
        // Waits for at least one folder row before searching by name.
        waitFor("the folders", () -> folders.getCount() > 0);
        for (int i = 0; i < folders.getCount(); i++) {
            Object item = folders.getItemAtPosition(i);
            // Folders are matched by FileNode name, and other item types are ignored.
            if (item instanceof FileNode && name.equals(((FileNode) item).name)) {
                folders.performItemClick(folders.getChildAt(0), i, i);
            }
        }
        picker.findViewById(R.id.btnOK).performClick();
        // The two activities were built separately, so the picker's result intent is handed to the
        // upload screen by hand with RESULT_OK.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }
}
