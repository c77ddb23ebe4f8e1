/*
 * Runs a Wi-Fi hotspot so nearby friends can download this app from it. While the hotspot comes
 * up, the screen shows a loading view; afterwards it shows the network name, a URL and a QR code.
 * onResume starts a one-second polling loop through messageHandler, and that loop calls
 * createWifiAp when the manager state allows. When the ApManager listener callbacks onUrlReady and
 * onApClosed fire, they post msgShowInfo or msgReset back into handleMessage. url and wifiSsid are
 * shared state: they are set by onUrlReady and createWifiAp, and read when showing info and when
 * building the SMS invite. The flag launchingContacts and the retry dialog both stop the
 * pause/resume hooks from touching the hotspot check while the user is inside the app's own flows.
 */
package com.qihoo360.groupshare.sharenearby;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.nearfield.util.GlobalUtil;
import com.dalbemex.nearfield.util.Log;
import com.qihoo360.groupshare.app.BaseFragmentActivity;

import java.io.File;

import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.core.ApStateListener;
import com.qihoo360.groupshare.sharenearby.CancelClickListener;
import com.qihoo360.groupshare.sharenearby.CheckApStateTask;
import com.qihoo360.groupshare.sharenearby.CommonDialog;
import com.qihoo360.groupshare.sharenearby.CloseConfirmListener;
import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.sharenearby.NextStepClickListener;
import com.qihoo360.groupshare.utils.QrCodeHelper;
import com.qihoo360.groupshare.sharenearby.QrCodeShowRunnable;
import com.qihoo360.groupshare.sharenearby.RetryClickListener;
import com.qihoo360.groupshare.core.WifiApManager;

