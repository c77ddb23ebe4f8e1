/*
 * Shows the user agreement from a bundled HTML asset, with a checkbox whose state is read from and
 * written back to the participation flag in UserExperience. onCreate must create agreementPrefs
 * before getActivity runs, because getActivity reads that flag to preset the checkbox. The "first"
 * intent extra picks one of two modes. On first launch only the confirm button shows, and it opens
 * MainActivity; otherwise only the back button shows. Each button click and the back key saves the
 * current checkbox state.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.yunpan.util.UserExperience;

public class SettingActivity$AgreementActivity extends YunActivity implements View.OnClickListener {

	private CheckBox agreeCheck;
	private boolean firstLaunch;
	private UserExperience agreementPrefs;

	/** 保存用户协议状态 */
	private void saveAgreement(final boolean agree) {
		agreementPrefs.setParticipation(agree);
	}

	private void getActivity() {
		Button btnOK = (Button) findViewById(R.id.middle_button);
		btnOK.setBackgroundResource(R.drawable.selector_btn_back);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setOnClickListener(this);

		Button middleButton = (Button) findViewById(R.id.right_button);
		middleButton.setVisibility(View.INVISIBLE);
		middleButton.setText(R.string.confirm);
		middleButton.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.middle_title);
		titleTextView.setText(R.string.agreement_title);

		agreeCheck = (CheckBox) findViewById(R.id.agree_check);
		agreeCheck.setChecked(agreementPrefs.isParticipation());
		// A missing "first" extra counts as false, so an ordinary entry gets the back-button
		// layout.
		firstLaunch = getIntent().getBooleanExtra("first", false);
		if (firstLaunch) {
			// Back and confirm are swapped per mode. The confirm button was set INVISIBLE above
			// and only becomes VISIBLE on first launch.
			findViewById(R.id.middle_button).setVisibility(View.GONE);
			findViewById(R.id.right_button).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.middle_button).setVisibility(View.VISIBLE);
		}
		WebView webView = (WebView) findViewById(R.id.webview_agreement);
		// Loads the agreement page from the app's assets folder. Zoom controls are off and the
		// single-column layout keeps the text within the screen width.
		webView.loadUrl("file:///android_asset/agreement.htm");
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.middle_button:
			saveAgreement(agreeCheck.isChecked());
			finish();
			break;
		case R.id.right_button:
			saveAgreement(agreeCheck.isChecked());
			// Only the first-launch flow continues on to MainActivity; otherwise confirm just
			// closes the page after saving.
			if (firstLaunch) {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_layout);
		agreementPrefs = new UserExperience(this);
		getActivity();// 获取控件
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key also saves the checkbox. On first launch, returning true skips the default
		// back handling in super.onKeyUp, so the page stays open until confirm is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAgreement(agreeCheck.isChecked());
			if (firstLaunch) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

}
