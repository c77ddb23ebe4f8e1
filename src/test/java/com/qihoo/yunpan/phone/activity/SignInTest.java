/*
 * Runs in paused looper mode, so main-thread work only runs when waitFor idles the looper. signIn
 * opens the award screen, waits until its result shows, reads the prompt and then closes the
 * screen. The test calls it twice. After each call it compares the prompt with the expected string
 * and checks the account's total size fetched again from the server.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The daily sign-in: the first of the day adds free space to the account on the stand-in and the
 * screen tells how much; a second one the same day is refused with its own message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInTest {
    /**
     * Replaced before each test with the server, the signed-in account and the application.
     */
    private SettingsTestSupport s;

    @Before
    public void logIn() throws Exception {
        s = SettingsTestSupport.logIn();
    }

    @After
    public void stopServer() {
        s.server.stop();
    }

    /**
     * Returns the prompt shown once the sign-in has answered, after asserting that the loading
     * view is gone and that the close button finishes the screen.
     */
    private String signIn() throws Exception {
        final GetAwardsActivity screen = Robolectric.buildActivity(GetAwardsActivity.class).setup().get();
        waitFor("the sign-in result", () -> screen.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.loadingLayout).getVisibility());
        String shown = ((TextView) screen.findViewById(R.id.textPrompt)).getText().toString();
        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());
        return shown;
    }

    @Test
    public void signingInAddsFreeSpaceOncePerDay() throws Exception {
        User user = CoreManager.getInstance().getUser();
        // The total size before signing in; the award is the difference after a fresh fetch.
        long before = user.userDetail.totalSize;

        String shown = signIn();
        // Reloads the account details from the server so that totalSize includes any space added.
        UserApi.fetchUserDetail(user);
        long award = user.userDetail.totalSize - before;
        assertTrue("the stand-in adds space", award > 0);
        // A bare instance is made only to reach its formatSize, so the expected text uses the
        // screen's own formatting.
        GetAwardsActivity sizes = new GetAwardsActivity();
        assertEquals(s.app.getString(R.string.shake_gain_reward_succeed, sizes.formatSize(award)), shown);

        // A second sign-in on the same day shows the shake_gain_rewarded string, and the total
        // must stay at the first award.
        assertEquals(s.app.getString(R.string.shake_gain_rewarded), signIn());
        UserApi.fetchUserDetail(user);
        assertEquals(before + award, user.userDetail.totalSize);
    }
}