public class InviteFriendByWifiAp  extends BaseFragmentActivity implements View.OnClickListener, ConnectCallback,ApStateListener{
	/**
	 * Used as the wake lock tag.
	 */
	private String tagName = InviteFriendByWifiAp.class.getSimpleName();
	private CommonDialog dialog;
	private ImageView phoneWaveView;
	private View scrollView;
	private View openingView;
	private Animation waveAnimation;
	private View step1View;
	private Button nextStepButton;
	private View step2m1View;
	private View step2m2View;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private ImageView qrCodeView;
	private boolean launchingContacts;
	private TextView wifiNameView = null;
	private TextView urlView = null;
	private String wifiSsid = null;
	private String url = null;
	/**
	 * Stripped from the displayed URL so the user only reads the host part.
	 */
	private static final String httpPrefix = "http://";
	private static final int msgShowInfo = 100;
	private static final int msgReset = 101;
	private static final int msgCheckApState = 200;
	/**
	 * Carries the msgReset, msgShowInfo and msgCheckApState codes that this class posts to itself.
	 */
	private ActionHelper messageHandler = new ActionHelper(this);
	private final String logTag = "InviteFriendByWifiAp";
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	
    /**
     * Posted on the main looper by scheduleApCheck and removed by cancelCheckTask.
     */
    private final Runnable checkApStateTask = new CheckApStateTask(this);   
	/**
	 * Handles the three message codes this class posts through messageHandler.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case msgReset:
			showRetryDialog();
			// The hotspot details are cleared after the retry dialog is shown, so a later SMS
			// invite or info refresh cannot reuse a stale URL.
			url = null;
			wifiSsid = null;
			break;
		case msgShowInfo:
			TextView textView = (TextView) findViewById(R.id.qihoo_fc_first_step);
			String t = getString(R.string.qihoo_fc_invite_friend_open_wifi_conect) + wifiSsid + getString(R.string.qihoo_fc_free_net);
			textView.setText(t);
			wifiNameView.setText(wifiSsid);
			
			String showUrl = url;
			if (url != null && url.startsWith(httpPrefix)) {
				showUrl = url.substring(httpPrefix.length());
			}
			
			String s = getString(R.string.qihoo_fc_friend_open_explorer_enter_url) + showUrl;
			int color = getResources().getColor(R.color.qihoo_fc_qihoo_text_green);
			ForegroundColorSpan span =  new ForegroundColorSpan(color);


			SpannableString ss = new SpannableString(s);

			// Only the URL part of the sentence is coloured green; pos marks where it starts
			// inside the full text s.
			int pos = s.indexOf(showUrl);
			ss.setSpan(span, pos, pos + showUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            urlView.setText(ss);
            
			try {
				// If QR code creation throws, the code is simply not shown; the text views are
				// already updated by then.
				Bitmap bmp = QrCodeHelper.createQrCode(this.getBaseContext(), url);
				if (bmp != null) {
					runOnUiThread(new QrCodeShowRunnable(this, bmp));
				}
			} catch (Exception e) {

			}
			break;
			
		case msgCheckApState:
			// Poll the hotspot state once per second
			if (wifiApManager != null) {
				// States 4 or 8 keep polling every 1000 ms, states 0 or 1 start the hotspot, and
				// state 3 schedules the check task in one second and keeps polling. Any other
				// state ends the loop.
				if (wifiApManager.getState() == 4
						|| wifiApManager.getState() == 8) {
					messageHandler.sendMessageDelayed(messageHandler.obtainMessage(msgCheckApState), 1000L);
				} else if (wifiApManager.getState() == 0
						|| wifiApManager.getState() == 1) {
					// createWifiAp removes any pending poll, so the loop stops here until
					// something posts msgCheckApState again.
					createWifiAp();
				} else if (wifiApManager.getState() == 3) {
					Log.i("test1","startTimerForCloseAP");
					scheduleApCheck(1L);
					messageHandler.sendMessageDelayed(messageHandler.obtainMessage(msgCheckApState), 1000L);
				}
			}
			break;
		}
	}
	
	WifiApManager helper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qihoo_fc_free_flow_invite_friend_activity);
		helper  =  new WifiApManager(this);
		powerManager = (PowerManager) (getSystemService(Context.POWER_SERVICE));
        // The screen is kept on (dimmed) and woken while this activity exists; the lock is
        // released in onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, tagName);
        wakeLock.acquire();
		wifiNameView = (TextView) findViewById(R.id.qihoo_fc_wifi_name);
		urlView = (TextView) findViewById(R.id.qihoo_fc_text2);
		((TextView)findViewById(R.id.qihoo_fc_guide_title)).setText(R.string.qihoo_fc_no_flow_invite);
		findViewById(R.id.qihoo_fc_back).setOnClickListener(this);
		findViewById(R.id.qihoo_fc_invite_friend).setVisibility(View.INVISIBLE);
		waveAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.qihoo_fc_phoneicon_anim);
		phoneWaveView = (ImageView) findViewById(R.id.qihoo_fc_phone_iconwave);
		scrollView = findViewById(R.id.qihoo_fc_scrollview);
		openingView = findViewById(R.id.qihoo_fc_opening_wifiap);
		step1View = findViewById(R.id.qihoo_fc_step_1);
		step2m1View = findViewById(R.id.qihoo_fc_step_2_m1);
		step2m2View = findViewById(R.id.qihoo_fc_step_2_m2);
		nextStepButton = (Button)findViewById(R.id.qihoo_fc_next_step);
		nextStepButton.setOnClickListener(new NextStepClickListener(this));
		findViewById(R.id.qihoo_fc_send_sms).setOnClickListener(this);
		qrCodeView = (ImageView) findViewById(R.id.qihoo_fc_baoheBarCodeImageView);
		// The listener is registered here and removed in onDestroy; between those two calls,
		// onUrlReady and onApClosed drive the UI.
		wifiApManager = ApManager.getInstance(this);
		wifiApManager.addListener(this);
		// The activity starts in the loading state; showStepOne and showStepTwo move it forward
		// later.
		showLoading();
	}
	private ApManager wifiApManager;

	/**
	 * The dialog is built once and reused, and handleMessage and the pause/resume hooks check
	 * whether it is showing.
	 */
	private void showRetryDialog() {
		if (dialog == null) {
			dialog = new CommonDialog(this, R.string.qihoo_fc_free_connect_failed_if_retry, 
					R.string.qihoo_fc_retry, new RetryClickListener(this),
					R.string.qihoo_fc_cancle, new CancelClickListener(this));
		}
		dialog.show();
	}
	
	private void showLoading() {
		openingView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		step1View.setVisibility(View.GONE);
		nextStepButton.setVisibility(View.GONE);
		step2m1View.setVisibility(View.GONE);
		step2m2View.setVisibility(View.GONE);
		phoneWaveView.clearAnimation();
	}
	
	/**
	 * Static entry points for other classes, since showStepOne and showStepTwo are private.
	 */
	public static void stepOne(InviteFriendByWifiAp activity) {
		activity.showStepOne();
	}

	public static void stepTwo(InviteFriendByWifiAp activity) {
		activity.showStepTwo();
	}

	private void showStepOne() {
		openingView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		step1View.setVisibility(View.VISIBLE);
		nextStepButton.setVisibility(View.VISIBLE);
		step2m1View.setVisibility(View.GONE);
		step2m2View.setVisibility(View.GONE);
		phoneWaveView.clearAnimation();
	}
	
