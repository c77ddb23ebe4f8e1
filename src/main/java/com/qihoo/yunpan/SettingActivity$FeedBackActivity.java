/*
 * Lays out the feedback form: a back button, a send button, a checkbox, and fields for content and
 * contact. Both buttons get separate listener classes built with this activity, and those classes
 * can reach the package-visible fields contentEdit, contactEdit and checkBox. onCreate calls
 * getActivity before contactEdit.requestFocus because the fields stay null until getActivity looks
 * them up.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class SettingActivity$FeedBackActivity extends YunActivity {

	EditText contentEdit = null;
	EditText contactEdit = null;
	CheckBox checkBox = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_back_layout);
		getActivity();
		contactEdit.requestFocus();

	}

	private void getActivity() {
		Button btn = (Button) findViewById(R.id.middle_button);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.selector_btn_back);
		checkBox = (CheckBox) findViewById(R.id.feedback_checkbox);
		btn.setOnClickListener(new FinishActivityClickListener(this));

		Button btnOK = (Button) findViewById(R.id.right_button);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setText(R.string.sent);

		btnOK.setOnClickListener(new FeedbackSubmitClickListener(this));

		TextView titleTextView = (TextView) findViewById(R.id.middle_title);
		titleTextView.setText(R.string.title_feed_back);

		contentEdit = (EditText) findViewById(R.id.feed_content);
		contactEdit = (EditText) findViewById(R.id.contact);

	}
}
