/*
 * Two end-to-end album tests against the shared stub server from CloudTestSupport, each with a
 * logged-in account. Since the looper is paused, every click is followed by a waitFor that polls
 * until the screen or the server shows its effect. Screens are chained by building each next
 * activity from the intent the previous one started, taken with getNextStartedActivity. The friend
 * test seeds an album, a photo and a like as another account before logging in, joins the album
 * with its code, likes the photo, and checks that a second like is refused with a toast. The
 * upload test seeds a phone photo, uploads it into the account's own album, and comments on it.
 */
package com.qihoo.yunpan.album;

import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static com.qihoo.yunpan.favorite.CloudTestSupport.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.activity.AlbumJoinActivity;
import com.qihoo.yunpan.album.activity.AlbumNodeActivity;
import com.qihoo.yunpan.album.activity.AlbumUploadMainActivity;
import com.qihoo.yunpan.album.activity.PhotoItemViewActivity;
import com.qihoo.yunpan.album.activity.SelfAlbumListActivity;
import com.qihoo.yunpan.album.activity.ShareAlbumListActivity;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.phone.upload.PhoneMediaStore;
import com.qihoo.yunpan.phone.widget.UploadPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.AlbumCalls;
import stubserver.FavoriteCalls;
import stubserver.StubServer;

