/*
 * Follows the nearby-sharing entry path. Dispatcher, once created, starts EntryActivity. On that
 * screen the user renames themselves in a dialog sheet, and the Receive button starts
 * ReceivingActivity. Each next screen is built by hand from the intent Robolectric recorded as
 * started by the one before. A StubServer runs for the class, and its host is published in the
 * yunpan.server property, which is cleared again afterwards.
 */
package com.qihoo360.groupshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.main.Dispatcher;
import com.qihoo360.groupshare.main.EntryActivity;
import com.qihoo360.groupshare.main.ReceivingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Opening nearby sharing: the home screen, the user's name on it, and its Receive button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeScreenTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which host() then reports.
        server = StubServer.start(0);
        System.setProperty("yunpan.server", server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("yunpan.server");
    }

    @Test
    public void opensTheHomeScreenWhereTheUserNamesThemselvesAndReceives() throws Exception {
        // Only create() is run; the home intent must already have been started by then.
        Dispatcher dispatcher = Robolectric.buildActivity(Dispatcher.class).create().get();
        Intent home = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), home.getComponent().getClassName());

        // The home screen is built from the very intent Dispatcher started.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, home).setup().get();
        entry.findViewById(R.id.qihoo_fc_actionbar_modify).performClick();
        // The latest shown dialog is taken as the name sheet that the modify button opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.qihoo_fc_sheet_name)).setText("Carol");
        sheet.findViewById(R.id.qihoo_fc_sheet_ok).performClick();
        // The new name must show in the action bar right after OK, with no waiting.
        assertEquals("Carol", ((TextView) entry.findViewById(R.id.qihoo_fc_actionbar_name)).getText().toString());

        entry.findViewById(R.id.qihoo_fc_btn_receive).performClick();
        // The Receive button starts the receiving screen, checked by class name.
        Intent receive = shadowOf(entry).getNextStartedActivity();
        assertEquals(ReceivingActivity.class.getName(), receive.getComponent().getClassName());
    }
}
