/*
 * Shows a two-step guide for sharing over the web and fills step one with the current Wi-Fi share
 * circle's SSID and password once they are known. The activity registers itself as a
 * ShareStateListener on the ApManager singleton. Each state change re-runs updateShareInfo until
 * onDestroy unregisters it; the other listener callbacks do nothing. onCreate must run
 * initShareData before initViews, because initViews formats stepOneText and would fail on a null
 * template.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.nearfield.dao.ShareCircleInfo;
import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.qihoo360.groupshare.app.BaseActivity;

import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.main.BackClickListener;
import com.qihoo360.groupshare.main.SendMsgClickListener;
import com.qihoo360.groupshare.core.ShareStateListener;

public class WebShareGuideActivity extends BaseActivity implements
		ShareStateListener {
	private TextView stepOneView;
	private TextView wifiNameView;
	private ApManager shareCircleManager;
	private String stepOneText;
	private String shareMsgContent;

	/**
	 * Static accessor for the message text loaded in initShareData; it returns null if read before
	 * onCreate has run.
	 */
	public static String getShareMsgContent(WebShareGuideActivity context) {
		return context.shareMsgContent;
	}

	public static void start(Context context) {
		final Intent it = new Intent(context, WebShareGuideActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qihoo_fc_web_share_guide_activity);
		initShareData();
		initViews();
		updateShareInfo();
	}

	private void initViews() {
		initTitleBar();

		stepOneView = (TextView) findViewById(R.id.qihoo_fc_web_share_step_one);
		// The template takes two format arguments, which updateShareInfo fills with SSID and
		// password. Empty strings stand in until a circle with an SSID exists.
		stepOneView
				.setText(Html.fromHtml(String.format(stepOneText, "", "")));
		wifiNameView = (TextView) findViewById(R.id.qihoo_fc_web_share_wifi_name);
		final TextView stepTwoView = (TextView) findViewById(R.id.qihoo_fc_web_share_step_two);
		stepTwoView
				.setText(Html.fromHtml(getString(R.string.qihoo_fc_web_share_step_two)));

		findViewById(R.id.qihoo_fc_send_msg_btn)
				.setOnClickListener(new SendMsgClickListener(this));
	}

	private void initTitleBar() {
		final View titleView = findViewById(R.id.qihoo_fc_title_bar);
		titleView.findViewById(R.id.qihoo_fc_back).setOnClickListener(
				new BackClickListener(this));
		final TextView title = (TextView) titleView
				.findViewById(R.id.qihoo_fc_guide_title);
		title.setText(R.string.qihoo_fc_web_share_title);
		titleView.findViewById(R.id.qihoo_fc_invite_friend).setVisibility(
				View.GONE);
	}

	private void initShareData() {
		shareCircleManager = ApManager.getInstance(this);
		shareCircleManager.addShareStateListener(this);
		stepOneText = getString(R.string.qihoo_fc_web_share_step_one);
		shareMsgContent = getString(R.string.qihoo_fc_web_share_msg_content);
	}

	private void updateShareInfo() {
		ShareCircleInfo shareCircle = shareCircleManager.getShareCircleInfo();
		// Only ApShareCircleInfo carries ssid and password. For a null or other kind of circle,
		// instanceof is false and the placeholder text stays.
		if (shareCircle instanceof ApShareCircleInfo) {
			final ApShareCircleInfo shareCircleInfo = (ApShareCircleInfo) shareCircle;
			String ssid = shareCircleInfo.ssid;
			// An empty SSID leaves both views showing whatever they showed before.
			if (!TextUtils.isEmpty(ssid)) {
				stepOneView.setText(Html.fromHtml(String.format(stepOneText,
						ssid, shareCircleInfo.password)));
				wifiNameView.setText(ssid);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the manager from calling back into a finished activity. Nulling the
		// field makes a repeated call do nothing.
		if (shareCircleManager != null) {
			shareCircleManager.removeShareStateListener(this);
			shareCircleManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onShareResult(long circleId, boolean success) {
	}

	@Override
	public void onShareStarted() {
	}

	@Override
	public void onStateChanged(long circleId, int state) {
		// Late callbacks are ignored once wasDestroyed reports true, so views of a torn-down
		// activity are not touched.
		if (!wasDestroyed()) {
			updateShareInfo();
		}
	}

	@Override
	public void onShareStopped() {
	}

	@Override
	public void onUserJoined(NioUserInfo user) {
	}

	@Override
	public void onUserUpdated(long time, NioUserInfo user) {
	}

	@Override
	public void onUserLeft(NioUserInfo user) {
	}

	@Override
	public void onShareClosed() {
	}
}
