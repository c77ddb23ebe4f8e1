/*
 * Checks the first-run guide in one pass. The dot row has one dot per pager page and marks the
 * current one, and moving the pager moves the mark. Skip then starts MainActivity, finishes the
 * guide and stores param_guide_shown in the app_settings preferences. It runs under
 * HostApplication, so the app's own Application starts.
 */
package com.qihoo.yunpan.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The first-run guide: its dots follow the pages, and skipping it opens the main screen for good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideActivityTest {

    @Test
    public void pagesMoveTheDotsAndSkipOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.guide_dots);
        // One dot per page, with the first page marked.
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        pager.setCurrentItem(2);
        // With the looper paused, the page-change callback that moves the mark runs only once the
        // main looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(2).isSelected());

        guide.findViewById(R.id.btnSkip).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Defaults to false, so only a stored true passes.
        assertTrue(guide.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .getBoolean("param_guide_shown", false));
    }
}
