package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The launcher with nobody logged in: its login panel opens the login screen, and logging in
 * there with an account of the stand-in server opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MainProxyActivityTest {
    @Test
    public void logsInFromTheLauncherAndOpensTheMainScreen() throws Exception {
        HostApplication.server.register("bob@example.com", "secret123");
        ActivityController<MainProxyActivity> launcher = Robolectric.buildActivity(MainProxyActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        MainProxyActivity activity = launcher.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_container).getVisibility());

        activity.findViewById(R.id.login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegAndLoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(RegAndLoginActivity.class, next).setup().get();
        View form = login.findViewById(R.id.login_view);
        ((EditText) form.findViewById(R.id.qihoo_accounts_qaet_input)).setText("bob@example.com");
        ((EditText) form.findViewById(R.id.login_password)).setText("secret123");
        login.findViewById(R.id.qihoo_accounts_login_button).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!login.isFinishing()) {
            assertTrue("login timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(MainProxyActivity.RESULT_LOGIN_OK, shadowOf(login).getResultCode());

        shadowOf(activity).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("bob@example.com", CoreManager.getInstance().getUser().userName);
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }
}
