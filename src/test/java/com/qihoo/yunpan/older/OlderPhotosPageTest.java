package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qihoo.yunpan.GroupPhotoActivity;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.UploadPhotoActivity;
import com.qihoo.yunpan.filegroup.FileGroupItem;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import stubserver.GroupAccess;

/**
 * The older main screen's Photos page (GroupPhotoActivity, the Categories tab's fourth tile) and
 * the same screen as the image picker other apps open, against the stand-in server, tapped as a
 * finger does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderPhotosPageTest {
    /** The stand-in server outlives a test: each test signs in with an account of its own. */
    @Rule
    public final TestName test = new TestName();
    private String account;
    private GroupPhotoActivity photos;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        account = test.getMethodName() + "@example.com";
        OldTransferSupport.signIn(account);
        // Not at the top of the drive: the main screen's file list keeps its top folders in the
        // same cache rows as the album list, without the album's cover, and may do so last.
        GroupAccess.addDriveFile(OldTransferSupport.server, account, "/Pictures/Trips/beach.jpg", png(Color.RED));
        GroupAccess.addDriveFile(OldTransferSupport.server, account, "/Pictures/Trips/hill.jpg", png(Color.BLUE));
    }

    private static byte[] png(int color) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Lets the screen draw its frames, as on a phone, so that what slides in comes to rest. */
    private static void frames(Activity a) {
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            a.getWindow().getDecorView().draw(frame);
        }
    }

    /** The grid's cell showing the file of this name once it is listed. */
    private View cell(final String name) throws Exception {
        final View[] found = new View[1];
        OldTransferSupport.waitFor(name + " shown", () -> {
            found[0] = null;
            for (int i = 0; i < grid.getChildCount(); i++) {
                FileGroupItem item = (FileGroupItem) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
                if (item.file != null && name.equals(item.file.getFname())) {
                    found[0] = grid.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void attach(GroupPhotoActivity screen) {
        photos = screen;
        grid = (GridView) ((PullToRefreshGridView) photos.findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
    }

    /** Starts the app at its splash and opens Photos from the main screen's Categories tab. */
    private void openPhotos() throws Exception {
        MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        Finger.tap(main.findViewById(R.id.tabOneLayout));
        Finger.tap(((GridView) main.findViewById(R.id.gridview)).getChildAt(3));
        attach(OldTransferSupport.next(main, GroupPhotoActivity.class));
    }

    /** Opens the album Trips and waits for the photo of this name in it, the grid come to rest. */
    private View openTrips(String photo) throws Exception {
        Finger.tap(cell("Trips"));
        cell(photo);
        frames(photos);
        return cell(photo);
    }

    /** A finger held on v, through the window, past the long-press time, then lifted; then the bars slide in. */
    private void longPress(View v) {
        Finger.longPress(v);
        frames(photos);
    }

    @Test
    public void addOpensTheUploadMenu() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the phone has its card
        openPhotos();
        cell("Trips");
        Finger.tap(photos.findViewById(R.id.rl_add_operation));
        Finger.tap(OldTransferSupport.latestDialog("the upload menu").findViewById(R.id.btnBackupPhoto));
        Intent next = shadowOf(photos).getNextStartedActivity();
        assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void selectAllSelectsTheAlbumsPhotosAndCancelLeaves() throws Exception {
        openPhotos();
        longPress(openTrips("hill.jpg"));
        TextView selectAll = photos.findViewById(R.id.btn_file_upload);
        Finger.tap(selectAll);
        assertEquals(photos.getString(R.string.text_selected, 2),
                ((TextView) photos.findViewById(R.id.tv_select_tag)).getText().toString());
        assertEquals(photos.getString(R.string.text_unselect_all), selectAll.getText().toString());

        Finger.tap(photos.findViewById(R.id.cb_select_all));
        frames(photos);
        assertFalse(photos.findViewById(R.id.rl_select_action_bar).isShown());
        assertFalse(photos.findViewById(R.id.fl_delete_operation).isShown());
    }

    @Test
    public void editBarDeletesAPhotoAfterAsking() throws Exception {
        openPhotos();
        longPress(openTrips("beach.jpg"));
        Finger.tap(photos.findViewById(R.id.fl_delete_operation));
        Finger.tap(OldTransferSupport.latestDialog("the delete prompt").findViewById(R.id.btnOK));
        OldTransferSupport.waitFor("the photo gone from the server",
                () -> !OldTransferSupport.server.paths(account).contains("/Pictures/Trips/beach.jpg"));
        assertTrue(OldTransferSupport.server.paths(account).contains("/Pictures/Trips/hill.jpg"));
    }

    @Test
    public void backGoesFromAnAlbumToTheAlbumsThenCloses() throws Exception {
        openPhotos();
        openTrips("beach.jpg");
        Finger.tap(photos.findViewById(R.id.btn_left_back));
        cell("Trips");
        assertEquals(photos.getString(R.string.title_groupalbum),
                ((TextView) photos.findViewById(R.id.tv_lv_header_title)).getText().toString());
        Finger.tap(photos.findViewById(R.id.btn_left_back));
        assertTrue(photos.isFinishing());
    }

    @Test
    public void pickerReturnsThePickedImage() throws Exception {
        // another app asks for an image, as a gallery chooser does
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        attach(Robolectric.buildActivity(GroupPhotoActivity.class, pick).setup().get());
        Finger.tap(openTrips("hill.jpg"));
        frames(photos);
        assertTrue(photos.findViewById(R.id.btn_first).isEnabled());
        Finger.tap(photos.findViewById(R.id.btn_first));
        OldTransferSupport.waitFor("the screen to close", photos::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        // the picked image, as the file the screen keeps it in
        assertEquals("file", shadowOf(photos).getResultIntent().getData().getScheme());
    }
}
