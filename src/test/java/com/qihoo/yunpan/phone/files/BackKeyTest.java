/*
 * Opens the file tab with a folder holding one file beside a root file, and enters the folder. It
 * then presses back three times in a row with no wait between. The first press must list the root
 * again, the second must keep the screen open and show the quit toast, and the third must finish
 * the activity.
 */
package com.qihoo.yunpan.phone.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Back in a folder goes up to its parent; at the root the first back only warns, the second
 * leaves the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class BackKeyTest {

    @Test
    public void backGoesUpThenNeedsTwoPressesToLeave() throws Exception {
        FileTab tab = FileTab.open("/Docs/readme.txt", "read me", "/notes.txt", "some notes");
        tab.waitForRow("Docs");
        tab.tap("Docs");
        tab.waitForRow("readme.txt");

        tab.screen.onBackPressed();
        // notes.txt exists only at the root, so its row shows the parent is listed again.
        tab.waitForRow("notes.txt");
        assertFalse(tab.screen.isFinishing());

        tab.screen.onBackPressed();
        // At the root, the second press only warns.
        assertFalse(tab.screen.isFinishing());
        assertEquals(tab.screen.getString(R.string.msg_quit), ShadowToast.getTextOfLatestToast());

        tab.screen.onBackPressed();
        assertTrue(tab.screen.isFinishing());
    }
}
