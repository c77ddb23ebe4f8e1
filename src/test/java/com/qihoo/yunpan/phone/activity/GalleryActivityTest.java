/*
 * Uploads two photos through the upload manager, one after the other, collecting the nodes from
 * ACTION_UPLOADED events in a shared list. It starts the gallery the way a file list would,
 * through GalleryActivity.start with position 1, and builds the gallery from the recorded intent.
 * It then moves the pager, deletes through the confirm dialog, polls both the fake server and the
 * pager adapter, and reads the result intent left when back is pressed.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.UploadManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The photo gallery: opened on the second of two cloud photos, it shows that one; swiped back to
 * the first, "delete" (confirmed) takes the first from the cloud, and leaving hands back the photo
 * then shown, the second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryActivityTest {

    @Test
    public void swipeDeleteAndReturnTheShownPhoto() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        final CoreManager core = CoreManager.getInstance();
        final ArrayList<FileNode> photos = new ArrayList<FileNode>();
        core.getUploadManager().addListener(new ActionListener() {
            public Object actionPerformed(int id, Object... params) {
                if (id == UploadManager.ACTION_UPLOADED) {
                    photos.add(((UploadJob) params[0]).node);
                }
                return null;
            }
        });
        // The uploads run one after the other, each waiting for the list to grow by one, so photos
        // holds a.jpg and then b.jpg, and index 1 is b.jpg.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File local = new File(s.app.getFilesDir(), name);
            FileOutputStream out = new FileOutputStream(local);
            out.write(("the photo " + name).getBytes("UTF-8"));
            out.close();
            ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
            jobs.add(UploadJob.createJob(local.getPath(), "/photos/" + name, 0, 1, local.length(), 0, null));
            core.getUploadManager().addJobs(jobs, "/photos/");
            // The target size is taken before the lambda, which needs an effectively final value:
            // on the second pass the size is 1, so the test waits for 2.
            final int count = photos.size() + 1;
            waitFor("the upload of " + name, () -> photos.size() == count);
        }
        // Each node gets its cloud folder in remark before the gallery receives the list.
        for (FileNode photo : photos) {
            photo.remark = "/photos/";
        }

        // The nid of b.jpg is kept to compare with the nid the gallery hands back at the end.
        String second = photos.get(1).nid;
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 1 opens the gallery on b.jpg, which the next assertion confirms through the
        // pager.
        GalleryActivity.start(photos, 1, core.getSession(), list, "FileListFragment");
        Intent intent = shadowOf(list).getNextStartedActivity();
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        // Moving the pager to 0 makes a.jpg the photo shown, so the delete button acts on it.
        pager.setCurrentItem(0);
        gallery.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // The deletion is checked on the server: a.jpg's bytes become null while b.jpg's remain,
        // and then the pager's adapter shrinks to one page.
        waitFor("the deletion", () -> s.server.fileBytes(s.account, "/photos/a.jpg") == null);
        assertNotNull(s.server.fileBytes(s.account, "/photos/b.jpg"));
        waitFor("the gallery to drop it", () -> pager.getAdapter().getCount() == 1);

        // Back after the deletion sets a result whose "nid" extra names the photo now shown,
        // b.jpg.
        gallery.onBackPressed();
        Intent result = shadowOf(gallery).getResultIntent();
        assertNotNull(result);
        assertEquals(second, result.getStringExtra("nid"));
        s.server.stop();
    }
}
