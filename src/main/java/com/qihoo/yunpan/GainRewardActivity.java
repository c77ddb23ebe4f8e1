package com.qihoo.yunpan;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Spins the reward icon while RewardTask runs.
 */
public class GainRewardActivity extends YunActivity {
    TextView rewardText;
    private ImageView rewardIcon;

    LinearLayout layoutLeft;
    LinearLayout layoutRight;

    SpannableString message;
    private Animation iconAnimation;
    long elapsedTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gain_reward_activity);

        rewardText = (TextView) findViewById(R.id.tv_reward_text);
        layoutLeft = (LinearLayout) findViewById(R.id.ll_left);
        rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon);
        layoutRight = (LinearLayout) findViewById(R.id.ll_right);

        iconAnimation = AnimationUtils.loadAnimation(this, R.anim.trend_loading);

        // Started before the task executes, so the icon animates for the whole time the task is
        // pending.
        rewardIcon.startAnimation(iconAnimation);

        View backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new RewardClickListener(this));

        // An AsyncTask can execute only once, so each onCreate makes a new instance.
        RewardTask task = new RewardTask(this);
        task.execute();
    }
}
