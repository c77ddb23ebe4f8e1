package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
 * The downloaded files: a cloud file downloaded to the phone is listed; ticked and deleted, it
 * leaves the phone and the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadedListTest {

    @Test
    public void downloadedFileIsListedAndDeleted() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        CoreManager core = CoreManager.getInstance();
        File local = new File(s.app.getFilesDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(local);
        out.write("notes kept in the cloud".getBytes("UTF-8"));
        out.close();
        final FileNode[] uploaded = new FileNode[1];
        core.getUploadManager().addListener(new ActionListener() {
            public Object actionPerformed(int id, Object... params) {
                if (id == UploadManager.ACTION_UPLOADED) {
                    uploaded[0] = ((UploadJob) params[0]).node;
                }
                return null;
            }
        });
        ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
        jobs.add(UploadJob.createJob(local.getPath(), "/docs/notes.txt", 0, 1, local.length(), 0, null));
        core.getUploadManager().addJobs(jobs, "/docs/");
        waitFor("the upload", () -> uploaded[0] != null);
        uploaded[0].remark = "/docs/";
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(uploaded[0]);
        core.getDownloadManager().addDownloads(nodes, null, false);
        final File copy = new File(core.getSession().cacheDir, "docs/notes.txt");
        waitFor("the download", () -> {
            Integer status = core.getDownloadManager().downloadJobs.statusMap.get(uploaded[0].nid);
            return status != null && status.intValue() == UploadManager.STATUS_DONE;
        });

        final DownloadedListActivity screen = Robolectric.buildActivity(DownloadedListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_uploadlist);
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("notes.txt", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.check).performClick();
        screen.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        waitFor("the empty list", () -> screen.findViewById(R.id.no_file_upload).getVisibility() == View.VISIBLE);
        assertFalse(copy.exists());
        assertTrue(local.exists());
        s.server.stop();
    }
}
