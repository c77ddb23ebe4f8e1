/*
 * Shows a one-screen favorites guide with a reward tip, and records in the session's data cache
 * that the guide has been shown. The start button only closes the screen.
 */
package com.qihoo.yunpan.favorite;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;

public class FavoriteGuideActivity extends ActivityBase implements View.OnClickListener {
    private TextView rewardText;
    private ImageButton startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_guide);
        initViews();
        // The flag is set as soon as the screen is created, so the guide counts as shown even if
        // the user leaves without pressing start.
        markGuideShown();
    }

    private void initViews() {
        rewardText = (TextView) findViewById(R.id.favorite_guide_reward_text);
        // The tip string is formatted with an HTML font tag as its argument and parsed by
        // Html.fromHtml, so that part of the text is drawn in the given color.
        rewardText.setText(Html.fromHtml(getString(R.string.favorite_guide_reward_tip, "<font color=#f88509>3T</font>")));
        startButton = (ImageButton) findViewById(R.id.favorite_start_btn);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_start_btn:
                // Closing the activity is the button's only effect; the guide flag was already set
                // in onCreate.
                finish();
                break;
            default:
                break;
        }
    }

    private void markGuideShown() {
        CoreManager.getInstance().getSession().dataCache.setFavoriteGuideShown(true);
    }
}
