/*
 * Before each test, sets up a signed-in session with the PIN "2580" saved and both lock flags
 * raised. Two tests open the lock screen from the settings with LockActivity's flag lowered, go on
 * to the change-PIN or close-lock screen, dial PINs through dial, and hand the sub-screen's result
 * back to the lock screen with returnResult. The third test starts at the settings and expects the
 * PIN prompt, then moves LockUtil's static pausedAt back to make the prompt come again. The flags
 * are static on LockActivity and LockUtil, so every test sets them again before it runs.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.dial;
import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.follow;
import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockUtil;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app lock once its PIN is set: the PIN is changed and the lock turned off from the settings,
 * each only after the current PIN; coming back to the app asks for the PIN, and a wrong one is
 * refused with the tries left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LockTest {
    private SettingsTestSupport s;

    @Before
    public void logInWithTheLockOn() throws Exception {
        s = SettingsTestSupport.logIn();
        // The PIN is saved before any screen opens, so every screen in these tests starts with a
        // lock that is set.
        LockUtil.savePassword("2580");
        // The flags of a process that has just started.
        LockActivity.lockActive.set(true);
        LockUtil.lockActive.set(true);
    }

    /** Opens the settings with the app already unlocked, and from there the lock screen. */
    private LockActivity openLockSettings() {
        // Only LockActivity's flag is lowered; LockUtil's flag stays raised from the @Before
        // method.
        LockActivity.lockActive.set(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btnLock).performClick();
        return follow(settings, LockActivity.class);
    }

    @Test
    public void pinIsChangedOnlyAfterTheCurrentOne() throws Exception {
        LockActivity lock = openLockSettings();
        lock.findViewById(R.id.btnChangePass).performClick();
        LockActivity$ScreenLockChangePassActivity change = follow(lock, LockActivity$ScreenLockChangePassActivity.class);

        // A wrong current PIN keeps the screen on the same step, and the prompt reports 4 tries
        // left after this one failure.
        dial(change, "1111");
        assertEquals(s.app.getString(R.string.set_password_change_error1, 4), change.promptText.getText().toString());
        // The right current PIN moves on to asking for the new one, which is dialed twice, as
        // entry and as confirmation, before the screen finishes.
        dial(change, "2580");
        assertEquals(s.app.getString(R.string.set_password_input_first_new), change.contentText.getText().toString());
        dial(change, "1234");
        dial(change, "1234");

        assertTrue(change.isFinishing());
        // The change screen's result, code 1002, goes back to the lock screen, which then finishes
        // too.
        returnResult(change, lock, 1002);
        assertTrue(lock.isFinishing());
        // Afterwards only the new PIN is accepted and the lock is still on.
        assertTrue(LockUtil.checkPassword("1234"));
        assertFalse(LockUtil.checkPassword("2580"));
        assertTrue(LockUtil.isLockEnabled(CoreManager.getInstance()));
    }

    @Test
    public void lockIsTurnedOffOnlyWithTheCurrentPin() throws Exception {
        LockActivity lock = openLockSettings();
        lock.findViewById(R.id.btnCloseLock).performClick();
        LockActivity$ScreenLockCloseActivity close = follow(lock, LockActivity$ScreenLockCloseActivity.class);

        // A wrong PIN leaves the close screen open and the lock still on.
        dial(close, "0000");
        assertFalse(close.isFinishing());
        assertTrue(LockUtil.isLockEnabled(CoreManager.getInstance()));
        dial(close, "2580");

        assertTrue(close.isFinishing());
        returnResult(close, lock, 1002);
        assertTrue(lock.isFinishing());
        assertFalse(LockUtil.isLockEnabled(CoreManager.getInstance()));
        // A fresh settings screen reads the lock's new state and shows set_password_no in its lock
        // line.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(s.app.getString(R.string.set_password_no),
                ((TextView) settings.findViewById(R.id.textLock)).getText().toString());
    }

    @Test
    public void returningToTheAppAsksForThePin() throws Exception {
        // Both flags are still raised from the @Before method, so setting up the settings screen
        // starts the PIN prompt, which next checks and returns.
        ActivityController<SettingActivity> app = Robolectric.buildActivity(SettingActivity.class).setup();
        ActivityController<LockActivity$ScreenLockInputPassActivity> prompt = Robolectric.buildActivity(
                LockActivity$ScreenLockInputPassActivity.class, next(app)).setup();
        dial(prompt.get(), "1111");
        assertFalse(prompt.get().isFinishing());
        assertEquals(s.app.getString(R.string.set_password_change_error1, 4),
                prompt.get().promptText.getText().toString());
        dial(prompt.get(), "2580");
        assertTrue(prompt.get().isFinishing());
        // The prompt is destroyed before the app is paused and resumed, so the following checks
        // see only what the settings screen starts.
        prompt.pause().stop().destroy();

        // Back within the minute: no prompt.
        app.pause().resume();
        assertNull(shadowOf(app.get()).getNextStartedActivity());

        // Back after more than a minute away.
        app.pause();
        // Moves pausedAt 61000 ms into the past, one minute and one second, so that resuming
        // counts as a return after more than a minute.
        ReflectionHelpers.setStaticField(LockUtil.class, "pausedAt", System.currentTimeMillis() - 61000);
        app.resume();
        next(app);
    }

    /**
     * Fails unless the next activity started by the screen is the PIN input screen; if nothing was
     * started, next is null and getComponent throws a NullPointerException.
     */
    private static Intent next(ActivityController<SettingActivity> app) {
        Intent next = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(LockActivity$ScreenLockInputPassActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
