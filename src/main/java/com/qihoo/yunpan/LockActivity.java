/*
 * Settings screen for the app lock, with an on/off switch, a status line and two option rows.
 * onCreate only wires the views to one debounced listener. onResume reads
 * AppLockManager.isLockEnabled each time the screen comes to the front and, from that, sets the
 * switch image, the status text, and whether the rows are clickable and how they look. lockActive
 * is a static flag that other screens can read and write.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.AppLockManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockActivity extends YunActivity {
    /**
     * Static, so it holds one value for the whole process; it starts true and the input-pass
     * screen sets it true again when created.
     */
    static public AtomicBoolean lockActive = new AtomicBoolean(true);
    private TextView statusText;
    private TextView labelOne;
    private ImageView iconOne;
    private RelativeLayout itemOne;
    private TextView labelTwo;
    private ImageView iconTwo;
    private RelativeLayout itemTwo;
    private Button switchButton;
    /**
     * A single listener built with this activity receives clicks from the back button, the switch
     * and both option rows.
     */
    DebouncedClickListener clickListener = new LockClickListener(this);

    /**
     * Finds and wires the same views as onCreate; it needs setContentView to have run first.
     */
    private void getActivity(){
        ((TextView) findViewById(R.id.yun_title_title)).setText(R.string.YUN_LOCK);
        Button backBtn = (Button) findViewById(R.id.yun_title_backBtn);
        backBtn.setBackgroundResource(R.drawable.yun_title_back_btn_selector);
        backBtn.setOnClickListener(clickListener);
        Button rightBtn = (Button) findViewById(R.id.yun_title_rightBtn);
        rightBtn.setVisibility(View.GONE);

        switchButton = (Button) findViewById(R.id.lock_switch_button);
        switchButton.setOnClickListener(clickListener);
        statusText = (TextView) findViewById(R.id.lock_status_text);

        labelOne = (TextView) findViewById(R.id.lock_option_one_label);
        iconOne = (ImageView) findViewById(R.id.lock_option_one_icon);
        itemOne = (RelativeLayout) findViewById(R.id.lock_option_one_item);
        itemOne.setOnClickListener(clickListener);
        labelTwo = (TextView) findViewById(R.id.lock_option_two_label);
        iconTwo = (ImageView) findViewById(R.id.lock_option_two_icon);
        itemTwo = (RelativeLayout) findViewById(R.id.lock_option_two_item);
        itemTwo.setOnClickListener(clickListener);
    }

    /**
     * Builds the status line from the timeout: 0 gives lock_desc_default, and any other value
     * gives the number followed by lock_desc_minute; for example, 5 gives "5" and then that
     * string.
     */
    private String remainingTimeText() {
        String base = getString(R.string.lock_desc_default);
        long lockSpace = AppLockManager.getLockTimeoutMinutes();
        return (lockSpace != 0) ? new StringBuilder(String.valueOf(lockSpace)).append(getString(R.string.lock_desc_minute)).toString() : base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity);

        ((TextView) findViewById(R.id.yun_title_title)).setText(R.string.YUN_LOCK);
        Button backBtn = (Button) findViewById(R.id.yun_title_backBtn);
        backBtn.setBackgroundResource(R.drawable.yun_title_back_btn_selector);
        backBtn.setOnClickListener(clickListener);
        Button rightBtn = (Button) findViewById(R.id.yun_title_rightBtn);
        rightBtn.setVisibility(View.GONE);

        switchButton = (Button) findViewById(R.id.lock_switch_button);
        switchButton.setOnClickListener(clickListener);
        statusText = (TextView) findViewById(R.id.lock_status_text);

        labelOne = (TextView) findViewById(R.id.lock_option_one_label);
        iconOne = (ImageView) findViewById(R.id.lock_option_one_icon);
        itemOne = (RelativeLayout) findViewById(R.id.lock_option_one_item);
        itemOne.setOnClickListener(clickListener);
        labelTwo = (TextView) findViewById(R.id.lock_option_two_label);
        iconTwo = (ImageView) findViewById(R.id.lock_option_two_icon);
        itemTwo = (RelativeLayout) findViewById(R.id.lock_option_two_item);
        itemTwo.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The state is set here rather than in onCreate, so it matches the lock setting every time
        // the screen returns, including after other screens change it.
        if (AppLockManager.isLockEnabled()) {
            switchButton.setBackgroundResource(R.drawable.yun_switch_on);
            statusText.setText(remainingTimeText());
            itemOne.setClickable(true);
            itemTwo.setClickable(true);
            labelOne.setTextColor(getResources().getColor(R.color.WHITE));
            labelTwo.setTextColor(getResources().getColor(R.color.WHITE));
            iconOne.setBackgroundResource(R.drawable.yun_item_arrow);
            iconTwo.setBackgroundResource(R.drawable.yun_item_arrow);
        } else {
            switchButton.setBackgroundResource(R.drawable.yun_switch_off);
            itemOne.setClickable(false);
            itemTwo.setClickable(false);
            labelOne.setTextColor(getResources().getColor(R.color.GREY_TEXT));
            labelTwo.setTextColor(getResources().getColor(R.color.GREY_TEXT));
            iconOne.setBackgroundResource(R.drawable.yun_item_arrow_gray);
            iconTwo.setBackgroundResource(R.drawable.yun_item_arrow_gray);
        }
    }
}
