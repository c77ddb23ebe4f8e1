/*
 * Taps a photo in a drive holding two photos and a text file. The test builds the gallery from the
 * intent the tap started for a result, deletes from there and confirms in the dialog. It then
 * polls the server's path list and the gallery's position label. Finally it checks that the other
 * photo stays on the server.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Tapping a photo in the list opens the gallery on it, counted among the folder's photos;
 * "delete" there and confirm: the server no longer holds it, and the gallery shows the other one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class GalleryDeleteTest {

    @Test
    public void photoDeletedInTheGalleryLeavesTheServer() throws Exception {
        // With two .jpg files and one .txt, the label "2/2" shows that only photos are counted and
        // that b.jpg is the second of them.
        final FileTab tab = FileTab.open("/a.jpg", "first photo", "/b.jpg", "second photo", "/notes.txt", "notes");
        tab.waitForRow("b.jpg");

        tab.tap("b.jpg");
        // The tap starts the gallery for a result, so its intent is read from the for-result
        // queue.
        Intent open = shadowOf(tab.screen).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        final View root = gallery.getWindow().getDecorView();
        assertTrue(FileTab.shows(root, "2/2"));

        // shown waits a second for the gallery's controls, then finds the delete button.
        FileTab.shown(root, R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        waitFor("the photo gone from the server", new Callable<Boolean>() {
            public Boolean call() {
                return !tab.server.paths(tab.account).contains("/b.jpg");
            }
        });
        waitFor("the other photo shown", new Callable<Boolean>() {
            public Boolean call() {
                // With one photo left, the label reads "1/1" once the gallery has moved to it.
                return FileTab.shows(root, "1/1");
            }
        });
        assertTrue(tab.server.paths(tab.account).contains("/a.jpg"));
    }
}
