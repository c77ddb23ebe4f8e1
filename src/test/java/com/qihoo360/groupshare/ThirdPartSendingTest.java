/*
 * Checks that ThirdPartSendingActivity, given the ACTION_SEND intent another app would send for a
 * plain-text file, starts SendingActivity with the same action and the same EXTRA_STREAM file URI.
 * The activity is only created, not resumed, and the next started activity is read right after
 * create.
 */
package com.qihoo360.groupshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.qihoo360.groupshare.main.SendingActivity;
import com.qihoo360.groupshare.main.ThirdPartSendingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Another app shares a file "to nearby phones": it reaches the sending screen as shared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartSendingTest {

    @Test
    public void aFileSharedInFromAnotherAppGoesToTheSendingScreen() throws Exception {
        // Storage must read as mounted before the file is written under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("hello".getBytes("UTF-8"));
        out.close();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        // create() alone is enough: the hand-off to SendingActivity must already have happened
        // during onCreate.
        ThirdPartSendingActivity activity = Robolectric.buildActivity(ThirdPartSendingActivity.class, share).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, next.getAction());
        assertEquals(Uri.fromFile(file), next.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
