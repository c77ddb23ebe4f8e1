/*
 * Drives the older cloud-file screens under Robolectric with a paused main looper, against the
 * server object held by OldTransferSupport. The tests cover creating a folder, opening the
 * documents and photo-folder tiles of the main grid, and the auto-backup screen's album choice and
 * photo browser. Each test seeds files on the server through GroupAccess, builds or starts the
 * screen, and acts on its views. It then polls with OldTransferSupport.waitFor until the
 * asynchronous listing or server change appears, and only then asserts. Two tests share the listed
 * helper to read file names off a pull-to-refresh list.
 */
package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.qihoo.yunpan.AlbumActivity;
import com.qihoo.yunpan.AutoBackupActivity;
import com.qihoo.yunpan.CloudCreateFolderActivity;
import com.qihoo.yunpan.CloudPhotoBrowse;
import com.qihoo.yunpan.GroupFileActivity;
import com.qihoo.yunpan.GroupPhotoActivity;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.filegroup.FileGroupItem;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;
import com.qihoo.yunpan.util.AccountLoader;
import com.qihoo.yunpan.util.UserExperience;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.GroupAccess;

/** The older cloud file screens against the stand-in server: a new folder, the category grid and the backed-up photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderCloudFilesTest {

    /**
     * Runs before every test and stores a session and account info for one account. The folder
     * test never signs in itself, so it acts as that account; the other tests call signIn with an
     * account of their own afterwards.
     */
    @Before
    public void setUp() throws Exception {
        OldTransferSupport.saveSession("carol@example.com");
        AccountLoader.loadAccountInfo();
    }

    @Test
    public void createsAFolderInTheCurrentFolder() throws Exception {
        // An uploadPath of "/" makes the drive root the parent, so the new folder is expected at
        // "/Trips".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudCreateFolderActivity.class)
                .putExtra("uploadPath", "/");
        final Activity a = Robolectric.buildActivity(CloudCreateFolderActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.edit_name)).setText("Trips");
        a.findViewById(R.id.btnOK).performClick();

        // The click only starts the request. The screen finishing is taken as the sign that the
        // server has answered, so the server's paths are read only after that.
        OldTransferSupport.waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // Once any path starts with "/Trips", the |= keeps found true; an empty path list leaves
        // it false and fails the assertion.
        boolean found = false;
        for (String p : OldTransferSupport.server.paths("carol@example.com")) {
            found |= p.startsWith("/Trips");
        }
        assertTrue("folder on the server", found);
    }

    /** The files a category screen lists once its list has loaded. */
    private static List<String> listed(final ListView list) throws Exception {
        final List<String> names = new ArrayList<String>();
        OldTransferSupport.waitFor("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check runs again and again until it returns true. Clearing on each pass
                // keeps a partly loaded adapter from leaving stale or doubled names.
                names.clear();
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (item instanceof YunFile) {
                        names.add(((YunFile) item).getFname());
                    }
                }
                // The wait ends on the first pass that finds any YunFile row. Callers get what the
                // list holds at that moment, with non-file rows such as headers left out.
                return !names.isEmpty();
            }
        });
        return names;
    }

    @Test
    public void categoryGridOpensTheDocumentsOfTheDrive() throws Exception {
        // One .doc sits in a subfolder and one .mp3 at the root. Expecting only plan.doc shows the
        // screen gathers by file type across folders and leaves the song out.
        OldTransferSupport.signIn("lee@example.com");
        GroupAccess.addDriveFile(OldTransferSupport.server, "lee@example.com", "/work/plan.doc", "p".getBytes("UTF-8"));
        GroupAccess.addDriveFile(OldTransferSupport.server, "lee@example.com", "/song.mp3", "s".getBytes("UTF-8"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // getView builds a fresh tile for position 5. The click is expected to start
        // GroupFileActivity, which nextStarted then reads back from main.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);

        Intent next = OldTransferSupport.nextStarted(main);
        assertEquals(GroupFileActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch the started screen on its own, so it is built from the
        // captured intent.
        Activity documents = Robolectric.buildActivity(GroupFileActivity.class, next).setup().get();
        ListView list = ((PullToRefreshListView) documents.findViewById(R.id.file_list)).getRefreshableView();
        assertEquals(Arrays.asList("plan.doc"), listed(list));
    }

    @Test
    public void categoryGridOpensThePhotoFoldersOfTheDrive() throws Exception {
        OldTransferSupport.signIn("mia@example.com");
        GroupAccess.addDriveFile(OldTransferSupport.server, "mia@example.com", "/Trips/beach.jpg", "b".getBytes("UTF-8"));
        GroupAccess.addDriveFile(OldTransferSupport.server, "mia@example.com", "/notes/todo.txt", "t".getBytes("UTF-8"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As a person does, the category is picked once the main screen shows the drive's files:
        // the photo screen reads the folders that this listing stores.
        final ListView files = ((PullToRefreshListView) main.findViewById(R.id.id_7f0b003b)).getRefreshableView();
        // Both waits are needed: the adapter can show two rows before the listing is stored in the
        // cache under parent id "0". Tapping between the two updates would leave the photo screen
        // nothing to read.
        OldTransferSupport.waitFor("the drive's files", () -> files.getAdapter() != null && files.getAdapter().getCount() == 2);
        OldTransferSupport.waitFor("the listing to be stored", () -> ((YunpanApp) RuntimeEnvironment.getApplication()).getCacheDao().queryByPid("0").size() == 2);
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Tile position 3 is expected to start GroupPhotoActivity, as asserted below.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);

        Intent next = OldTransferSupport.nextStarted(main);
        assertEquals(GroupPhotoActivity.class.getName(), next.getComponent().getClassName());
        Activity photos = Robolectric.buildActivity(GroupPhotoActivity.class, next).setup().get();
        final GridView albums = (GridView) ((PullToRefreshGridView) photos.findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
        final List<String> names = new ArrayList<String>();
        OldTransferSupport.waitFor("the photo folders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                names.clear();
                for (int i = 0; albums.getAdapter() != null && i < albums.getAdapter().getCount(); i++) {
                    // Each adapter item is cast to FileGroupItem, and items with a null file are
                    // skipped. The expected result is Trips alone, the folder holding an image,
                    // not notes.
                    FileGroupItem item = (FileGroupItem) albums.getAdapter().getItem(i);
                    if (item.file != null) {
                        names.add(item.file.getFname());
                    }
                }
                return !names.isEmpty();
            }
        });
        assertEquals(Arrays.asList("Trips"), names);
    }

    @Test
    public void backupScreensAlbumEntryOpensTheAlbumChoice() throws Exception {
        OldTransferSupport.signIn("noa@example.com");
        // Backup was switched on before.
        AppPrefs.getUserPrefs().edit().putBoolean(AppConfig.KEY_AUTO_BACKUP, true).commit();
        // The settings are reloaded after the commit so that the app starts with backup already
        // switched on.
        new UserExperience(RuntimeEnvironment.getApplication()).loadSettings();
        // Unlike the other tests here, this one goes through the splash screen to reach
        // MainActivity.
        MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        OlderMorePageTest.openMenu(main);
        OldTransferSupport.press(main.findViewById(R.id.sync_row));
        AutoBackupActivity backup = OldTransferSupport.next(main, AutoBackupActivity.class);
        OldTransferSupport.press(backup.findViewById(R.id.selectAlbumLayout));
        // The returned screen is not used; reaching AlbumActivity through next is the test's whole
        // check.
        OldTransferSupport.next(backup, AlbumActivity.class);
    }

    @Test
    public void backupScreenShowsTheBackedUpPhotos() throws Exception {
        OldTransferSupport.signIn("noa@example.com");
        // The photo goes into a Camera folder under the backup image path, so the browser should
        // list Camera as an album.
        GroupAccess.addDriveFile(OldTransferSupport.server, "noa@example.com",
                AppConfig.BACKUP_IMAGE_PATH + "Camera/beach.jpg", "b".getBytes("UTF-8"));
        Activity backup = Robolectric.buildActivity(AutoBackupActivity.class).setup().get();
        OldTransferSupport.press(backup.findViewById(R.id.view_photo));

        Intent next = OldTransferSupport.nextStarted(backup);
        assertEquals(CloudPhotoBrowse.class.getName(), next.getComponent().getClassName());
        Activity browse = Robolectric.buildActivity(CloudPhotoBrowse.class, next).setup().get();
        ListView list = ((PullToRefreshListView) browse.findViewById(R.id.browse_file_list)).getRefreshableView();
        // The backed-up albums are listed, each a folder of the backup path.
        assertEquals(Arrays.asList("Camera"), listed(list));
    }
}
