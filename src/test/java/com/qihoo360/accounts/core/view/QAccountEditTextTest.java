/*
 * Builds a QAccountEditText in a bare activity, sets a counting SelectionCallback as its
 * textClearedCallback, and taps its delete button with Finger. It then checks that the text is
 * empty and that the hook ran exactly once.
 */
package com.qihoo360.accounts.core.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.qihoo.yunpan.host.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The account field's clear button: it empties the field and runs the hook registered for a
 * cleared field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QAccountEditTextTest {
    /**
     * Counts runs of the cleared hook; one tap must leave it at exactly 1.
     */
    private int cleared;

    @Test
    public void theClearButtonRunsTheClearedHook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No attribute set; the view is built in code and set as the whole content view.
        QAccountEditText field = new QAccountEditText(activity, null);
        activity.setContentView(field);
        field.textClearedCallback = new SelectionCallback() {
            @Override
            public void onSelect() {
                cleared++;
            }
        };
        // The hook and the text are both in place before the tap, so one tap must clear and count.
        field.setText("amy@example.com");

        Finger.tap(field.deleteButton);
        assertEquals("", field.getText().toString());
        assertEquals(1, cleared);
    }
}
