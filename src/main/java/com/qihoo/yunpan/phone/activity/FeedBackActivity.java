/*
 * Collects a contact and a feedback text and submits them with a background FeedbackTask. The
 * right title zone acts as the submit button and the left zone closes the screen. Content that is
 * empty after trimming is rejected with a toast, while the contact is allowed to be empty.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.feedback.FeedbackTask;
import com.qihoo.yunpan.core.util.ViewUtils;

public class FeedBackActivity extends ActivityBase implements View.OnClickListener {

    private EditText contactEdit;
    private EditText contentEdit;

    /********************************************************************
     ****************************  意见反馈界面跳转
     ********************************************************************/
    public static void start(Context from) {
        from.startActivity(new Intent(from, FeedBackActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        initViews();
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.setting_feedback);
        findViewById(R.id.left_zone).setOnClickListener(this);

        TextView rightTxt = (TextView) findViewById(R.id.title_right_txt);
        rightTxt.setText(R.string.feedback_submit);

        // The right zone is forced visible here and serves as the submit button.
        LinearLayout rightZone = (LinearLayout) findViewById(R.id.right_zone);
        ViewUtils.setVisibility(rightZone, View.VISIBLE);
        rightZone.setOnClickListener(this);

        contactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
        contentEdit = (EditText) findViewById(R.id.feedback_content_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone:
                finish();
                break;

            case R.id.right_zone:
                String contact = contactEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();

                // Trimming makes whitespace-only content count as empty; the contact field is not
                // checked.
                if ("".equals(content)) {
                    ViewUtils.showToast(FeedBackActivity.this, R.string.feedback_input_null);
                    return;
                }

                // The task receives the contact first and the content second. The screen stays
                // open after submitting.
                new FeedbackTask(this, R.string.feedback_submitted, true, 1).parallelExecute(new String[]{contact, content});
                break;
        }
    }
}
