/*
 * Shows a screen that recommends an install. onCreate inflates install_online_play, hides the
 * title bar's back button, sets the title text, and turns the right title button into a reinstall
 * button handled by one shared debounced listener.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.listener.DebouncedClickListener;

public class InstallOnlinePlay extends YunActivity{
    /**
     * A single listener, built with this activity as a field initializer, exists before onCreate
     * attaches it to the reinstall button.
     */
    private DebouncedClickListener clickListener = new InstallPlayClickListener(this);

    /**
     * Repeats the title-bar setup from onCreate; it needs setContentView to have run first, or
     * findViewById returns null and the calls throw.
     */
    private void getActivity(){
        findViewById(R.id.yun_title_backBtn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.yun_title_title)).setText(R.string.win_recommend_install);
        Button rightBtn = (Button) findViewById(R.id.yun_title_rightBtn);
        rightBtn.setText(R.string.reinstall);
        rightBtn.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_online_play);

        findViewById(R.id.yun_title_backBtn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.yun_title_title)).setText(R.string.win_recommend_install);
        Button rightBtn = (Button) findViewById(R.id.yun_title_rightBtn);
        rightBtn.setText(R.string.reinstall);
        rightBtn.setOnClickListener(clickListener);
    }
}
