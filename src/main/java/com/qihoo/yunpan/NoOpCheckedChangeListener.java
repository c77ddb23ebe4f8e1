/*
 * A radio-group listener that ignores every checked change.
 */
package com.qihoo.yunpan;

import android.widget.RadioGroup;

final class NoOpCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final SettingActivity activity;

    NoOpCheckedChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
