/*
 * Runs the account and password login screen, with a captcha row that stays hidden until shown. A
 * login comes either from the form through getActivity or from an intent flagged
 * REGISTERED_SUCCESS, which fills the fields and logs in at once. Both paths reach attemptLogin,
 * which checks the fields, shows a loading dialog and hands the request to UserLoginWrapper. The
 * listener and task objects created with this activity drive the rest of the flow through the
 * package-visible helpers. clearSessionAndEnter drops cached user state and picks the next screen,
 * and fromTag decides whether leaving returns to the guide or just closes.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.http.api.UserLoginWrapper;
import com.qihoo.yunpan.http.request.LoginHttpHelper;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.transfer.UploadFrag;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo.yunpan.view.ClearCallback;
import com.qihoo.yunpan.view.QAccountEditText;
import com.qihoo.yunpan.view.QPasswordEditText;

import java.util.ArrayList;

/**
 * 登录页面，继承自{@link YunActivity}
 *
 */
public class LoginActivity extends YunActivity {

	Dialog progressDialog;

	QAccountEditText accountEdit;

	TextView captchaLabel;

	EditText captchaEdit;

	ImageView captchaImage;

	QPasswordEditText passwordEdit;

	private ClearCallback accountWatcher = null;

	RelativeLayout rootLayout;

	/**
	 * Captcha key sent with each form login; while it is null or empty, the captcha text is not
	 * required.
	 */
	String captchaCode = null;

	View captchaLayout;

	private boolean registeredSuccess = false;
	
	/**
	 * Set when a captcha image load starts and cleared by resetCaptchaFlag.
	 */
	boolean captchaRequested = false;
	
	DebouncedClickListener clickListener = new LoginClickListener(this);

	private void handleRegisteredIntent(Intent intent)
	{
		// A missing intent or missing extras leave the form unchanged. With the flag set, the
		// account and password extras fill the fields and login runs with no captcha values.
		if (intent != null && intent.getExtras() != null)
		{
			registeredSuccess = intent.getExtras().getBoolean("REGISTERED_SUCCESS", false);
			if (registeredSuccess)
			{
				String account = intent.getStringExtra(AppConfig.extraAccount);
				String passwrod = intent.getStringExtra(AppConfig.extraPassword);
				accountEdit.setAccount(account);
				passwordEdit.setText(passwrod);
				attemptLogin(account, passwrod, null, null);
			}
		}
	}

	public final void getActivity()
	{
		// getText2 and getText3 are the custom views' text accessors. The captcha text is read
		// even when its row is hidden, and attemptLogin ignores it unless captchaCode is set.
		String account = accountEdit.getText2().toString();// 登录id
		String password = passwordEdit.getText3().toString();// 登录pwd
		String capText = captchaEdit.getText().toString();
		attemptLogin(account, password, capText, captchaCode);
	}

	private void attemptLogin( String account, String password, String capText, String captchaCode)
	{
		// Checks run in the order account, password, captcha, and stop at the first failure with a
		// toast and focus on that field. The captcha is required only when captchaCode is
		// non-empty. The account length is checked before trimming, so an account of only spaces
		// passes and is sent as an empty trimmed string.
		if (account.length() == 0)
		{
			ToastUtils.showToast(this, R.string.empty_account);
			accountEdit.requestInputFocus();
		} else if (password.length() == 0)
		{
			ToastUtils.showToast(this, R.string.empty_pwd);
			passwordEdit.requestInputFocus();
		} else if (!TextUtils.isEmpty(captchaCode) && TextUtils.isEmpty(capText))
		{
			captchaEdit.requestFocus();
			ToastUtils.showToast(this, R.string.login_input_capcha);
		} else
		{
			// The dialog is kept in progressDialog so that clearSessionAndEnter can dismiss it.
			progressDialog = app.getDialogFactory().createLoadingDialog(this, R.string.network_operation);
			progressDialog.show();
			// The caches hold the untrimmed account, while the request receives account.trim().
			AppConfig.usernameCache = account;
			AppConfig.passwordCache = password;
			new UserLoginWrapper(LoginActivity.this, new LoginRequestCallback(this)).login(account.trim(), password, capText, captchaCode);
		}
	}

	private void initViews()
	{
		getIntent();

		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(R.string.login);
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back_press);
		backButton.setOnClickListener(clickListener);
		findViewById(R.id.header_query_text).setVisibility(View.GONE);
		findViewById(R.id.findpwd).setOnClickListener(clickListener);
		findViewById(R.id.register).setOnClickListener(clickListener);

		// When opened from AccountUpdateActivity, the top tip is replaced by the warning.
		if (fromTag != null && fromTag.equals(AccountUpdateActivity.TAG))
		{
			findViewById(R.id.top_tip).setVisibility(View.GONE);
			findViewById(R.id.tips_warning).setVisibility(View.VISIBLE);
		}
		rootLayout = (RelativeLayout) findViewById(R.id.login_root);
		rootLayout.getViewTreeObserver().addOnPreDrawListener(new LoginPreDrawListener(this));


		accountEdit = (QAccountEditText) findViewById(R.id.account_edit);
		accountWatcher = new LoginCallbackListener(this);
		accountEdit.setListener(accountWatcher);

