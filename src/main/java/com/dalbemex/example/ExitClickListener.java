/*
 * Finishes the Wi-Fi list activity it was built with when the exit button is tapped; nothing else
 * runs.
 */
package com.dalbemex.example;

import android.view.View;

/** The Wi-Fi list's exit button. */
public class ExitClickListener implements View.OnClickListener {
    private final WifiListActivity activity;

    public ExitClickListener(WifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
