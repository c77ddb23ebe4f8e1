/*
 * Stand-in for the app's customised ViewPager that it kept in the support library's package.
 * Its callers use only the ViewPager members, so it is the support library's ViewPager under
 * this name.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class SmoothViewPager extends ViewPager {

    public SmoothViewPager(Context context) {
        super(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
