/*
 * Shows a reward screen. onCreate binds the prompt text, the two layouts and the reward icon, and
 * starts the loading animation on the icon. It then attaches FinishClickListener to the back view
 * and executes a RewardSigninTask built with this activity. Package-private fields such as the
 * layouts, promptSpan and startTime can be reached by same-package classes like that task.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GainRewardActivity extends YunActivity {
    TextView promptText;
    private ImageView rewardIcon;

    LinearLayout loadingLayout;
    LinearLayout resultLayout;

    SpannableString promptSpan;
    private Animation iconAnimation;
    long startTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gain_reward_activity);

        promptText = (TextView) findViewById(R.id.tv_reward_text);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_left);
        rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon);
        resultLayout = (LinearLayout) findViewById(R.id.ll_right);

        iconAnimation = AnimationUtils.loadAnimation(this, R.anim.trend_loading);

        // The animation starts before the task is executed, so the icon is already animating while
        // the task runs.
        rewardIcon.startAnimation(iconAnimation);

        View backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new FinishClickListener(this));

        RewardSigninTask task = new RewardSigninTask(this);
        task.execute();
    }
}
