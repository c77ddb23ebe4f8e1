/*
 * Checks that CallBackReceiver, given a boot broadcast, starts YunpanTaskService and then
 * TransferService in that order. It also checks that a connectivity change handled right after by
 * the same receiver starts nothing more.
 */
package com.qihoo.yunpan.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.receiver.CallBackReceiver;
import com.qihoo.yunpan.service.TransferService;
import com.qihoo.yunpan.service.YunpanTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A system broadcast starts the background services, and not again within five minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OldServicesTest {

    @Test
    public void broadcastStartsTaskAndTransferServicesOnce() throws Exception {
        OldTransferSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        CallBackReceiver receiver = new CallBackReceiver();
        // Drops services started while the application came up, so only the receiver's starts are
        // counted.
        shadowOf(app).clearStartedServices();

        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(YunpanTaskService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(TransferService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        receiver.onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // A null next service shows the second broadcast started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
