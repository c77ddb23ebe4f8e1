/*
 * Runs FavoriteActivity against the shared stub server with the main looper paused, so every UI
 * step is followed by an explicit idle or by waitFor, which idles the looper. Files go under the
 * account's /Browser folder and one outside it; the fragments are read by index (0 pictures, 1
 * videos, 3 other files) and rows are found by their shown text. A long press on a row ticks it
 * and shows the fragment's bottom menu, whose buttons lead to a dialog or an action; results are
 * then checked on the server, the clipboard, the started intents or a download manager listener.
 */
package com.qihoo.yunpan.favorite;

import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static com.qihoo.yunpan.favorite.CloudTestSupport.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.activity.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.FavoriteCalls;
import stubserver.StubServer;

/**
 * The favorites screen against the stand-in server: the browser's folder of saved files fills the
 * picture, video and other-file tabs, a picture opens in the gallery, a saved file is deleted, a
 * video downloaded and a saved file shared as a link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavoriteTabsTest {

    /** The first view under root tagged with a node id (a picture of the grid), or null. */
    private static View photo(View root) {
        // A grid picture is recognised by a String tag together with a click listener; the search
        // is depth first, so the first match in child order wins.
        if (root.getTag() instanceof String && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = photo(((ViewGroup) root).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows text. */
    private static View row(View root, String text) {
        // Callers wait for the text first: withText returns null when it is not shown, and the
        // loop below would then throw.
        View row = withText(root, text);
        // Climbs until the direct child of the ListView, since that row is what getPositionForView
        // and the list's listeners take.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void sharesASavedFileAsALink() throws Exception {
        StubServer server = CloudTestSupport.server();
        String account = CloudTestSupport.logIn();
        // The image loader is a process-wide singleton, so it is initialised only when not already
        // done by an earlier test.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        FavoriteCalls.putFile(server, account, "/Browser/notes.pdf", "pdf".getBytes());

        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Fragment 3 is the tab of other files, where the pdf is listed.
        View others = a.fragments.get(3).getView();
        waitFor("the saved file", () -> withText(others, "notes.pdf") != null);
        // ticked by a long press, shared by "copy link"
        View file = row(others, "notes.pdf");
        ListView list = (ListView) file.getParent();
        // Calls the long-click listener directly with the row's position instead of simulating a
        // touch; the id argument is 0.
        list.getOnItemLongClickListener().onItemLongClick(list, file, list.getPositionForView(file), 0);
        // Idled so the selection mode and bottom menu exist before the share button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        others.findViewById(R.id.favorite_file_bottom_menu).findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share choice is the most recent dialog; its link button puts the link on the
        // clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareLink).performClick();

        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the link on the clipboard", clipboard::hasPrimaryClip);
        String text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(a).toString();
        // the link, with the share's password after it
        String[] link = text.split(" password ");
        // The link must point at the test server's /s/ path.
        assertTrue(text, link[0].startsWith("http://" + server.host() + "/s/"));
        // whoever opens the link gets the saved file
        try (InputStream in = new URL(link.length > 1 ? link[0] + "?pwd=" + link[1].trim() : link[0]).openStream()) {
            assertArrayEquals("pdf".getBytes(), in.readAllBytes());
        }
    }

    @Test
    public void browsesTheTabsOpensAPictureDeletesAFileAndDownloadsAVideo() throws Exception {
        StubServer server = CloudTestSupport.server();
        String account = CloudTestSupport.logIn();
        // as the application does at its start
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        FavoriteCalls.putFile(server, account, "/Browser/sea.jpg", new byte[] { (byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9 });
        FavoriteCalls.putFile(server, account, "/Browser/clip.mp4", "movie".getBytes());
        FavoriteCalls.putFile(server, account, "/Browser/notes.pdf", "pdf".getBytes());
        FavoriteCalls.putFile(server, account, "/elsewhere.pdf", "not saved from the browser".getBytes());

        // Registers stats for "/" with 100000 total, free and available blocks, so any free-space
        // check before the download sees room.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);

        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        View pictures = a.fragments.get(0).getView();
        // Waits for all three tabs, since each fills from its own request.
        waitFor("the saved files", () -> withText(root, "notes.pdf") != null && withText(root, "clip.mp4") != null
                && photo(pictures) != null);
        // The file outside /Browser must appear in no tab.
        assertEquals(null, withText(root, "elsewhere.pdf"));
        // the video and the other file each stand in their own tab
        View videos = a.fragments.get(1).getView();
        assertNotNull(withText(videos, "clip.mp4"));
        assertEquals(null, withText(videos, "notes.pdf"));

        // a picture opens in the gallery
        photo(pictures).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        // Skips other started activities until the gallery; gallery ends null if none was started.
        while (gallery != null && !GalleryActivity.class.getName().equals(gallery.getComponent().getClassName())) {
            gallery = shadowOf(a).getNextStartedActivity();
        }
        assertNotNull(gallery);

        // the other file, ticked by a long press, is deleted from the server
        View others = a.fragments.get(3).getView();
        View file = row(others, "notes.pdf");
        ListView list = (ListView) file.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, file, list.getPositionForView(file), 0);
        shadowOf(Looper.getMainLooper()).idle();
        others.findViewById(R.id.favorite_file_bottom_menu).findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // Waits on the server's listing, not the UI, so the delete is proven on the server.
        waitFor("the delete", () -> !server.paths(account).contains("/Browser/notes.pdf"));
        assertTrue(server.paths(account).contains("/Browser/clip.mp4"));
        assertTrue(server.paths(account).contains("/elsewhere.pdf"));
        assertFalse(server.paths(account).contains("/Browser/notes.pdf"));

        // the video, ticked the same way, is downloaded to the phone
        final DownloadInfo[] done = new DownloadInfo[1];
        // Registered before the download starts so the ACTION_DONE event cannot be missed; it
        // keeps the DownloadInfo passed as the first parameter.
        CoreManager.getInstance().getDownloadManager().addListener(new ActionListener() {
            @Override
            public Object actionPerformed(int id, Object... params) {
                done[0] = (DownloadInfo) params[0];
                return null;
            }
        }, DownloadManager.ACTION_DONE);
        View clip = row(videos, "clip.mp4");
        ListView videoList = (ListView) clip.getParent();
        videoList.getOnItemLongClickListener().onItemLongClick(videoList, clip, videoList.getPositionForView(clip), 0);
        shadowOf(Looper.getMainLooper()).idle();
        videos.findViewById(R.id.favorite_file_bottom_menu).findViewById(R.id.btnOpen).performClick();
        // a small download starts by itself once its size is known
        waitFor("the downloaded video", () -> done[0] != null);
        // The finished download's status must equal 10000.
        assertEquals(10000, done[0].status);
        // The file at localPath must hold exactly the bytes put on the server.
        assertArrayEquals("movie".getBytes(), Files.readAllBytes(new File(done[0].localPath).toPath()));
    }
}
