/*
 * Exercises the main screen's album tab against a running StubServer: the album list, the photos
 * by time, opening an album, ignoring failed downloads and sharing downloaded photos. Each test
 * starts its own server and calls logIn, which points AppConfig at that server, clears the
 * CoreManager instance, sets up the image loader if needed and logs in a new account. The static
 * helpers cover and adapter search the view tree and unwrap list adapters, and AlbumCategoriesTest
 * uses adapter too.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.qihoo.yunpan.favorite.CloudTestSupport.find;
import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.UploadManager;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.phone.activity.CloudAlbumNodeActivity;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.helper.adapter.CloudPhotoAdapter;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * The cloud album tab of the main screen, against the stand-in server: the albums with pictures,
 * and the photos by time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudAlbumTest {

    @Test
    public void albumTabListsTheAlbumsAndThePhotosOfTheCloud() throws Exception {
        StubServer server = StubServer.start(0);
        String account = logIn(server);
        GroupAccess.addDriveFile(server, account, "/Camera/IMG_1.jpg", new byte[] {1, 2, 3});
        GroupAccess.addDriveFile(server, account, "/Camera/IMG_2.jpg", new byte[] {4, 5, 6});
        // Two pictures in Camera and a text file in Docs, so exactly one album with two pictures
        // is expected and the text file must stay out of the photos.
        GroupAccess.addDriveFile(server, account, "/Docs/notes.txt", new byte[] {7});

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab1).performClick();
        waitFor("the album tab", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.txt_time_taken) != null;
            }
        });
        final MultiColumnsListview list = find(main.getWindow().getDecorView(), MultiColumnsListview.class);

        // The album tab opens on the albums: the folders that hold pictures.
        waitFor("the albums", new Callable<Boolean>() {
            public Boolean call() {
                // The type is checked before the cast, since the list may first carry another
                // adapter.
                return adapter(list) instanceof CloudAlbumAdapter && ((CloudAlbumAdapter) adapter(list)).getItemCount() > 0;
            }
        });
        CloudAlbumAdapter albums = (CloudAlbumAdapter) adapter(list);
        // Docs holds no picture, so it must not count as an album.
        assertEquals(1, albums.getItemCount());
        AlbumBean camera = (AlbumBean) albums.getItem(0);
        assertTrue(camera.name, camera.name.contains("Camera"));
        assertEquals(2, camera.picCount);

        // By time: the photos, newest first, without the document.
        main.findViewById(R.id.txt_time_taken).performClick();
        waitFor("the photos by time", new Callable<Boolean>() {
            public Boolean call() {
                // The null check keeps the poll from throwing while no cursor is set; a count of 2
                // means both photos and no document.
                return adapter(list) instanceof CloudPhotoAdapter && ((CloudPhotoAdapter) adapter(list)).getCursorData() != null
                        && ((CloudPhotoAdapter) adapter(list)).getCursorData().getCount() == 2;
            }
        });
        Cursor photos = ((CloudPhotoAdapter) adapter(list)).getCursorData().getCursor();
        List<String> names = new ArrayList<String>();
        for (photos.moveToFirst(); !photos.isAfterLast(); photos.moveToNext()) {
            // Each row is mapped to a node, and only its name is compared.
            names.add(CursorMapper.fromCursor(photos, null, true).name);
        }
        // Sorted so the check holds whatever time order the screen uses; the names need only end
        // with the file names.
        Collections.sort(names);
        assertEquals(2, names.size());
        assertTrue(names.toString(), names.get(0).endsWith("IMG_1.jpg") && names.get(1).endsWith("IMG_2.jpg"));
        server.stop();
    }

    @Test
    public void anAlbumOpensOnItsPhotos() throws Exception {
        StubServer server = StubServer.start(0);
        String account = logIn(server);
        GroupAccess.addDriveFile(server, account, "/Camera/IMG_1.jpg", new byte[] {1, 2, 3});
        GroupAccess.addDriveFile(server, account, "/Camera/IMG_2.jpg", new byte[] {4, 5, 6});
        // list.txt sits in Camera but is not a picture, so the album must show two items, not
        // three; Trip gives a second album to pick Camera out from.
        GroupAccess.addDriveFile(server, account, "/Camera/list.txt", new byte[] {7});
        GroupAccess.addDriveFile(server, account, "/Trip/IMG_3.jpg", new byte[] {8});

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab1).performClick();
        waitFor("the two albums on screen", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both covers, so cover has to pick Camera out of two laid-out albums.
                return cover(main.getWindow().getDecorView(), "Camera") != null
                        && cover(main.getWindow().getDecorView(), "Trip") != null;
            }
        });
        cover(main.getWindow().getDecorView(), "Camera").performClick();

        // The tap only records the started intent; the test then builds CloudAlbumNodeActivity
        // from that intent itself, since Robolectric does not launch started activities.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudAlbumNodeActivity.class.getName(), next.getComponent().getClassName());
        final CloudAlbumNodeActivity album = Robolectric.buildActivity(CloudAlbumNodeActivity.class, next).setup().get();
        final GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        waitFor("the album's photos", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((FileNode) grid.getAdapter().getItem(i)).name);
        }
        Collections.sort(names);
        assertTrue(names.toString(), names.get(0).endsWith("IMG_1.jpg") && names.get(1).endsWith("IMG_2.jpg"));
        server.stop();
    }

    @Test
    public void ignoringTheFailedDownloadsLeavesTheOthersGoing() throws Exception {
        StubServer server = StubServer.start(0);
        logIn(server);
        final DownloadManager downloads = CoreManager.getInstance().getDownloadManager();
        List<FileNode> gone = new ArrayList<FileNode>();
        // Four nodes with ids 401 to 404 that were never added to this server, so their downloads
        // are expected to fail.
        for (int i = 1; i <= 4; i++) {
            FileNode node = new FileNode();
            node.nid = "40" + i;
            node.name = "IMG_" + i + ".jpg";
            gone.add(node);
        }
        downloads.addDownloads(gone, null, false);
        // Spins until the first job leaves the waiting state before the lock below is taken.
        while (downloads.getJobs().get(0).status == UploadManager.STATUS_WAITING) {
            Thread.sleep(1);
        }
        // the queue waits on its manager before it takes the next file
        synchronized (downloads) {
            // While this thread holds the lock, the queue cannot move on, so the later jobs are
            // still waiting when they are checked below.
            waitFor("a failed download", () -> downloads.getJobs().get(0).status == UploadManager.STATUS_FAILED);
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Finger.tap(main.findViewById(R.id.tab1));
            // The failure bar must become visible on the album tab once a download has failed.
            waitFor("the failure bar", () -> main.findViewById(R.id.download_result_frame).isShown());
            Thread.sleep(300);
            Finger.tap(main.findViewById(R.id.download_result_frame));
            // btn_bottom in the failure dialog is the ignore choice this test is about.
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom));

            // Ignoring must keep the other jobs: the list is not empty, and every job left is back
            // to waiting.
            List<DownloadInfo> left = downloads.getJobs();
            assertFalse(left.isEmpty());
            for (DownloadInfo job : left) {
                assertEquals(UploadManager.STATUS_WAITING, job.status);
            }
        }
        server.stop();
    }

    @Test
    public void sharingTwoDownloadedPhotosSendsBothOfThem() throws Exception {
        StubServer server = StubServer.start(0);
        logIn(server);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Finger.tap(main.findViewById(R.id.tab1));
        waitFor("the album tab", () -> main.findViewById(R.id.download_result_frame) != null);
        // Reads the main activity's private fragments list, where index 1 holds the album
        // fragment.
        CloudAlbumFragment album = (CloudAlbumFragment) ReflectionHelpers.<List<?>>getField(main, "fragments").get(1);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Two finished downloads with paths under the app's files dir; the files are never
        // written, since only their Uris are compared.
        for (String name : new String[] {"IMG_1.jpg", "IMG_2.jpg"}) {
            DownloadInfo done = new DownloadInfo();
            done.localPath = new File(dir, name).getPath();
            done.version = "2";
            album.selectedMediaItems.add(done);
        }
        // the bar the album shows once both photos are downloaded
        View bar = album.downloadResultFrame;
        // The test sets the bar's tags and visibility itself instead of running real downloads:
        // the first item, 0 under download_res_err, and the download-result message.
        bar.setTag(album.selectedMediaItems.get(0));
        bar.setTag(R.id.download_res_err, 0);
        bar.setTag(R.id.download_result_frame, R.string.album_download_res);
        bar.setVisibility(View.VISIBLE);
        Thread.sleep(300);
        Finger.tap(bar);
        // btn_bottom here is the share choice of the result dialog.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom));

        // The started activity is a chooser, and its EXTRA_INTENT holds the send intent.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> sent = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both Uris must come in the order the items were selected.
        assertEquals(Uri.fromFile(new File(dir, "IMG_1.jpg")), sent.get(0));
        assertEquals(Uri.fromFile(new File(dir, "IMG_2.jpg")), sent.get(1));
        assertEquals(2, sent.size());
        server.stop();
    }

    /** The cover of the album whose name holds name, among the album cells under root, or null. */
    static View cover(View root, String name) {
        // Searches depth-first, children in index order. The first view with id ca_bg whose
        // AlbumBean tag name contains name wins, so a name that is also found inside another
        // album's name can match that album first.
        if (root.getId() == R.id.ca_bg && root.getTag() instanceof AlbumBean && ((AlbumBean) root.getTag()).name.contains(name)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = cover(((ViewGroup) root).getChildAt(i), name);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Returns the adapter inside a HeaderViewListAdapter, or the list's adapter as it is, so
     * callers can test for the fragment's own adapter type.
     */
    static ListAdapter adapter(MultiColumnsListview list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The phone on Wi-Fi, a fresh core and image loader, and a fresh account of the stand-in logged in as the login leaves it. */
    static String logIn(StubServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("yunpan.server", server.host()); // AppConfig.init reads it
        AppConfig.init(app);
        // Clears CoreManager's static instance field, so the core is built again for this server
        // rather than carried over from an earlier test.
        ReflectionHelpers.setStaticField(CoreManager.class, "instance", null);
        // The image loader is a process-wide singleton: the first test sets it up and later tests
        // reuse it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // Returns the account name that the tests pass to GroupAccess.addDriveFile.
        return CloudTestSupport.logIn(server);
    }
}
