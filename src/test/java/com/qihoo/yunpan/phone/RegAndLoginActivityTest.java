package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The login screen's own client of the account service: it connects while the screen is open and
 * lets the service go when the screen is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RegAndLoginActivityTest {
    @Test
    public void leavingTheLoginScreenUnbindsItsAccountServiceClient() throws Exception {
        // a fresh core: the one of an earlier test holds that test's application and user
        ReflectionHelpers.setStaticField(CoreManager.class, "instance", null);
        CoreManager.init(RuntimeEnvironment.getApplication());
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        RegAndLoginActivity.startForLogin(launcher);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ActivityController<RegAndLoginActivity> screen = Robolectric.buildActivity(RegAndLoginActivity.class, next).setup();
        final RegAndLoginActivity login = screen.get();
        CloudTestSupport.waitFor("the account service", () -> login.ssoConnected);
        ServiceConnection connection = ReflectionHelpers.getField(login.ssoClient, "serviceConnection");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(connection));

        screen.pause().stop().destroy();
        assertTrue("the service is still bound",
                shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(connection));
    }
}
