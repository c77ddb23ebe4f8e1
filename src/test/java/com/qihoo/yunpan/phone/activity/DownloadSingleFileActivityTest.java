/*
 * Tests the cloud file's detail page by reaching it the way the app does: open builds a host
 * activity, has FileTypeUtils.openFile start the page for a node, and builds the page from the
 * intent the host recorded. The first test uploads a real file through the upload manager to get a
 * server node, starts the download from the page and polls the download manager's status map. The
 * other tests build nodes by hand, then either seed the status map and a partial file or start an
 * unrelated download, and check what the page shows. Each test logs in through SettingsTestSupport
 * and stops the fake server at the end.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.UploadManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileTypeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A cloud file's page: "download" over Wi-Fi brings the file to the phone and closes the page;
 * opened again, the page tells that the file is on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadSingleFileActivityTest {

    /**
     * The host activity exists only so that openFile has something to start the page from; the
     * page under test is built from the first intent the host recorded.
     */
    private static DownloadSingleFileActivity open(FileNode node) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        FileTypeUtils.openFile(node, null, true, list);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadSingleFileActivity.class, intent).setup().get();
    }

    @Test
    public void downloadBringsTheFileToThePhone() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        final CoreManager core = CoreManager.getInstance();
        byte[] data = "minutes of the meeting".getBytes("UTF-8");
        File local = new File(s.app.getFilesDir(), "minutes.txt");
        FileOutputStream out = new FileOutputStream(local);
        out.write(data);
        out.close();
        // The one-element array lets the anonymous listener pass back the node that the
        // ACTION_UPLOADED event carries.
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
        // One job uploads the local file to /docs/minutes.txt; addJobs is given the parent folder
        // separately.
        jobs.add(UploadJob.createJob(local.getPath(), "/docs/minutes.txt", 0, 1, local.length(), 0, null));
        core.getUploadManager().addJobs(jobs, "/docs/");
        waitFor("the upload", () -> uploaded[0] != null);
        final FileNode node = uploaded[0];
        // The node from the upload event gets its cloud folder in remark before the page is opened
        // with it.
        node.remark = "/docs/";

        DownloadSingleFileActivity page = open(node);
        assertEquals("minutes.txt", ((TextView) page.findViewById(R.id.fileName)).getText().toString());
        page.findViewById(R.id.btnDownload).performClick();
        // The download click closes the page before any transfer happens, so the result is checked
        // through the download manager and not through the page.
        assertTrue(page.isFinishing());

        // Polls the download manager's statusMap by nid until it holds UploadManager.STATUS_DONE;
        // the download side uses the upload manager's status constants, and a null status means no
        // job is registered yet.
        waitFor("the download", () -> {
            Integer status = core.getDownloadManager().downloadJobs.statusMap.get(node.nid);
            return status != null && status.intValue() == UploadManager.STATUS_DONE;
        });
        // The download controller is asked where the copy lives instead of the test building the
        // path, and then the copy's bytes are compared with the original.
        File copy = core.getDownloadController().findLocalFile(node);
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));

        // A fresh page for the same node, now marked done, shows the down_suc text in its second
        // info line.
        page = open(node);
        assertEquals(s.app.getString(R.string.down_suc),
                ((TextView) page.findViewById(R.id.job_more_info_second)).getText().toString());
        s.server.stop();
    }

    @Test
    public void aCopyStillDownloadingIsNotOfferedAsOnThePhone() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        // A hand-built node that is never uploaded: countSize says 22 bytes while the file written
        // below holds only the 7 bytes of "minutes", so the copy on disk is shorter than the node.
        FileNode node = new FileNode();
        node.nid = "n-minutes";
        node.name = "minutes.txt";
        node.countSize = 22;
        // The partial file goes where getDefaultFile places the node's copy, and statusMap marks
        // the nid as running, so the page finds a file that exists but is still being transferred;
        // open_file_need_down is expected and not an offer to open it.
        File part = FileLocator.getDefaultFile(node);
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), "minutes".getBytes("UTF-8"));
        CoreManager.getInstance().getDownloadManager().downloadJobs.statusMap.put(node.nid, UploadManager.STATUS_RUNNING);

        DownloadSingleFileActivity page = open(node);
        assertEquals(s.app.getString(R.string.open_file_need_down),
                ((TextView) page.findViewById(R.id.open_file)).getText().toString());
        s.server.stop();
    }

    @Test
    public void anMpegVideoIsOfferedToPlayOnline() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        // No copy on disk and no status: only the .mpg name and the size are set, and the page is
        // expected to offer free online play and show the online video layout.
        FileNode node = new FileNode();
        node.nid = "n-holiday";
        node.name = "holiday.mpg";
        node.countSize = 2048;

        DownloadSingleFileActivity page = open(node);
        assertEquals(s.app.getString(R.string.online_play_video_free),
                ((TextView) page.findViewById(R.id.open_file)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.onlineVideoLayout).getVisibility());
        s.server.stop();
    }

    @Test
    public void anotherFilesFailedDownloadIsNotShownAsThisOnes() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        FileNode node = new FileNode();
        node.nid = "n-report";
        node.name = "report.txt";
        node.countSize = 10;
        DownloadSingleFileActivity page = open(node);

        // This second node exists nowhere on the server, and the test waits for its download to
        // fail. The page for report.txt, opened earlier, must keep its retry view hidden, because
        // the failure belongs to another nid.
        FileNode gone = new FileNode();
        gone.nid = "n-gone";
        gone.name = "gone.txt";
        gone.countSize = 10;
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(gone);
        final boolean[] failed = new boolean[1];
        CoreManager.getInstance().getDownloadManager().addListener(new ActionListener() {
            public Object actionPerformed(int id, Object... params) {
                // The |= keeps the flag set once any ACTION_FAILED event arrives, whatever events
                // follow.
                failed[0] |= id == DownloadManager.ACTION_FAILED;
                return null;
            }
        });
        CoreManager.getInstance().getDownloadManager().download(nodes);
        waitFor("the failed download", () -> failed[0]);
        assertEquals(View.GONE, page.findViewById(R.id.retry).getVisibility());
        s.server.stop();
    }
}
