/*
 * Two tests of the "more" tab. The first waits for the account's nickname and then clicks each
 * grid entry in turn, checking the class of the activity each click starts. The second holds a
 * lock on the server's store while opening the tab and destroying the screen, so the capacity
 * answer arrives only after the screen is gone. It then idles the main looper for about a second;
 * the test passes as long as nothing throws.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.AutoBackUpSettings;
import com.qihoo.yunpan.phone.activity.ContactsBackupActivity;
import com.qihoo.yunpan.phone.activity.GetAwardsActivity;
import com.qihoo.yunpan.phone.activity.SettingActivity;
import com.qihoo.yunpan.phone.activity.TransferActivityNew;
import com.qihoo.yunpan.safebox.SafeBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * The "more" tab shows the name the server knows the account by, and each entry of its grid opens
 * its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MoreTabTest {

    @Test
    public void showsTheNameAndEachEntryOpensItsScreen() throws Exception {
        final FileTab tab = FileTab.open();
        tab.screen.findViewById(R.id.tab2).performClick();
        // The server's nickname of an account is the part before the "@".
        final String nick = tab.account.substring(0, tab.account.indexOf('@'));
        waitFor("the name", new Callable<Boolean>() {
            public Boolean call() {
                // shown returns null while the tab is still loading, so null is checked before
                // reading the text.
                TextView name = (TextView) FileTab.shown(tab.root(), R.id.userName);
                return name != null && nick.equals(name.getText().toString());
            }
        });

        GridView grid = (GridView) FileTab.shown(tab.root(), R.id.more_grid);
        // Each pair holds a label's string resource and the class name its click must start. The
        // near-share entry is given as a plain class name.
        Object[][] entries = {
                { R.string.autobackup_title, AutoBackUpSettings.class.getName() },
                { R.string.contacts_title, ContactsBackupActivity.class.getName() },
                { R.string.nearshare, "com.qihoo360.groupshare.main.EntryActivity" },
                { R.string.file_protect_box, SafeBoxActivity.class.getName() },
                { R.string.signin_title, GetAwardsActivity.class.getName() },
                { R.string.setting_title, SettingActivity.class.getName() },
                { R.string.title_activity_downloading_list, TransferActivityNew.class.getName() },
        };
        for (Object[] entry : entries) {
            String label = tab.app.getString((Integer) entry[0]);
            int cell = cell(grid, label);
            // The position is the first visible position plus the child index; the id argument is
            // the child index.
            grid.performItemClick(grid.getChildAt(cell), grid.getFirstVisiblePosition() + cell, cell);
            // getNextStartedActivity removes the intent it returns. Each entry's check therefore
            // sees what its own click started, or null if it started nothing.
            Intent next = shadowOf(tab.app).getNextStartedActivity();
            assertNotNull(label + " opened nothing", next);
            assertEquals(label, entry[1], next.getComponent().getClassName());
        }
    }

    @Test
    public void capacityThatComesAfterTheScreenIsClosedIsDropped() throws Exception {
        final FileTab tab = FileTab.open();
        // The server answers the capacity query that opening the tab sends only once the screen
        // is closed.
        synchronized (ReflectionHelpers.getField(tab.server, "store")) {
            Finger.tap(tab.screen.findViewById(R.id.tab2));
            tab.controller.pause().stop().destroy();
        }
        // After the lock is released, 50 rounds of 20 ms give the answer about a second to arrive.
        // Each round idles the main looper so any callback posted for the destroyed screen runs
        // inside the test.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The index among the grid's shown cells of the cell labelled label. */
    private static int cell(GridView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (FileTab.shows(child, label)) {
                return i;
            }
        }
        // Thrown when no shown cell carries the label, including a cell scrolled out of view.
        throw new AssertionError("no entry " + label);
    }
}
