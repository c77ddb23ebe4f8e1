/*
 * Runs the email registration screen. initViews wires the header, the account and password fields,
 * the optional captcha row and several links to one shared click listener. submit validates input
 * locally, then either passes it to RegisterTask or calls registerAccount directly, depending on
 * AppConfig.needSafeCheck. registerAccount caches the credentials in AppConfig and sends a
 * UserIntf.registerByEmail request, adding captcha values only when both are present. The nested
 * ProtocolActivity shows the bundled license page.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.request.LoginHttpHelper;
import com.qihoo.yunpan.http.request.LoginUrlBuilder;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.view.ClearCallback;
import com.qihoo.yunpan.view.QAccountEditText;
import com.qihoo.yunpan.view.QPasswordEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends YunActivity {
    QAccountEditText accountInput;
    QPasswordEditText passwordInput;
    EditText captchaInput;
    TextView captchaLabel;
    ImageView captchaImage;
    View captchaContainer;
    /**
     * Null by default. While it is non-empty, submit demands captcha text, and registerAccount
     * sends it URL-decoded under "sc".
     */
    String captchaKey = null;
    Intent redirectIntent = null;
    Handler handler;
    Dialog progressDialog;
    RelativeLayout rootLayout;

    /**
     * 请求验证码图片
     */
    void requestCaptcha() {
        // The requested attribute "sc" is the same key under which registerAccount later sends the
        // captcha key.
        ArrayList<String> attrs = new ArrayList<>();
        attrs.add("sc");
        new CaptchaCallback(this, "UserIntf.getCaptcha", LoginHttpHelper.getInstance(), attrs).execute();
    }

    /**
     * Shows the container, label, input and image together, so the captcha row never appears
     * half-shown.
     */
    void showCaptchaFields() {
        this.captchaContainer.setVisibility(View.VISIBLE);
        this.captchaLabel.setVisibility(View.VISIBLE);
        this.captchaInput.setVisibility(View.VISIBLE);
        this.captchaImage.setVisibility(View.VISIBLE);
    }

    /**
     * GONE, rather than INVISIBLE, removes the four captcha views from the layout so they take no
     * space.
     */
    void hideCaptchaFields() {
        this.captchaContainer.setVisibility(View.GONE);
        this.captchaLabel.setVisibility(View.GONE);
        this.captchaInput.setVisibility(View.GONE);
        this.captchaImage.setVisibility(View.GONE);
    }

    /**
     * 初始化页面数据和元素
     */
    private void initViews() {
        Intent intent = getIntent();

        TextView textHeader = (TextView) findViewById(R.id.title);
        textHeader.setText(R.string.register);

        Button headerOptionButton = (Button) findViewById(R.id.title_opt);
        headerOptionButton.setVisibility(View.VISIBLE);
        headerOptionButton.setBackgroundResource(R.drawable.btn_goto_login);
        headerOptionButton.setOnClickListener(clickListener);

        View headerRefreshView = findViewById(R.id.extra_function_panel);
        headerRefreshView.setVisibility(View.GONE);

        View backButton = findViewById(R.id.title_back_option);
        backButton.setOnClickListener(clickListener);

        View siginLayout = findViewById(R.id.signin_panel);
        siginLayout.setOnClickListener(clickListener);
        // 从账号升级页进入时隐藏部分入口
        if (fromTag != null && fromTag.equals(AccountUpdateActivity.TAG)) {
            findViewById(R.id.register_mobile_panel).setVisibility(View.GONE);

            TextView redirectRegister = (TextView) findViewById(R.id.checkout_account);
            redirectRegister.setVisibility(View.GONE);
        }

        this.rootLayout = (RelativeLayout) this.findViewById(R.id.layout_root);
        // RegisterPreDrawListener is called before each draw pass of the root layout.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new RegisterPreDrawListener(this));

        this.accountInput = (QAccountEditText) this.findViewById(R.id.et_account);
        accountSelectListener = new RegisterDismissListener(this);
        accountInput.setListener(accountSelectListener);

        this.passwordInput = (QPasswordEditText) this.findViewById(R.id.et_password);
        passwordInput.setEditorActionListener(new RegisterEditorActionListener(this));
        /** 验证码输入框相关 **/
        this.captchaContainer = this.findViewById(R.id.captcha_view);
        this.captchaLabel = (TextView) this.findViewById(R.id.label_captcha);
        this.captchaInput = (EditText) this.findViewById(R.id.et_captcha);
        this.captchaImage = (ImageView) this.findViewById(R.id.iv_captcha);
        captchaImage.setOnClickListener(clickListener);

        TextView rules = (TextView) this.findViewById(R.id.tv_rules);
        // Wrapping the label in <u> makes Html.fromHtml render it underlined.
        rules.setText(Html.fromHtml("<u>" + getResources().getString(R.string.rules) + "</u>"));
        rules.setOnClickListener(this.clickListener);

        TextView checkoutAccount = (TextView) this.findViewById(R.id.checkout_account);
        checkoutAccount.setText(Html.fromHtml("<u>" + getResources().getString(R.string.checkout_account) + "</u>"));
        checkoutAccount.setOnClickListener(this.clickListener);

        // Built once here and shown later by registerAccount.
        progressDialog = app.getDialogFactory().createProgressDialog(this, R.string.msg_register_process);
    }

    /**
     * Created during construction, so it already exists when initViews attaches it to the title
     * button, back, sign-in panel, captcha image, rules and switch-account views.
     */
    DebouncedClickListener clickListener = new RegisterClickListener(this);

    private ClearCallback accountSelectListener;

    public final void submit() {
        String account = accountInput.getText2().toString();
        String pwd = passwordInput.getText3().toString();

        if (!(account.contains("@") && account.length() <= 50)) {
            ToastUtils.show(this, R.string.mail_format_wrong);
        } else {
            // The checks run in order and only the first failing one shows a toast. A valid
            // password is 6 to 20 characters, so "" reports empty and "abc" reports too short.
            if (pwd.length() == 0) {
                ToastUtils.show(this, R.string.msg_tip_empty_passwd);
            } else if (pwd.length() < 6) {
                ToastUtils.show(this, R.string.msg_tip_too_short_passwd);
            } else if (pwd.length() > 20) {
                ToastUtils.show(this, R.string.msg_tip_too_long_passwd);
            } else if (!TextUtils.isEmpty(captchaKey) && TextUtils.isEmpty(captchaInput.getText().toString())) {
                captchaInput.requestFocus();
                ToastUtils.show(this, R.string.msg_tip_empty_captcha);
            } else {
                // Both paths receive the same account, password, captcha text and captchaKey.
                if (AppConfig.needSafeCheck()) {
                    new RegisterTask(this, this, account, pwd, captchaInput.getText().toString(), this.captchaKey).execute();
                } else {
                    registerAccount(account, pwd, captchaInput.getText().toString(), this.captchaKey);
                }

            }
        }
    }

    /**
     * 注册
     */
    public final void registerAccount(String account, String pwd, String captchaInputText, String captchaKey) {
        progressDialog.show();
        // A null account or password sends no request.
        if (account == null || pwd == null) {
            return;
        }
        // The account is trimmed before caching, and the password is cached exactly as typed.
        AppConfig.usernameCache = account.trim();
        AppConfig.passwordCache = pwd;

        LoginUrlBuilder requestData = null;
        // Captcha fields are added only when both the typed code and the key are non-empty.
        // Otherwise the builder is created with no extra data.
        if (!TextUtils.isEmpty(captchaInputText) && !TextUtils.isEmpty(captchaKey)) {
            Map<String, String> rawData = new HashMap<>();
            rawData.put("uc", captchaInputText);
            try {
                // The key is URL-decoded with AppConfig.charset, so "a%2Bb" becomes "a+b". If the
                // charset is unsupported, the raw key is sent instead.
                rawData.put("sc", URLDecoder.decode(captchaKey, AppConfig.charset));
            } catch (UnsupportedEncodingException e) {
                rawData.put("sc", captchaKey);
            }
            requestData = new LoginUrlBuilder(rawData);
        } else {
            requestData = new LoginUrlBuilder();
        }

        new RegisterResponseCallback(this, "UserIntf.registerByEmail", requestData).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_register_v3);
        // The handler is created in onCreate, so it is bound to the main thread's looper.
        this.handler = new Handler();
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes to the account field when it is empty, and to the password field otherwise.
        if (TextUtils.isEmpty(accountInput.getText2())) {
            accountInput.requestInputFocus();
        } else {
            passwordInput.requestInputFocus();
        }
    }

    final void navigateBack() {
        // When opened from the account upgrade screen, the activity just finishes and returns
        // there. Otherwise CLEAR_TOP brings back an existing GuideActivity and removes the
        // activities above it.
        if (fromTag != null && fromTag.equals(AccountUpdateActivity.TAG)) {
            finish();
        } else {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While another activity is on top, key-up events are consumed here and nothing else
        // happens.
        if (!app.isTopActivity(this.getComponentName())) {
            return true;
        }

        boolean consumed = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // A back release navigates only if its key-down was tracked and the event was not
                // cancelled. Any other key-up falls through to super.
                if (event.isTracking() && !event.isCanceled()) {
                    navigateBack();
                    consumed = true;
                }
                break;
        }
        if (!consumed) {
            consumed = super.onKeyUp(keyCode, event);
        }
        return consumed;
    }

    /**
     * Shows the bundled license.htm asset in a WebView, and its title button simply finishes the
     * screen.
     */
    public static class ProtocolActivity extends YunActivity {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.account_agreement);
            this.setupViews();
        }

        private void setupViews() {
            WebView view = (WebView) this.findViewById(R.id.license_webview);
            // 加载需要显示的网页
            view.loadUrl("file:///android_asset/license.htm");
            WebSettings webSettings = view.getSettings();
            webSettings.setBuiltInZoomControls(false);
            // SINGLE_COLUMN lays the page out in one column as wide as the view, so no horizontal
            // scrolling or zoom is needed.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            Button headerOptionButton = (Button) this.findViewById(R.id.title_opt);
            headerOptionButton.setBackgroundResource(R.drawable.btn_goto_login);
            headerOptionButton.setVisibility(View.VISIBLE);
            headerOptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProtocolActivity.this.finish();
                }
            });

            View headerRefreshView = this.findViewById(R.id.extra_function_panel);
            headerRefreshView.setVisibility(View.GONE);

            TextView textHeader = (TextView) this.findViewById(R.id.title);
            textHeader.setText(R.string.protocol_title);
        }
    }
}
