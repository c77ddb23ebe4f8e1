package com.qihoo.yunpan.older;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qihoo.yunpan.CloudCreateFolderActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.transfer.OldTransferApp;
import com.qihoo.yunpan.util.AccountLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

/** The older cloud file screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldTransferApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderCloudFilesTest {

    @Before
    public void setUp() throws Exception {
        OlderTestSupport.saveSession("carol@example.com");
        AccountLoader.loadAccountInfo();
    }

    @Test
    public void createsAFolderInTheCurrentFolder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudCreateFolderActivity.class)
                .putExtra("uploadPath", "/");
        final Activity a = Robolectric.buildActivity(CloudCreateFolderActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.edit_name)).setText("Trips");
        a.findViewById(R.id.btnOK).performClick();

        OlderTestSupport.waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        boolean found = false;
        for (String p : OlderTestSupport.server.paths("carol@example.com")) {
            found |= p.startsWith("/Trips");
        }
        assertTrue("folder on the server", found);
    }
}
