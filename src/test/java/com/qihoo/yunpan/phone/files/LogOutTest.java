/*
 * Checks that the change-account entry of the "more" tab logs the user out. The test opens the
 * tab, polls for the entry's label and clicks the grid cell that shows it, then confirms the
 * dialog. Without waiting, it checks the login state held by CoreManager, that the main screen is
 * finishing and that MainProxyActivity is the next activity started.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.MainProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * "More" tab, "change account" and confirm: nobody is logged in any more, the main screen closes
 * and the launcher's login panel opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LogOutTest {

    @Test
    public void changeAccountLogsOutAndShowsTheLogin() throws Exception {
        final FileTab tab = FileTab.open();
        tab.screen.findViewById(R.id.tab2).performClick();
        final String label = tab.screen.getString(R.string.change_account);
        // The tab's content appears only after the click, so the label is polled for before the
        // grid is searched.
        waitFor("the change account item", new Callable<Boolean>() {
            public Boolean call() {
                return FileTab.shows(tab.root(), label);
            }
        });

        GridView grid = (GridView) FileTab.shown(tab.root(), R.id.more_grid);
        // Only shown cells exist as children. The adapter position is the first visible position
        // plus the child index: first visible 0 and child 3 give position 3.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (FileTab.shows(grid.getChildAt(i), label)) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, i);
                break;
            }
        }
        // The confirmation is the latest dialog shown; its OK button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        // These checks run right after the click with no wait, so logout and finishing must
        // already be done when the click returns.
        assertFalse(CoreManager.getInstance().isLoggedIn());
        assertTrue(tab.screen.isFinishing());
        Intent next = shadowOf(tab.screen).getNextStartedActivity();
        assertEquals(MainProxyActivity.class.getName(), next.getComponent().getClassName());
    }
}
