/*
 * Runs the trends screen against the stub server. One upload is made before the screen opens and
 * must become the only feed entry. A second upload must appear only after a synthetic pull on the
 * list, and it must appear at the top. The helper pull builds that gesture from raw motion events
 * and hands them straight to the list view's own touch handler, without going through window
 * dispatch.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.yunpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.TrendAccess;

/**
 * The activity feed lists what the account did, newest first; a file added later shows up once
 * the list is pulled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendsActivityTest {

    /**
     * Sends one drag straight down: a press at y 0, moves to 300 and then 1000, and a release at
     * 1000, all at x 10. Every event shares down time t and its event time rises by one
     * millisecond (t, t+1, t+2, t+3), so the view reads the four as a single gesture.
     */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {0, 300, 1000};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            list.onTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 10, 1000, 0));
    }

    @Test
    public void feedShowsWhatWasDoneAndAPullReloadsIt() throws Exception {
        SettingsTestSupport s = SettingsTestSupport.logIn();
        TrendAccess.upload(s.server, s.account, "/notes/plan.txt", "the plan".getBytes("UTF-8"));

        final TrendsActivity screen = Robolectric.buildActivity(TrendsActivity.class).setup().get();
        // The feed loads off the main thread, so this polls. A count of 1 means only the first
        // upload is listed so far.
        waitFor("the feed", () -> screen.trendsAdapter.getCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trends_list).getVisibility());
        assertEquals("/notes/plan.txt", screen.trendsAdapter.getItem(0).target);

        TrendAccess.upload(s.server, s.account, "/notes/budget.txt", "the budget".getBytes("UTF-8"));
        pull(screen.findViewById(R.id.trends_list));
        waitFor("the reloaded feed", () -> screen.trendsAdapter.getCount() == 2);
        // Index 0 is the file uploaded last, so the feed is newest first after the reload.
        assertEquals("/notes/budget.txt", screen.trendsAdapter.getItem(0).target);
        // Reached only when every assertion above passes.
        s.server.stop();
    }
}
