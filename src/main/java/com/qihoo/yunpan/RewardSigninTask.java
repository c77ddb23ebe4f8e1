/*
 * Runs the sign-in request for the reward screen on a worker thread and shows the result. After
 * the fetch, the loading layout is hidden and the result layout shown. When errno is "0" and
 * award_size is positive, the award is stored in the activity's startTime and formatted as a
 * rounded size. The size then goes into a message whose text and colored offset depend on its size
 * band. Errno 27001, 27002 or 27003 shows the already-rewarded text, including the stored size
 * when there is one.
 */
package com.qihoo.yunpan;

import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.qihoo.yunpan.http.model.SigninData;
import com.qihoo.yunpan.share.SigninFetcher;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 签到任务
 *
 *
 */
final class RewardSigninTask extends AsyncTask {

    final GainRewardActivity activity;

    private SigninFetcher client = new SigninFetcher();

    public RewardSigninTask(GainRewardActivity activity) {
        this.activity = activity;
    }

    /**
     * 四舍五入取整
     *
     * @param d
     * @return
     */
    private static double roundHalfUp(double d) {
        // Rounds to zero decimal places with HALF_UP, so 2.5 becomes 3 and 2.4 becomes 2.
        BigDecimal one = new BigDecimal(d);
        one = one.setScale(0, RoundingMode.HALF_UP);
        return one.floatValue();
    }

    /**
     * 格式化文件大小显示方式
     *
     * @param fileSize 文件大小
     * @return String
     */

    private static String formatFileSize(long fileSize) {
        // "##" prints a whole number with no decimals. Each step divides by 1024: 1536 gives 1.5,
        // which rounds to 2 and prints "2KB", while 1023 prints "1023B".
        DecimalFormat df = new DecimalFormat("##");
        String fileSizeString;
        if (fileSize < 1024) {
            fileSizeString = df.format(roundHalfUp((double) fileSize)) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format(roundHalfUp((double) fileSize / 1024)) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format(roundHalfUp((double) fileSize / 1048576)) + "MB";
        } else {
            fileSizeString = df.format(roundHalfUp((double) fileSize / 1073741824)) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 签到
     * @param params
     * @return
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return this.client.fetchSignin();
    }

    @Override
    protected final void onPostExecute(Object object) {
        SigninData result = (SigninData) object;
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.resultLayout.setVisibility(View.VISIBLE);
        // A missing result or a missing errno is shown as a network error.
        if (result == null || result.errno == null) {
            this.activity.promptText.setText(this.activity.getString(R.string.p2_none_network_check_setttings));
        } else if (result.errno.equals("0") && result.data != null && result.data.award_size > 0) {
            this.activity.startTime = result.data.award_size;
            String sizeString = formatFileSize(this.activity.startTime);
            // Bands are in bytes: up to 20971520 uses text four; up to 62914560 uses text three;
            // up to 83886080 uses text two. Anything larger, whether up to 104857600, exactly
            // 377487360 or beyond, uses text one.
            if (this.activity.startTime > 0 && this.activity.startTime <= 20971520) {

                this.activity.promptSpan = new SpannableString(this.activity.getString(
                        R.string.shake_gain_reward_succeed_four, sizeString));

                // Colors sizeString.length() characters starting at offset 6. For "5MB" that is
                // the range from 6 to 9, with 9 exclusive.
                this.activity.promptSpan.setSpan(
                        new ForegroundColorSpan(this.activity.getResources().getColor(R.color.reward_text)), 6, sizeString
                                .length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (this.activity.startTime > 20971520 && this.activity.startTime <= 52428800 + 10485760) {
                this.activity.promptSpan = new SpannableString(this.activity.getString(
                        R.string.shake_gain_reward_succeed_three, sizeString));

                this.activity.promptSpan.setSpan(
                        new ForegroundColorSpan(this.activity.getResources().getColor(R.color.reward_text)), 8, sizeString
                                .length() + 8,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (this.activity.startTime > 52428800 + 10485760
                    && this.activity.startTime <= 52428800 + 10485760 + 20971520) {
                this.activity.promptSpan = new SpannableString(this.activity.getString(
                        R.string.shake_gain_reward_succeed_two, sizeString));

                // Text two starts its colored size at offset 9, while texts one and three use
                // offset 8.
                this.activity.promptSpan.setSpan(
                        new ForegroundColorSpan(this.activity.getResources().getColor(R.color.reward_text)), 9, sizeString
                                .length() + 9,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if ((this.activity.startTime > 52428800 + 10485760 + 20971520 && this.activity.startTime <= 52428800 + 20971520
                    + 10485760 + 20971520) || this.activity.startTime == 52428800 + 10485760 + 20971520 + 293601280) {
                this.activity.promptSpan = new SpannableString(this.activity.getString(
                        R.string.shake_gain_reward_succeed_one, sizeString));

                this.activity.promptSpan.setSpan(
                        new ForegroundColorSpan(this.activity.getResources().getColor(R.color.reward_text)), 8, sizeString
                                .length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                this.activity.promptSpan = new SpannableString(this.activity.getString(
                        R.string.shake_gain_reward_succeed_one, sizeString));

                this.activity.promptSpan.setSpan(
                        new ForegroundColorSpan(this.activity.getResources().getColor(R.color.reward_text)), 8, sizeString
                                .length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            this.activity.promptText.setText(this.activity.promptSpan);
        } else if (result.errno.equals("27001") || result.errno.equals("27002") || result.errno.equals("27003")) {
            // startTime holds any award stored earlier; if it is not positive, the plain
            // already-rewarded text is shown.
            if (this.activity.startTime > 0) {
                this.activity.promptText.setText(this.activity.getString(R.string.shake_gain_rewarded_contiues,
                        formatFileSize(this.activity.startTime)));
            } else {
                this.activity.promptText.setText(R.string.shake_gain_rewarded);
            }
        } else {
            // Any other errno shows the message returned by getErrorMsg.
            this.activity.promptText.setText(result.getErrorMsg());
        }
    }
}
