/*
 * Drives the camera backup's album picker against a fake media store that holds one photo in the
 * camera folder and one in a sibling "Trip" folder, then checks what reached the fake cloud
 * server. The test waits for the grid to list both albums and finds each one by folder name
 * through position. It taps the camera album, which was chosen at first, so nothing is chosen and
 * confirm is disabled; it then taps the trip album and confirms. Finally it reads the saved bucket
 * id from the session cache and polls the server's paths through backedUp until exactly one photo,
 * the trip's, has arrived.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.upload.PhoneMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The albums the camera backup takes: the camera album is chosen at first; choosing the trip
 * album instead and confirming backs up the trip's photo and not the camera's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoBackupAlbumSelectActivityTest {

    /**
     * Compares the last path element of the folder with each album's bucketName; a camera folder
     * of ".../DCIM/Camera" matches the album named "Camera". When no album matches, the test fails
     * here instead of getting an index of -1.
     */
    private static int position(ListAdapter albums, String folder) {
        for (int i = 0; i < albums.getCount(); i++) {
            if (new File(folder).getName().equals(((AlbumInfo) albums.getItem(i)).bucketName)) {
                return i;
            }
        }
        throw new AssertionError("no album " + folder);
    }

    /**
     * Keeps the server paths under the phone photos folder that end in ".jpg"; the match is
     * case-sensitive, so a path ending in ".JPG" is not counted.
     */
    private static List<String> backedUp(SettingsTestSupport s) {
        List<String> photos = new ArrayList<String>();
        for (String p : s.server.paths(s.account)) {
            if (p.startsWith(AppPaths.phonePhotosDir) && p.endsWith(".jpg")) {
                photos.add(p);
            }
        }
        return photos;
    }

    @Test
    public void chosenAlbumIsBackedUp() throws Exception {
        final SettingsTestSupport s = SettingsTestSupport.logIn();
        PhoneMediaStore media = PhoneMediaStore.install();
        String camera = AppPaths.cameraDirs[0];
        // The trip folder sits two levels above the camera folder: for a camera folder of
        // /sdcard/DCIM/Camera, the two getParentFile calls give /sdcard, and the result is
        // /sdcard/Trip. The camera path needs at least two parent levels, or getParentFile returns
        // null and the second call throws.
        String trip = new File(new File(camera).getParentFile().getParentFile(), "Trip").getPath();
        media.addPicture(camera, "IMG_0003.JPG", "a photo of the camera".getBytes("UTF-8"));
        byte[] tripPhoto = "a photo of the trip".getBytes("UTF-8");
        media.addPicture(trip, "IMG_0004.JPG", tripPhoto);

        final AutoBackupAlbumSelectActivity screen = Robolectric.buildActivity(AutoBackupAlbumSelectActivity.class)
                .setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.album_list);
        // Albums load asynchronously, so the test polls until the adapter holds two entries, one
        // for each folder that has a photo.
        waitFor("the albums", () -> grid.getAdapter().getCount() == 2);
        ListAdapter albums = grid.getAdapter();
        // Confirm is already enabled before any tap, because the camera album starts out chosen.
        assertTrue(screen.findViewById(R.id.btnSelected).isEnabled());

        int cameraAt = position(albums, camera);
        int tripAt = position(albums, trip);
        // Tapping the camera album, which was chosen at first, unchooses it; with no album chosen,
        // the confirm button turns off.
        grid.performItemClick(albums.getView(cameraAt, null, grid), cameraAt, cameraAt);
        assertTrue(!screen.findViewById(R.id.btnSelected).isEnabled());
        grid.performItemClick(albums.getView(tripAt, null, grid), tripAt, tripAt);
        screen.findViewById(R.id.btnSelected).performClick();
        assertTrue(screen.isFinishing());

        // The stored bucket id is expected to be the decimal String.valueOf of the hashCode of the
        // trip path, lower-cased with the default locale.
        assertEquals(String.valueOf(trip.toLowerCase(Locale.getDefault()).hashCode()),
                CoreManager.getInstance().getSession().dataCache.getAutoBackupBucketId());
        waitFor("the backup", () -> !backedUp(s).isEmpty());
        // After the first photo shows up, the half-second pause gives an unwanted second upload,
        // such as the camera photo, time to arrive before the count is checked.
        Thread.sleep(500);
        List<String> sent = backedUp(s);
        // The list of paths is the assertion message, so a failure shows which photos were sent.
        assertEquals(sent.toString(), 1, sent.size());
        assertArrayEquals(tripPhoto, s.server.fileBytes(s.account, sent.get(0)));
        s.server.stop();
    }
}
