/*
 * Two tests of the transfer managers, each logging in to its own stub server through
 * TransferTestSupport and stopping that server at the end. Progress is observed through
 * ActionListener callbacks that store into one-element arrays, and waitFor polls those arrays
 * until they are set. The first test uploads a random file two and a bit blocks long, then checks
 * the server's copy and the job's done status. It uploads the same bytes under another name and
 * waits for the fast-upload count to reach 1, then downloads that node and compares the cached
 * file. The second test exports a file into its own folder and checks that it is unchanged.
 */
package com.qihoo.yunpan.core.manager;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.util.ActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * The transfer engine against the stand-in: a file of several blocks goes up block by block and
 * comes back whole; the same content a second time is not sent again. A file exported to the
 * folder it lies in stays whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferEngineTest {

    @Test
    public void fileGoesUpInBlocksAndComesBackWhole() throws Exception {
        TransferTestSupport t = TransferTestSupport.logIn();
        final CoreManager core = CoreManager.getInstance();

        // Two full blocks plus 1234 bytes gives three blocks, the last one partial, so both the
        // block split and a short tail are exercised.
        byte[] data = new byte[UploadManager.BLOCK_SIZE * 2 + 1234];
        // The fixed seed 7 makes the content the same on every run.
        new Random(7).nextBytes(data);
        File local = new File(t.app.getFilesDir(), "report.bin");
        FileOutputStream out = new FileOutputStream(local);
        out.write(data);
        out.close();

        final FileNode[] uploaded = new FileNode[1];
        // The listener keeps the node of the job reported by ACTION_UPLOADED; params[0] is that
        // UploadJob.
        core.getUploadManager().addListener(new ActionListener() {
            @Override
            public Object actionPerformed(int id, Object... params) {
                if (id == UploadManager.ACTION_UPLOADED) {
                    uploaded[0] = ((UploadJob) params[0]).node;
                }
                return null;
            }
        });
        Callable<Boolean> isUploaded = new Callable<Boolean>() {
            public Boolean call() {
                return uploaded[0] != null;
            }
        };
        ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
        jobs.add(UploadJob.createJob(local.getPath(), "/docs/report.bin", 0, 1, local.length(), 0, null));
        // The jobs are added with /docs/ as the target folder.
        core.getUploadManager().addJobs(jobs, "/docs/");
        waitFor("the upload", isUploaded);
        assertArrayEquals(data, t.server.fileBytes(t.account, "/docs/report.bin"));
        // The first job added must have reached STATUS_DONE.
        assertEquals(UploadManager.STATUS_DONE, core.getUploadManager().getJobs().get(0).status);

        // The same content under another name: the server holds it, so it is added at once.
        uploaded[0] = null;
        // The list is reused for the second job, which points at the same local file under a new
        // name.
        jobs.clear();
        jobs.add(UploadJob.createJob(local.getPath(), "/docs/copy.bin", 0, 1, local.length(), 0, null));
        core.getUploadManager().addJobs(jobs, "/docs/");
        waitFor("the second upload", isUploaded);
        // fastUploadCount must be exactly 1 after the second job: the first upload sent its
        // blocks, and only the identical copy counted as fast.
        waitFor("the fast-upload count", new Callable<Boolean>() {
            public Boolean call() {
                return core.getUploadManager().status.fastUploadCount == 1;
            }
        });
        assertArrayEquals(data, t.server.fileBytes(t.account, "/docs/copy.bin"));

        // The node of the second upload, copy.bin, is the one downloaded.
        final FileNode node = uploaded[0];
        // With remark set to /docs/, the file is expected under the session cache directory at
        // docs/copy.bin, as checked below.
        node.remark = "/docs/";
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(node);
        core.getDownloadManager().addDownloads(nodes, null, false);
        waitFor("the download", new Callable<Boolean>() {
            public Boolean call() {
                // The download's status is looked up by the node's nid; a missing entry means not
                // yet known, and done is the same STATUS_DONE value used for uploads.
                Integer status = CoreManager.getInstance().getDownloadManager().downloadJobs.statusMap.get(node.nid);
                return status != null && status.intValue() == UploadManager.STATUS_DONE;
            }
        });
        File target = new File(core.getSession().cacheDir, "docs/" + node.name);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        t.server.stop();
    }

    @Test
    public void fileExportedToTheFolderItLiesInKeepsItsBytes() throws Exception {
        TransferTestSupport t = TransferTestSupport.logIn();
        byte[] data = "the plan".getBytes("UTF-8");
        File local = new File(t.app.getFilesDir(), "plan.txt");
        FileOutputStream out = new FileOutputStream(local);
        out.write(data);
        out.close();

        // params[0] of the export action is kept only to show that the export has happened.
        final Object[] exported = new Object[1];
        DownloadController downloaded = CoreManager.getInstance().getDownloadController();
        downloaded.addListener(new ActionListener() {
            @Override
            public Object actionPerformed(int id, Object... params) {
                if (id == DownloadController.ACTION_EXPORTED) {
                    exported[0] = params[0];
                }
                return null;
            }
        });
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(local.getPath());
        // Exporting into the file's own parent makes the source and target the same path; the
        // bytes must survive that.
        downloaded.exportFiles(local.getParent(), paths, null);
        waitFor("the export", new Callable<Boolean>() {
            public Boolean call() {
                return exported[0] != null;
            }
        });
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
        t.server.stop();
    }
}
