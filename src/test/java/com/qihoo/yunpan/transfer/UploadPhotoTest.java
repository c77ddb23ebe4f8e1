/*
 * Exercises the upload menu's photo and video entries for a signed-in account, with storage
 * mounted and the service bound by setUp. PhoneMediaStore.install() supplies the phone's media,
 * and each test adds a picture or video under DCIM/Camera before the screens query it. Screens are
 * reached through MainActivity's upload dialog, or built from the intent the previous screen
 * recorded. A folder choice is answered with a RESULT_OK intent, and then the server is checked
 * for the bytes under that folder. Other tests cover Back on the album list, an album added while
 * the screen is stopped, and the uploaded-only views that the title menus open.
 */
package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SelectCloudDirActivity;
import com.qihoo.yunpan.UploadPhotoActivity;
import com.qihoo.yunpan.UploadPhotoGridActivity;
import com.qihoo.yunpan.UploadVideoActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.upload.PhoneMediaStore;
import com.qihoo.yunpan.util.DialogFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

/**
 * The upload menu's photo and video entries: an album's photos or a video of the phone selected,
 * a cloud folder chosen, and the file arrives there; Back leaves the album list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UploadPhotoTest {
    private static final String ACCOUNT = "photos@example.com";

    @Before
    public void setUp() throws Exception {
        // Marks storage mounted before signing in, so every test runs with it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OldTransferSupport.signIn(ACCOUNT);
        OldTransferSupport.bindTransferService();
    }

    @Test
    public void backupPhotosBackCloses() throws Exception {
        MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        OldTransferSupport.press(main.findViewById(R.id.upload_btn_layout));
        OldTransferSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btnBackupPhoto));
        // The backup-photo entry must lead to UploadPhotoActivity; next hands back that screen.
        UploadPhotoActivity albums = OldTransferSupport.next(main, UploadPhotoActivity.class);
        OldTransferSupport.press(albums.findViewById(R.id.back_btn));
        assertTrue(albums.isFinishing());
    }

    @Test
    public void albumMadeWhileAwayIsListedOnReturn() throws Exception {
        // The store is installed empty, so the freshly set up screen shows empty_tv.
        PhoneMediaStore store = PhoneMediaStore.install();
        ActivityController<UploadPhotoActivity> screen = Robolectric.buildActivity(UploadPhotoActivity.class).setup();
        UploadPhotoActivity albums = screen.get();
        assertEquals(View.VISIBLE, albums.findViewById(R.id.empty_tv).getVisibility());

        // The picture is added while the screen is paused and stopped. Only the restart, start and
        // resume that follow can bring it into the list, so the list is shown to refresh on
        // return.
        screen.pause().stop();
        store.addPicture(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "IMG_4.jpg",
                new byte[] { (byte) 0xFF, (byte) 0xD8, 4, (byte) 0xFF, (byte) 0xD9 });
        screen.restart().start().resume();
        assertEquals(View.VISIBLE, albums.findViewById(R.id.file_listview).getVisibility());
        assertEquals(View.GONE, albums.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void albumPhotoIsUploadedIntoTheChosenFolder() throws Exception {
        final byte[] picture = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9 };
        PhoneMediaStore.install().addPicture(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "IMG_1.jpg", picture);

        MainActivity home = OldTransferSupport.startFromSplash(MainActivity.class);
        OldTransferSupport.press(home.findViewById(R.id.upload_btn_layout));
        OldTransferSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btnBackupPhoto));
        Intent albums = OldTransferSupport.nextStarted(home);
        assertEquals(UploadPhotoActivity.class.getName(), albums.getComponent().getClassName());

        UploadPhotoActivity albumScreen = Robolectric.buildActivity(UploadPhotoActivity.class, albums).setup().get();
        ListView albumList = (ListView) albumScreen.findViewById(R.id.file_listview);
        // One album, made from the single picture added.
        assertEquals(1, albumList.getAdapter().getCount());
        albumList.performItemClick(albumList.getAdapter().getView(0, null, albumList), 0, 0);
        // Clicking the album records an intent for the photo grid, which is built from it next.
        Intent grid = shadowOf(albumScreen).getNextStartedActivity();
        assertEquals(UploadPhotoGridActivity.class.getName(), grid.getComponent().getClassName());

        final UploadPhotoGridActivity photos = Robolectric.buildActivity(UploadPhotoGridActivity.class, grid).setup().get();
        // Both checks must pass before pressing: the title's right_btn must be visible and the
        // grid must hold at least one photo.
        OldTransferSupport.waitFor("the album's photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.findViewById(R.id.right_btn).getVisibility() == android.view.View.VISIBLE
                        && ((android.widget.GridView) photos.findViewById(R.id.photogridview)).getAdapter().getCount() > 0;
            }
        });
        photos.findViewById(R.id.right_btn).performClick();
        YunpanApp app = (YunpanApp) RuntimeEnvironment.getApplication();
        // After right_btn, app.photoAlbums holds exactly one entry, for the one picture.
        assertEquals(1, app.photoAlbums.size());

        photos.findViewById(R.id.selectUploadPathLayout).performClick();
        Intent pick = shadowOf(photos).getNextStartedActivity();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.getComponent().getClassName());
        // Answers the folder picker with /photos/ and nid 0.
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("select_cloud_dir", "/photos/").putExtra("select_cloud_nid", "0"));

        photos.findViewById(R.id.photo_upload_button).performClick();
        // Upload opens a dialog, and its layout_two must be pressed before the upload goes ahead.
        OldTransferSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.layout_two));

        // The stored file name is not fixed, so any .jpg path under /photos/ counts as arrived.
        OldTransferSupport.waitFor("the photo to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String path : OldTransferSupport.server.paths(ACCOUNT)) {
                    if (path.startsWith("/photos/") && path.endsWith(".jpg")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Every matching path must hold the original picture bytes.
        for (String path : OldTransferSupport.server.paths(ACCOUNT)) {
            if (path.startsWith("/photos/") && path.endsWith(".jpg")) {
                assertArrayEquals(picture, OldTransferSupport.server.fileBytes(ACCOUNT, path));
            }
        }
        assertTrue(photos.isFinishing());
    }

    @Test
    public void photoGridsTitleMenuShowsTheUploadedPhotos() throws Exception {
        PhoneMediaStore.install().addPicture(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "IMG_3.jpg",
                new byte[] { (byte) 0xFF, (byte) 0xD8, 3, (byte) 0xFF, (byte) 0xD9 });
        MainActivity home = OldTransferSupport.startFromSplash(MainActivity.class);
        OldTransferSupport.press(home.findViewById(R.id.upload_btn_layout));
        OldTransferSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btnBackupPhoto));
        UploadPhotoActivity albums = OldTransferSupport.next(home, UploadPhotoActivity.class);
        // Presses the first album row as drawn on screen, then takes the grid screen it starts.
        OldTransferSupport.press(((ListView) albums.findViewById(R.id.file_listview)).getChildAt(0));
        final UploadPhotoGridActivity photos = OldTransferSupport.next(albums, UploadPhotoGridActivity.class);
        OldTransferSupport.waitFor("the album's photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) photos.findViewById(R.id.photogridview)).getAdapter().getCount() > 0;
            }
        });

        OldTransferSupport.press(photos.findViewById(R.id.selectLayout));
        // The selectLayout press shows a PopupWindow, which is fetched through the application's
        // shadow so that its btnAlready entry can be pressed.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldTransferSupport.press(menu.getContentView().findViewById(R.id.btnAlready));
        // None of the album's photos is uploaded yet.
        assertEquals(photos.getString(R.string.photo_album_uploaded), ((TextView) photos.findViewById(R.id.title_tv)).getText().toString());
        // With nothing uploaded, the empty view shows.
        assertEquals(View.VISIBLE, photos.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void videoScreensTitleMenuShowsTheUploadedVideos() throws Exception {
        PhoneMediaStore.install().addVideo(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "VID_2.mp4",
                "a clip".getBytes("UTF-8"));
        MainActivity home = OldTransferSupport.startFromSplash(MainActivity.class);
        OldTransferSupport.press(home.findViewById(R.id.upload_btn_layout));
        OldTransferSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btnBackupVideo));
        // The backup-video entry must lead straight to UploadVideoActivity.
        final UploadVideoActivity videos = OldTransferSupport.next(home, UploadVideoActivity.class);
        OldTransferSupport.waitFor("the phone's videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) videos.findViewById(R.id.grid)).getAdapter().getCount() > 0;
            }
        });

        OldTransferSupport.press(videos.findViewById(R.id.selectLayout));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldTransferSupport.press(menu.getContentView().findViewById(R.id.btnAlready));
        // The video is not uploaded yet: the empty state and its hint take the grid's place.
        assertEquals(videos.getString(R.string.video_backup_uploaded), ((TextView) videos.findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.VISIBLE, videos.findViewById(R.id.empty_hint).getVisibility());
        assertEquals(View.GONE, videos.findViewById(R.id.grid).getVisibility());
    }

    @Test
    public void phoneVideoIsUploadedIntoTheChosenFolder() throws Exception {
        final byte[] clip = "a short film, frame by frame".getBytes("UTF-8");
        PhoneMediaStore.install().addVideo(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "VID_1.mp4", clip);

        // A plain Activity hosts the upload menu built by DialogFactory, so the video entry's
        // started intent can be read from it without going through MainActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog menu = new DialogFactory().showUploadMenuDialog(home);
        menu.show();
        menu.findViewById(R.id.btnBackupVideo).performClick();
        Intent videos = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadVideoActivity.class.getName(), videos.getComponent().getClassName());

        final UploadVideoActivity screen = Robolectric.buildActivity(UploadVideoActivity.class, videos).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.grid);
        // Requires the grid to be visible and to hold exactly one video, the one added.
        OldTransferSupport.waitFor("the phone's videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 1;
            }
        });
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        OldTransferSupport.press(screen.findViewById(R.id.selectUploadPathLayout));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.getComponent().getClassName());
        // Answers the picker with /films/ and nid 0; the upload keeps the phone's name, giving
        // /films/VID_1.mp4.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("select_cloud_dir", "/films/").putExtra("select_cloud_nid", "0"));

        screen.findViewById(R.id.photo_upload_button).performClick();
        OldTransferSupport.waitFor("the video to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldTransferSupport.server.fileBytes(ACCOUNT, "/films/VID_1.mp4") != null;
            }
        });
        assertArrayEquals(clip, OldTransferSupport.server.fileBytes(ACCOUNT, "/films/VID_1.mp4"));
        // Starting the upload also finishes the video screen.
        assertTrue(screen.isFinishing());
    }
}