	/**
	 * Step two leaves the scroll view and the step one content visible, hides the next-step
	 * button, and adds both step two views.
	 */
	private void showStepTwo() {
		openingView.setVisibility(View.GONE);
		step1View.setVisibility(View.VISIBLE);
		nextStepButton.setVisibility(View.GONE);
		step2m1View.setVisibility(View.VISIBLE);
		step2m2View.setVisibility(View.VISIBLE);
		phoneWaveView.clearAnimation();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// ApManager.refCount is a shared static counter. This activity raises it while started and
		// lowers it in onStop, so the two calls must stay paired.
		ApManager.refCount++;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		GlobalUtil.setEnabled(false);
		// The polling is restarted only after a real return, not after coming back from the
		// contact picker or while the retry dialog is open. The flag is then cleared so the next
		// resume behaves normally.
		if (!launchingContacts && (dialog == null || !dialog.isShowing())) {
			cancelCheckTask();
			messageHandler.sendEmptyMessage(msgCheckApState);
		}
		launchingContacts = false;
		
		// The wave animation only runs while the loading view is still visible.
		if (openingView.getVisibility() == View.VISIBLE) {
			phoneWaveView.startAnimation(waveAnimation);
		}
	}
	
	@Override
	public void onPause() {
		// On a real pause, the check task runs one second later; the polling messages are always
		// removed so the loop does not run in the background.
		if (!launchingContacts && (dialog == null || !dialog.isShowing())) {
			scheduleApCheck(1L);
		}
		messageHandler.removeMessages(msgCheckApState);
		Log.i("test1","removeMessages(MSG_CHECK_AP_STATE)");
		super.onPause();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ApManager.refCount--;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		phoneWaveView.clearAnimation();

		// All cleanup runs inside one try, so an exception in any step skips the steps after it
		// without any notice.
		try {
			GlobalUtil.setEnabled(true);
			cancelCheckTask();
			closeWifiAp();
			wakeLock.release();
			wifiApManager.removeListener(this);
			wifiApManager = null;
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Example: t = 1000000 gives (1000000 + 123456) % 10000 = 3456, so the SSID is "360FC3456".
	 * The suffix is 0 to 9999 with no zero padding.
	 */
	private static String generateSsid() {
		long t = System.currentTimeMillis();
		
		return "360FC" + (t + 123456L) % 10000L; 
	}
	
	private void createWifiAp() {

		Log.i("test1", "createWifiAPToShareSelf");
		messageHandler.removeMessages(msgCheckApState);
		
		ApplicationInfo appInfo = getApplicationInfo();
		String sourceDir = appInfo.sourceDir;
		File file = new File(sourceDir);
		wifiSsid = generateSsid();
		// The hotspot shares the installed package file under a fresh SSID. The URL arrives later
		// through onUrlReady.
		wifiApManager.startAp(wifiSsid, file);
	}
	
	private void closeWifiAp() {
		if (wifiApManager != null) {
			wifiApManager.stopAp(false);
        }
		// Clearing these keeps an SMS or info refresh from using the details of a closed hotspot.
		wifiSsid = null;
		url = null;
	}
	
	private void confirmClose() {
		new CommonDialog(this, R.string.qihoo_fc_will_close_connect, R.string.qihoo_fc_ok, new CloseConfirmListener(this),
				R.string.qihoo_fc_cancle, null).show();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.qihoo_fc_back) {
			confirmClose();
		} else if (id == R.id.qihoo_fc_send_sms) {
			shareBySms();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and leads to the close confirmation instead of finishing at
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmClose();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void shareBySms() {
		// Setting this flag makes onPause and the next onResume leave the hotspot check alone
		// while the contact picker is open.
		launchingContacts = true;
		Intent contactSelectionIntent = new Intent(this, ContactSelectActivity.class);
		contactSelectionIntent.putExtra("source", 1);
		StringBuilder sb = new StringBuilder()
				.append(getString(R.string.qihoo_fc_invite_friend_activity_by_ap_sms_part1));
		// The message reads part1, then the app label (or the package name when the label is
		// null), then part2, then the current url.
		CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
		if(appName != null) {
			sb.append(appName.toString());
		} else {
			sb.append(getApplicationInfo().packageName);
		}
		sb.append(getString(R.string.qihoo_fc_invite_friend_activity_by_ap_sms_part2))
				.append(url);
		contactSelectionIntent.putExtra(
				"share_sms_content",
				sb.toString());
		this.startActivity(contactSelectionIntent);
	}

	public void cancelCheckTask() {
        uiHandler.removeCallbacks(checkApStateTask);
    }

    /**
     * delay is in seconds; for example, 1 gives 1000 ms.
     */
    public void scheduleApCheck(long delay) {
        uiHandler.postDelayed(checkApStateTask, delay * 1000L);
    }


	@Override
	public void onApReady() {
		
	}


	@Override
	public void onUrlReady(String serverIp) {
		if (messageHandler != null) {
			String url = "http://" + serverIp;
			this.url = url;
			messageHandler.obtainMessage(msgShowInfo).sendToTarget();
			
		}
	}


	@Override
	public void onApClosed() {
		// A closed hotspot always leads to the retry dialog through msgReset.
		if (messageHandler != null) {
			messageHandler.obtainMessage(msgReset).sendToTarget();
		}
	}
}
