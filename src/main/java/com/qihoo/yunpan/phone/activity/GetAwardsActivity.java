/*
 * Starts a capacity-award sign-in as soon as the screen opens and shows a spinning loader until
 * the node manager answers through actionPerformed. The activity registers as a node-manager
 * listener before calling signIn and unregisters in onDestroy, before super.onDestroy. A success
 * callback carries the awarded size in bytes; formatSize turns it into a rounded whole number with
 * a unit, which is highlighted inside the result message. A failure callback carries an
 * ApiException, and its error number picks the message shown.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 领取容量页面
 *
 */
public class GetAwardsActivity extends ActivityBase implements ActionListener {

    private TextView resultText;
    private LinearLayout resultLayout;
    private LinearLayout loadingLayout;

    private ImageView loadingIcon;
    private Animation rotateAnimation;

    private CoreManager manager;

    /**
     * 跳转到领取容量页面
     */
    public static void start(Context from) {
        from.startActivity(new Intent(from, GetAwardsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shake_main);

        this.manager = CoreManager.getInstance();
        // The listener is added before signIn is called so the result can reach this activity.
        this.manager.getNodeManager().addListener(this);

        initViews();
        this.manager.getNodeManager().signIn();
    }

    private void initViews() {
        resultText = (TextView) findViewById(R.id.textPrompt);
        resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
        loadingIcon = (ImageView) findViewById(R.id.loadingIV);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.roraterepeat);
        // The spinner starts immediately; both result cases hide the loading layout and show the
        // result layout.
        loadingIcon.startAnimation(rotateAnimation);

        View exiteBtn = findViewById(R.id.btnClose);
        exiteBtn.setOnClickListener(new GetAwardsCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        if (this.manager != null && !this.manager.isReleased()) {
            this.manager.getNodeManager().removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public Object actionPerformed(int i, Object... objects) {
        switch (i) {
            // 领取成功
            case 209715201: {
                // objects[0] must be a Long, since it is cast and unboxed.
                long size = (Long) objects[0];
                loadingLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);

                String sizeStr = formatSize(size);
                SpannableString resultSpString = new SpannableString(getString(R.string.shake_gain_reward_succeed, sizeStr));
                // The whole text is white, then a highlight covers characters 5 through 5 plus the
                // size text's length. For "20MB", that is characters 5 to 8.
                resultSpString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, resultSpString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultSpString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.reward_text)), 5, 5 + sizeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultText.setText(resultSpString);

                return Boolean.TRUE;
            }
            // 领取失败
            case 209715202: {
                loadingLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                ApiException ex = (ApiException) objects[0];
                // A null errorInfo yields code 0 and the network message. Code 27003 shows
                // shake_gain_rewarded. Any other code is looked up in the error messages with the
                // exception's errmsg.
                int code = ex.errorInfo == null ? 0 : ex.errorInfo.errno;

                if (code == 0) {
                    resultText.setText(this.getString(R.string.network_disabled));
                } else if (code == 27003) {
                    resultText.setText(R.string.shake_gain_rewarded);
                } else {
                    String message = CoreManager.getInstance().getErrorMessages().getMessage(String.valueOf(code), ex.errorInfo.errmsg);
                    resultText.setText(message);
                }
                return Boolean.TRUE;
            }
            default:
                break;
        }
        // Codes not handled here return ResultCodes.UNHANDLED instead of null.
        return ResultCodes.UNHANDLED;
    }

    /**
     * 格式化容量
     */
    public String formatSize(long space) {
        String strSize = "";
        DecimalFormat df = new DecimalFormat("##");
        // Units step by powers of 1024. For example, 1536 gives 1.5, which rounds up to "2KB", and
        // 52428800 gives "50MB".
        if (space < 1024) {
            strSize = df.format(roundHalfUp((double) space)) + "B";
        } else if (space < 1024 * 1024) {
            strSize = df.format(roundHalfUp((double) space / 1024)) + "KB";
        } else if (space < 1024 * 1024 * 1024) {
            strSize = df.format(roundHalfUp((double) space / (1024 * 1024))) + "MB";
        } else {
            // Sizes from 1024^3 bytes up are shown in GB with no larger unit, so 5 GB of bytes
            // prints "5GB".
            strSize = df.format(roundHalfUp((double) space / (1024 * 1024 * 1024))) + "GB";
        }
        return strSize;
    }

    /**
     * 四舍五入保留整数
     */
    public double roundHalfUp(double stdvalue) {
        // BigDecimal takes the exact binary value of the double, rounds it to scale 0 with HALF_UP
        // (2.5 becomes 3) and returns it through a float.
        BigDecimal d = new BigDecimal(stdvalue);
        d = d.setScale(0, RoundingMode.HALF_UP);
        return d.floatValue();
    }
}
