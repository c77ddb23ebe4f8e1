/*
 * Checks that the more tab reports the drive's used space as the total size of its files. Two
 * files of 3000 'x' characters each make 6000 bytes. The capacity text must start with
 * formatSize(6000) followed by a space, whatever comes after it.
 */
package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The "more" tab shows the space the drive's files take on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SpaceUsedTest {

    @Test
    public void moreTabShowsTheSpaceTheFilesTake() throws Exception {
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            big.append('x');
        }
        final FileTab tab = FileTab.open("/a.txt", big.toString(), "/b.txt", big.toString());
        tab.waitForRow("a.txt");

        tab.screen.findViewById(R.id.tab2).performClick();
        // Clicking tab2 must move the pager to page 2.
        assertEquals(2, ((ViewPager) tab.screen.findViewById(R.id.content)).getCurrentItem());

        final String used = FileTypeUtils.formatSize(6000);
        waitFor("the space used", new Callable<Boolean>() {
            public Boolean call() {
                TextView capacity = (TextView) FileTab.shown(tab.root(), R.id.capacity_text);
                // The null check keeps the poll going while shown finds no capacity view.
                return capacity != null && capacity.getText().toString().startsWith(used + " ");
            }
        });
    }
}