/**
 * My albums against the stand-in server: the list shows the album, a phone photo is uploaded into
 * it, and the photo, opened from the album, gets a comment; a photo of a friend's album, joined
 * with its code, gets a like.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelfAlbumTest {

    @Test
    public void likesAPhotoOfAFriendsAlbum() throws Exception {
        StubServer server = CloudTestSupport.server();
        // The nanoTime suffix gives each run an account name not yet registered on the shared
        // server.
        String friend = "friend" + System.nanoTime() + "@example.com";
        server.register(friend, "secret");
        // createAlbum returns the album's code, which is typed into the join screen below.
        String code = AlbumCalls.createAlbum(server, friend, "Party");
        FavoriteCalls.putFile(server, friend, "/Albums/Party/IMG_9.jpg", new byte[] { (byte) 0xFF, (byte) 0xD8, 9, (byte) 0xFF, (byte) 0xD9 });
        // The friend likes its own photo, so the photo starts with one like, which the viewer is
        // expected to show as "1".
        AlbumCalls.likeAndComment(server, friend, friend, "Party", "IMG_9.jpg", "Come along");
        // Logging in after the seeding makes the tester's account the current one; logIn returns
        // its name, which the likes list is compared with later.
        String me = CloudTestSupport.logIn();
        // ImageLoader is a process-wide singleton that another test may already have set up, so
        // init runs only when it is not yet initialised.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }

        // the albums shared with me: join the friend's with its code, then open it
        ActivityController<ShareAlbumListActivity> sharedScreen = Robolectric.buildActivity(ShareAlbumListActivity.class).setup();
        ShareAlbumListActivity shared = sharedScreen.get();
        // btnOperate starts the join screen, which is built from the intent the shared list
        // started.
        shared.findViewById(R.id.btnOperate).performClick();
        AlbumJoinActivity join = Robolectric.buildActivity(AlbumJoinActivity.class, shadowOf(shared).getNextStartedActivity()).setup().get();
        ((EditText) join.findViewById(R.id.album_code_edit)).setText(code);
        join.findViewById(R.id.btnOK).performClick();
        // The join is treated as done once the join screen is finishing.
        waitFor("the join", join::isFinishing);
        // Pausing and resuming the shared list runs its resume path again before the joined album
        // is looked for.
        sharedScreen.pause().resume();
        View root = shared.getWindow().getDecorView();
        waitFor("the friend's album", () -> withText(root, "Party") != null);
        View row = withText(root, "Party");
        // Climbs from the title text to its first ancestor with a tag; that view is the one
        // clicked to open the album.
        while (row.getTag() == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        AlbumNodeActivity album = Robolectric.buildActivity(AlbumNodeActivity.class, shadowOf(shared).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.album_photo_grid);
        // The adapter can still be null right after setup, so it is checked before its count.
        waitFor("the album's photo", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // getView builds the cell at position 0, which is passed to performItemClick as the
        // clicked view with position 0 and id 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        PhotoItemViewActivity viewer = Robolectric.buildActivity(PhotoItemViewActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();

        // the photo shows the friend's like; mine is added to it
        TextView likes = (TextView) viewer.findViewById(R.id.op_praise_txt);
        // contentEquals compares the TextView's CharSequence directly with "1", so no String
        // conversion is needed.
        waitFor("the photo's likes", () -> "1".contentEquals(likes.getText()));
        viewer.findViewById(R.id.op_praise).performClick();
        // The server's like list is polled until it holds two entries; the order asserted next is
        // the friend's like first, then mine.
        waitFor("my like", () -> AlbumCalls.likes(server, friend, "Party", "IMG_9.jpg").size() == 2);
        assertEquals(Arrays.asList(friend, me), AlbumCalls.likes(server, friend, "Party", "IMG_9.jpg"));
        waitFor("the new count", () -> "2".contentEquals(likes.getText()));
        // a photo is liked once
        viewer.findViewById(R.id.op_praise).performClick();
        // A second tap must not add a like: it shows the already_praised toast and the server
        // still holds two likes.
        assertEquals(viewer.getString(R.string.already_praised), ShadowToast.getTextOfLatestToast());
        assertEquals(2, AlbumCalls.likes(server, friend, "Party", "IMG_9.jpg").size());
    }

    @Test
    public void uploadsAPhonePhotoIntoMyAlbumAndCommentsOnIt() throws Exception {
        StubServer server = CloudTestSupport.server();
        String account = CloudTestSupport.logIn();
        AlbumCalls.createAlbum(server, account, "Trip");
        // as the application does at its start
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // External storage is marked as mounted before the photo is written under its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] picture = { (byte) 0xFF, (byte) 0xD8, 7, 7, 7, (byte) 0xFF, (byte) 0xD9 };
        // The photo is placed in the camera folder as IMG_7.jpg; that file name reappears in the
        // album path checked after the upload.
        PhoneMediaStore.install().addPicture(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "IMG_7.jpg", picture);

        // my albums: a tap on the album opens it
        SelfAlbumListActivity albums = Robolectric.buildActivity(SelfAlbumListActivity.class).setup().get();
        View root = albums.getWindow().getDecorView();
        waitFor("my albums", () -> withText(root, "Trip") != null);
        View row = withText(root, "Trip");
        while (row.getTag() == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = shadowOf(albums).getNextStartedActivity();
        // The tap must open AlbumNodeActivity; its intent is kept and used to build that screen,
        // so the album opened is the one tapped.
        assertEquals(AlbumNodeActivity.class.getName(), open.getComponent().getClassName());

        // the album, empty: upload a photo of the phone into it
        ActivityController<AlbumNodeActivity> albumScreen = Robolectric.buildActivity(AlbumNodeActivity.class, open).setup();
        AlbumNodeActivity album = albumScreen.get();
        album.findViewById(R.id.btn_upload).performClick();
        Intent upload = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumUploadMainActivity.class.getName(), upload.getComponent().getClassName());
        AlbumUploadMainActivity chooser = Robolectric.buildActivity(AlbumUploadMainActivity.class, upload).setup().get();
        View photos = chooser.findViewById(R.id.simple_fragment);
        // The chooser's photos load after setup; once present, the photo view is found by its type
        // under the fragment.
        waitFor("the phone's photos", () -> CloudTestSupport.find(photos, UploadPhotoView.class) != null);
        CloudTestSupport.find(photos, UploadPhotoView.class).performClick();
        // Idling the paused main looper runs the work posted by the selection tap before upload is
        // pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // on Wi-Fi the upload starts without a traffic warning, and the chooser closes
        chooser.findViewById(R.id.upload).performClick();
        assertTrue(chooser.isFinishing());
        // The upload lands at /Albums/Trip/ plus the file name; the wait ends when the server
        // lists that path, and the stored bytes must then match the picture exactly.
        waitFor("the photo in the album", () -> server.paths(account).contains("/Albums/Trip/IMG_7.jpg"));
        assertArrayEquals(picture, server.fileBytes(account, "/Albums/Trip/IMG_7.jpg"));

        // back in the album the photo shows; opened, it takes a comment
        albumScreen.pause().resume();
        GridView grid = (GridView) album.findViewById(R.id.album_photo_grid);
        // After the resume, the grid must hold exactly the one uploaded photo.
        waitFor("the album's photo", () -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent view = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoItemViewActivity.class.getName(), view.getComponent().getClassName());
        PhotoItemViewActivity viewer = Robolectric.buildActivity(PhotoItemViewActivity.class, view).setup().get();
        // The comment button brings up the comment field, which is filled in next.
        viewer.findViewById(R.id.op_comment).performClick();
        ((EditText) viewer.findViewById(R.id.comment_edit)).setText("What a view");
        viewer.findViewById(R.id.op_comment_send).performClick();
        waitFor("the comment", () -> !AlbumCalls.comments(server, account, "Trip", "IMG_7.jpg").isEmpty());
        // Each comment is read back as the account name, a colon and a space, then the text.
        assertEquals(java.util.Arrays.asList(account + ": What a view"),
                AlbumCalls.comments(server, account, "Trip", "IMG_7.jpg"));
    }
}
