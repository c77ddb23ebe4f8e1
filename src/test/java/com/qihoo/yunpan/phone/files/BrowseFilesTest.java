package com.qihoo.yunpan.phone.files;

import static org.junit.Assert.assertTrue;

import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The file tab lists the drive's root from the server; tapping a folder lists what it holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class BrowseFilesTest {

    @Test
    public void listsTheRootAndOpensAFolder() throws Exception {
        FileTab tab = FileTab.open("/Docs/readme.txt", "read me", "/notes.txt", "some notes");
        tab.waitForRow("Docs");
        tab.waitForRow("notes.txt");

        tab.tap("Docs");

        tab.waitForRow("readme.txt");
        assertTrue(tab.position("notes.txt") < 0);
    }
}
