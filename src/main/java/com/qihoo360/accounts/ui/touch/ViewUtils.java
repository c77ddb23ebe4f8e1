/*
 * Shifts a View's horizontal scroll offset by writing its mScrollX field through reflection,
 * without calling any View method such as scrollTo. The View class and the field are each looked
 * up once and cached in static state; if a lookup fails, every later call does nothing. Exceptions
 * on write are swallowed, leaving the offset unchanged.
 */
package com.qihoo360.accounts.ui.touch;

import android.view.View;

import java.lang.reflect.Field;

/*
 * This class give access to protected View.mScrollX property
 */
final public class ViewUtils {
    public static final String TAG = "ACCOUNT.ViewUtils";

    private static void setScrollX(View view, int val) {
        if (initScrollXField()) {
            try {
                scrollXField.set(view, val);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {}
        }
    }

    /**
     * Example: scrollX 120 and val 30 store 90; addScrollX would store 150.
     */
    public static final void subtractScrollX(View view, int val) {
        if (initScrollXField()) {
            try {
                scrollXField.set(view, view.getScrollX() - val);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {}
        }
    }

    public static final void addScrollX(View view, int val) {
        if (initScrollXField()) {
            try {
                scrollXField.set(view, view.getScrollX() + val);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {}
        }
    }

    /**
     * The done flag is set before the lookup, so a failed lookup is never retried and the method
     * returns false from then on.
     */
    private static final boolean initScrollXField() {
        if (fieldLookupDone) {
            if (scrollXField == null) {
                return false;
            } else {
                return true;
            }
        } else {
            fieldLookupDone = true;
            if (!initViewClass()) {
                return false;
            } else {
                try {
                    scrollXField = viewClass.getDeclaredField("mScrollX");
                    scrollXField.setAccessible(true);
                } catch (NoSuchFieldException e) {}
                if (scrollXField == null) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Same once-only caching as initScrollXField, applied to the View class itself.
     */
    private static final boolean initViewClass() {
        if (classLookupDone) {
            if (viewClass == null) {
                return false;
            } else {
                return true;
            }
        } else {
            classLookupDone = true;
            try {
                viewClass = Class.forName("android.view.View");
            } catch (ClassNotFoundException e) {}
            if (viewClass == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A null value with its done flag set records a failed lookup.
     */
    private static Class<?> viewClass;
    private static boolean classLookupDone = false;

    private static Field scrollXField;
    private static boolean fieldLookupDone = false;
}
