/*
 * Tests FileInNodeQueryQueue, which takes a phone photo plus a PhotoView and sets the view's
 * private backuped flag. The cloud root is first listed through the node manager, so the node
 * cache holds the drive's single file. Three photos are then queued, and the test waits until the
 * queue's private tasks list is empty before reading each flag. A photo with the cloud file's name
 * is marked at 2010 bytes against the file's 2000, but the same name at 5000 bytes is not, and
 * neither is another name at 2000 bytes.
 */
package com.qihoo.yunpan.api;

import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.phone.widget.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FavoriteCalls;
import stubserver.StubServer;

/**
 * The upload screen marks the phone's photos that the cloud already holds: after the drive's
 * listing is in the node cache, a photo of the same name and size gets the mark, another does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FileQueryTaskTest {

    /**
     * Builds a photo in the camera folder with a fixed creation time, so only id, name and size
     * vary between the cases.
     */
    private static CloudFile photo(int id, String name, long size) {
        CloudFile f = new CloudFile();
        f.id = id;
        f.name = name;
        f.path = "/sdcard/DCIM/Camera/" + name;
        f.size = size;
        f.createTime = 1700000000000L;
        return f;
    }

    private static boolean marked(PhotoView v) {
        // backuped is private, so it is read by reflection.
        return ReflectionHelpers.getField(v, "backuped");
    }

    @Test
    public void marksThePhotosTheNodeCacheHolds() throws Exception {
        StubServer server = CloudTestSupport.server();
        String account = CloudTestSupport.logIn();
        // The drive holds one 2000-byte file at its root, named IMG_0001.jpg.
        FavoriteCalls.putFile(server, account, "/IMG_0001.jpg", new byte[2000]);
        final boolean[] listed = new boolean[1];
        // Lists the root's children; the one-element array lets the anonymous callback set a flag
        // that the waitFor lambda reads.
        CoreManager.getInstance().getNodeManager().loadChildren(new ResultCallback() {
            public Object onSuccess(Object result) {
                listed[0] = true;
                return null;
            }

            public Object onFailure(Object error) {
                return null;
            }
        }, FileNode.ROOT_NODE, false, true);
        // The photos are queued only after the listing, so the lookups see the root's cached
        // children.
        waitFor("the listing", () -> listed[0]);

        Application app = RuntimeEnvironment.getApplication();
        PhotoView inCloud = new PhotoView(app);
        PhotoView notInCloud = new PhotoView(app);
        PhotoView otherSize = new PhotoView(app);
        // Same name, 2010 bytes: expected marked. Other name, 2000 bytes: not marked. Same name,
        // 5000 bytes: not marked.
        FileInNodeQueryQueue.getInstance().enqueue(photo(1, "IMG_0001.jpg", 2010), inCloud);
        FileInNodeQueryQueue.getInstance().enqueue(photo(2, "IMG_0002.jpg", 2000), notInCloud);
        FileInNodeQueryQueue.getInstance().enqueue(photo(3, "IMG_0001.jpg", 5000), otherSize);
        // The queue's private tasks list is read by reflection; the wait ends once all three
        // lookups have left it.
        waitFor("the three lookups", () -> ((java.util.List<?>) ReflectionHelpers.getField(
                FileInNodeQueryQueue.getInstance(), "tasks")).isEmpty());
        assertTrue(marked(inCloud));
        assertFalse(marked(notInCloud));
        assertFalse(marked(otherSize));
    }
}