		passwordEdit = (QPasswordEditText) findViewById(R.id.password_edit);
		passwordEdit.setEditorActionListener(new LoginPasswordEditorListener(this));
		captchaLayout = findViewById(R.id.capcha_layout);
		captchaLabel = (TextView) findViewById(R.id.capcha_label);
		captchaEdit = (EditText) findViewById(R.id.capcha_edit);
		captchaEdit.setOnEditorActionListener(new LoginCaptchaEditorListener(this));
		captchaImage = (ImageView) findViewById(R.id.captcha_img);
		captchaImage.setOnClickListener(clickListener);

		TextView login = (TextView) findViewById(R.id.login);
		// Wrapping the label in u tags makes Html.fromHtml render it underlined.
		login.setText(Html.fromHtml("<u>" + getResources().getString(R.string.login_by_other_id) + "</u>"));
		login.setOnClickListener(clickListener);
	}

	void resetCaptchaFlag(){
		captchaRequested = false;
	}
	
	void requestCaptcha() {
		// The flag is set before the async task starts, so it is already true while the image
		// loads.
		captchaRequested = true;
		ArrayList<String> ids = new ArrayList<String>();
		ids.add("sc");
		new CaptchaImageLoadTask(this, "UserIntf.getCaptcha", LoginHttpHelper.getInstance(), ids).execute(new Void[0]);
	}

	void showCaptchaViews(){
		captchaLayout.setVisibility(View.VISIBLE);
		captchaLabel.setVisibility(View.VISIBLE);
		captchaEdit.setVisibility(View.VISIBLE);
		captchaImage.setVisibility(View.VISIBLE);
	}
	
	private void hideCaptchaViews(){
		captchaLayout.setVisibility(View.GONE);
		captchaLabel.setVisibility(View.GONE);
		captchaEdit.setVisibility(View.GONE);
		captchaImage.setVisibility(View.GONE);
		// Once the captcha row is gone, input focus returns to the password field.
		passwordEdit.requestInputFocus();
	}
	
	final void exitToGuide(){
		// From the account-update flow, the activity just finishes and returns to its caller.
		// Otherwise CLEAR_TOP brings the guide screen forward, removing activities above it, and
		// this one finishes.
		if (fromTag != null && fromTag.equals(AccountUpdateActivity.TAG))
		{
			finish();
		}else{
			Intent intent = new Intent(this, GuideActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * 清空数据，并进行后续处理
	 */
	public final void clearSessionAndEnter()
	{
		// The keyboard is hidden first, while passwordEdit still has a window token. Then the
		// cached prefs and user state are dropped, both database helpers are released, and the
		// file browser is reset to root with folder id "0".
		ToastUtils.hideSoftInput(passwordEdit.getWindowToken());
		
		PrefsHelper.cachedInfo = null;
		app.clearUserState();
		CloudDbHelper.releaseInstance();
		GroupDbHelper.releaseInstance();
		AllFileFrag.currentPath = "/";
		AllFileFrag.currentFolderId = "0";
		AllFileFrag.rootPath = "/";
		UserExperience cloudHelper = new UserExperience(this);
		cloudHelper.loadSettings();
		if(cloudHelper.isParticipation()){
			cloudHelper.setParticipation(true);
		}
		// The next screen is chosen in order. A third-party login wins and its flag is consumed.
		// Otherwise stayAfterLogin consumes its own flag and only closes this screen. Otherwise
		// MainActivity opens and UploadFrag.resumeRefreshPending is set.
		AppConfig.cachedItems.clear();
		Intent loginFinish = new Intent();
		if (AppConfig.fromThirdParty)
		{
			loginFinish.setClass(LoginActivity.this, ThirdPartActivity.class);
			AppConfig.fromThirdParty = false;
		} else
		{
			if (AppConfig.stayAfterLogin)
			{
				loginFinish = null;
				AppConfig.stayAfterLogin = false;
			} else
			{
				loginFinish.setClass(LoginActivity.this,MainActivity.class);
				UploadFrag.resumeRefreshPending.set(true);
			}
		}
		// The null check covers the case where no login request has shown the dialog yet.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		if (loginFinish != null)
		{
			loginFinish.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginFinish);
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_setting_account_login);
		initViews();
		Intent intent = getIntent();
		handleRegisteredIntent(intent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// When this is the task root, a tracked and uncancelled back release goes to exitToGuide,
		// and other keys go to super. When it is not the task root, every key-up is consumed,
		// including back.
		if (isTaskRoot()){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()){
				exitToGuide();
				return true;
			}else{
				return super.onKeyUp(keyCode, event);	
			}
		}else{
			return true;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// fromTag is updated before handleRegisteredIntent runs, so later checks see the new
		// intent's value.
		fromTag = intent.getStringExtra("from");
		super.onNewIntent(intent);
		handleRegisteredIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// fromTag is filled from the launch intent only when onNewIntent has not already set it.
		if (TextUtils.isEmpty(fromTag))
		{
			fromTag = getIntent().getStringExtra("from");
		}
		
		// Focus goes to the password field when an account is already filled in, such as from a
		// registration intent, and to the account field otherwise.
		if (accountEdit.getText2() != null && !"".equals(accountEdit.getText2().toString())) {
			passwordEdit.requestInputFocus();
		} else
		{
			accountEdit.requestInputFocus();
		}
	}
	
}
