/*
 * Checks the album tab's category popup and the category restored at start. The first test seeds a
 * photo, two documents in different folders and a song. It opens the album tab and taps it again
 * to raise a grid of four categories, then picks item 1. The tab label and the list must then
 * switch to exactly notes.txt and plan.pdf. The second test stores category 0 before the main
 * screen is built and expects the tab to read the cloud album title.
 */
package com.qihoo.yunpan.phone.fragment;

import static com.qihoo.yunpan.favorite.CloudTestSupport.find;
import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * A second tap on the album tab opens the categories; picking "documents" lists the drive's
 * documents, from every folder, and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AlbumCategoriesTest {

    @Test
    public void documentsCategoryListsTheDocuments() throws Exception {
        StubServer server = HostApplication.server;
        String account = CloudTestSupport.logIn(server);
        // One file of each kind, with documents both in a folder and at the root, so the category
        // must look in every folder and leave out the photo and the song.
        GroupAccess.addDriveFile(server, account, "/Camera/IMG_1.jpg", new byte[] {1, 2, 3});
        GroupAccess.addDriveFile(server, account, "/Docs/notes.txt", new byte[] {4});
        GroupAccess.addDriveFile(server, account, "/plan.pdf", new byte[] {5});
        GroupAccess.addDriveFile(server, account, "/Music/song.mp3", new byte[] {6});

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab1).performClick();
        // The time-taken view belongs to the album tab, so once it appears the first tap has taken
        // effect.
        waitFor("the album tab", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.txt_time_taken) != null;
            }
        });
        // With the album tab already showing, this second tap is the one that opens the categories
        // popup.
        main.findViewById(R.id.tab1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView categories = (GridView) popup.getContentView().findViewById(R.id.gridView);
        assertEquals(4, categories.getAdapter().getCount());
        categories.performItemClick(null, 1, 1); // 文档, the documents

        assertEquals("文档", ((TextView) main.findViewById(R.id.tab1)).getText().toString());
        final MultiColumnsListview list = find(main.getWindow().getDecorView(), MultiColumnsListview.class);
        waitFor("the documents", new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the list's adapter has become an AlbumItemAdapter holding rows,
                // since another adapter may still be in place right after the click.
                return CloudAlbumTest.adapter(list) instanceof AlbumItemAdapter
                        && CloudAlbumTest.adapter(list).getCount() > 0;
            }
        });
        AlbumItemAdapter documents = (AlbumItemAdapter) CloudAlbumTest.adapter(list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < documents.getCount(); i++) {
            names.add(((FileNode) documents.getItem(i)).name);
        }
        // Sorted so the check does not depend on the order the adapter returns.
        Collections.sort(names);
        assertEquals(Arrays.asList("notes.txt", "plan.pdf"), names);
    }

    @Test
    public void mainScreenOpensWithStoredCategoryZero() throws Exception {
        CloudTestSupport.logIn(HostApplication.server);
        // Stored before the main screen is built, because the label is read right after setup.
        CoreManager.getInstance().getSession().dataCache.setLastChooseCategory(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.cloud_album), ((TextView) main.findViewById(R.id.tab1)).getText().toString());
    }
}
