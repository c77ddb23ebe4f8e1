/*
 * Registration by email address and password, with an image captcha that appears only after the
 * server asks for one. register() checks the inputs and starts an EmailRegister. If the server
 * reports a captcha error, the view shows a toast and runs fetchCaptcha, whose CaptchaRequest
 * result is stored in captchaInfo and drawn in the captcha row. From then on, register() also
 * checks the typed captcha and sends it with the stored token. The registering and fetchingCaptcha
 * flags prevent overlapping requests. Register and captcha-fetch errors reach both an error dialog
 * and the container's register listener.
 */
package com.qihoo360.accounts.core.v;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.core.auth.CaptchaRequest;
import com.qihoo360.accounts.core.auth.EmailRegister;
import com.qihoo360.accounts.core.auth.listener.EmailRegisterListener;
import com.qihoo360.accounts.core.auth.model.CaptchaInfo;
import com.qihoo360.accounts.core.auth.model.RegisterResult;
import com.qihoo360.accounts.core.ui.DialogUtil;

public class RegisterEmailView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ACCOUNT.RegisterEmailView";

    private RegisterContainer container;
    Context context;
    /**
     * Custom account field; initViews re-parents it within its row and sets its hint, colour and
     * selection callback.
     */
    QAccountEditText accountInput;
    EditText passwordInput;
    private Button showPasswordButton;
    Button deletePasswordButton;
    private TextView autoLoginText;
    private Rect drawableBounds;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    private View captchaLayout;
    EditText captchaInput;
    Button deleteCaptchaButton;
    private ImageView captchaImage;
    /**
     * Loading dialog of the current attempt; registerCallback nulls it when the dialog finishes.
     */
    private LoadingDialog registerDialogTask;
    private Dialog registerDialog;
    /**
     * 可显示的密码模式
     */
    private Boolean passwordVisible = true;

    /**
     * 是否正在注册
     */
    boolean registering;

    /**
     * 是否正在获取验证码
     */
    boolean fetchingCaptcha;

    /**
     * 是否自动登录
     */
    private boolean autoLogin = true;

    /**
     * 验证码必要信息
     */
    private CaptchaInfo captchaInfo;

    /**
     * After an account item is picked, focus jumps to the password with the cursor at its end.
     */
    private final AccountSelectedCallback selectedCallback = new AccountSelectedCallback() {

        @Override
        public void onSelect(com.qihoo360.accounts.util.QAccountSugInfo item) {
            passwordInput.requestFocus();
            passwordInput.setSelection(passwordInput.getText().length());
        }
    };

    /**
     * Clears the register guard and drops the finished loading dialog, so a new attempt can start.
     */
    private final ViewStateListener registerCallback = new ViewStateListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            registering = false;
            registerDialogTask = null;
        }
    };

    /**
     * Outcome of an EmailRegister; each handler closes the loading dialog before acting.
     */
    private final EmailRegisterListener registerListener = new EmailRegisterListener() {

        @Override
        public void onSuccess(RegisterResult result) {
            dismissRegisterTask();
            handleRegisterSuccess(result);
        }

        @Override
        public void onCaptchaError(int errno) {
            dismissRegisterTask();
            showCaptchaError(errno);
            // A captcha rejection gets a toast and an immediate request for a new image; on the
            // first rejection, the fetched image also makes the captcha row visible.
            fetchCaptcha();
        }

        @Override
        public void onError(
                int errno,
                int retryAction,
                String retryMessage) {
            dismissRegisterTask();
            showErrorDialog(errno, retryAction, retryMessage);
        }
    };

    /**
     * A fetched captcha replaces the stored one and is drawn, and a failed fetch uses the same
     * error dialog as a failed registration. Either way fetchingCaptcha is reset, so tapping the
     * image can fetch again.
     */
    private final com.qihoo360.accounts.core.auth.listener.CaptchaListener captchaListener = new com.qihoo360.accounts.core.auth.listener.CaptchaListener() {

        @Override
        public void onSuccess(CaptchaInfo info) {
            fetchingCaptcha = false;
            showCaptcha(info);
        }

        @Override
        public void onError(
                int errno,
                int retryAction,
                String retryMessage) {
            fetchingCaptcha = false;
            showErrorDialog(errno, retryAction, retryMessage);
        }
    };

    public RegisterEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the same fixed message whatever errno is.
     */
    private final void showCaptchaError(int errno) {
        Toast.makeText(context, getResources().getText(R.string.qihoo_accounts_image_captcha_error),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Besides the dialog, this forwards the error, including captcha fetch failures, to the
     * container's register listener.
     */
    final void showErrorDialog(int errno, int errorCode, String error) {
        registerDialog = DialogUtil.showErrorDialog(context, this, 2, errno, errorCode, error);
        container.getRegisterListener().onRegisterError(errno, errorCode, error);
    }

    private final void showCaptcha(CaptchaInfo captcha) {
        // Stored before decoding, so register() uses the new token even if the image fails to
        // decode.
        captchaInfo = captcha;
        captchaLayout.setVisibility(VISIBLE);
        Bitmap captchaBitmap;
        byte[] captchaBytes = captcha.imageBytes;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Full-size decode, with a sample size of 1, in 32-bit colour.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            // decodeByteArray returns null for data it cannot decode; the next line then throws,
            // and the catch below leaves the previous image in place.
            captchaBitmap = BitmapFactory
                    .decodeByteArray(captchaBytes, 0, captchaBytes.length, options);
            // Tags the bitmap as 240 dpi, so it is scaled by the screen density over 240; on a 480
            // dpi screen it is drawn twice as large.
            captchaBitmap.setDensity(240);
            captchaImage.setImageBitmap(captchaBitmap);
        } catch (Throwable e) {
            // 验证码图片解码失败时忽略
        }
    }

    private final void handleRegisterSuccess(RegisterResult result) {
        DialogUtil.handleRegisterSuccess(container, context, result);
        container.getRegisterListener().onRegisterSuccess(result);
    }

    private void initContext() {
        context = getContext();

        // 16 dp in pixels, truncated: a density of 3.0 gives 48, so both checkbox icons use a
        // 48x48 rect.
        int imgHeight = (int) (getResources().getDisplayMetrics().density * 16);
        drawableBounds = new Rect(0, 0, imgHeight, imgHeight);

        checkedIcon = context.getResources().getDrawable(R.drawable.qihoo_accounts_checkbox_checked);
        uncheckedIcon = context.getResources().getDrawable(R.drawable.qihoo_accounts_checkbox_unchecked);
    }

    private void initViews() {

        passwordInput = (EditText) findViewById(R.id.register_email_password);

        // The register button, auto-login text, show and delete buttons, captcha image and license
        // link all route through onClick.
        findViewById(R.id.register_email_click).setOnClickListener(this);

        autoLoginText = (TextView) findViewById(R.id.register_email_auto_login);

        autoLoginText.setOnClickListener(this);

        showPasswordButton = (Button) findViewById(R.id.register_email_show_password);
        showPasswordButton.setOnClickListener(this);

        deletePasswordButton = (Button) findViewById(R.id.register_email_delete_password);
        deletePasswordButton.setOnClickListener(this);

        // The captcha row keeps the visibility given by the layout until showCaptcha sets it to
        // VISIBLE, the only place here that changes it.
        captchaLayout = findViewById(R.id.register_email_captcha_layout);
        captchaInput = (EditText) findViewById(R.id.register_email_captcha_text);
        captchaImage = (ImageView) findViewById(R.id.register_email_captcha_imageView);
        captchaImage.setOnClickListener(this);
        deleteCaptchaButton = (Button) findViewById(R.id.register_email_delete_captcha_btn);
        deleteCaptchaButton.setOnClickListener(this);

        findViewById(R.id.register_email_license).setOnClickListener(this);

        final RelativeLayout accountLayout = (RelativeLayout) findViewById(R.id.qihoo_accounts_reg_email_account_layout);
        accountInput = (QAccountEditText) findViewById(R.id.register_qaet_account);
        
        // Runs once, just before accountLayout is next drawn.
        accountLayout.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // 重新添加账号输入框后移除监听
                accountLayout.removeViewInLayout(accountInput);
                // addView appends the field as the last child, so it is drawn after its siblings
                // in the row.
                accountLayout.addView(accountInput);

                accountLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this draw pass, so the next pass lays out the re-added
                // field.
                return false;
            }
        });

        // These settings live on the view object itself, so they survive the remove and re-add
        // done in onPreDraw.
        accountInput.setShowSuggestion(false);
        accountInput.setHintText(R.string.qihoo_accounts_register_email_account_hint);
        accountInput.setTextColor(getResources().getColor(R.color.qihoo_accounts_register_account_text_color));
        accountInput.setSelectedCallback(selectedCallback);
        
        RelativeLayout passwordLayout = (RelativeLayout) findViewById(R.id.qihoo_accounts_reg_email_psw_layout);

        accountLayout.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Touching the row asks for the keyboard on the account field; returning false
                // leaves the event unconsumed.
                DialogUtil.showSoftInput(context, accountInput);
                return false;
            }
        });

        passwordLayout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                DialogUtil.showSoftInput(context, passwordInput);
                return false;
            }
        });
    }

    /**
     * Watches passwordInput: its delete button is visible only while the field has text, and
     * INVISIBLE keeps its space.
     */
    private void initAccountListener() {
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                deletePasswordButton.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void initCaptchaListener() {
        captchaInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule applies to the captcha field's delete button.
                deleteCaptchaButton.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Needs the views from onFinishInflate; unlike the phone screen, the initial account is copied
     * in without any format check.
     */
    public final void setContainer(RegisterContainer container) {
        this.container = container;
        accountInput.setText(this.container.getInitAccount());
    }

    private final void register() {
        // Both keyboards are hidden on every tap, before the guard is checked.
        DialogUtil.hideSoftInput(context, accountInput);
        DialogUtil.hideSoftInput(context, passwordInput);

        if (!registering) {
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();

            String captcha = "";

            // Captcha text is read only once a captcha has been fetched; before that, both captcha
            // and token stay empty.
            if (captchaInfo != null) {
                captcha = captchaInput.getText().toString();
            }

            String token = "";

            // The token is sent only with a non-empty answer; an empty answer keeps the token
            // empty and leaves isCaptchaValid to judge the empty text.
            if (captchaInfo != null && !TextUtils.isEmpty(captcha)) {
                token = captchaInfo.token;
            }

            // Email and password must pass first. The captcha is checked only once one has been
            // fetched, so before any captcha error a register needs just the two fields.
            if (DialogUtil.isEmailValid(context, account) && DialogUtil.isPasswordValid(context, password)) {
                if (captchaInfo == null || DialogUtil.isCaptchaValid(context, captcha)) {
                    registering = true;
                    registerDialogTask = DialogUtil.showLoadingDialog(context, 2);

                    registerDialogTask.setStateListener(registerCallback);
                    // A new EmailRegister is built for each attempt, using the application context
                    // plus the container's auth key and request options.
                    EmailRegister registerTask = new EmailRegister(
                            context.getApplicationContext(),
                            container.getAuthKey(), container.getRequestOptions(), registerListener);
                    registerTask.register(account, password, token, captcha);
                }
            }
        }
    }

    /**
     * Skipped while a fetch is running; it is called after a captcha error and when the image is
     * tapped.
     */
    final void fetchCaptcha() {
        if (!fetchingCaptcha) {
            fetchingCaptcha = true;
            CaptchaRequest getCaptchaTask = new CaptchaRequest(context.getApplicationContext(), container.getAuthKey(), container.getRequestOptions(), captchaListener);
            getCaptchaTask.request();
        }
    }

    private final void dismissErrorDialog() {
        DialogUtil.closeDialog(context, registerDialog);
    }

    /**
     * Closes the loading and error dialogs through dismissDialog; the single-dialog helpers use
     * closeDialog with the context.
     */
    public final void dismissAll() {
        DialogUtil.dismissDialog(registerDialogTask);
        DialogUtil.dismissDialog(registerDialog);
    }

    public final void dismissRegisterTask() {
        DialogUtil.closeDialog(context, registerDialogTask);
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: context and icons, then the views, then the watchers, which need
        // passwordInput, captchaInput and their delete buttons.
        super.onFinishInflate();
        initContext();
        initViews();
        initAccountListener();
        initCaptchaListener();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_email_click) {
            register();
        } else if (id == R.id.register_email_auto_login) {
            Drawable checkImg = null;

            // The icon follows the state before the flip: true becomes false with the unchecked
            // icon, and the reverse. The bounds are set because setCompoundDrawables draws with
            // them.
            if (autoLogin) {
                checkImg = uncheckedIcon;
                autoLogin = false;
            } else {
                checkImg = checkedIcon;
                autoLogin = true;
            }

            checkImg.setBounds(drawableBounds);
            autoLoginText.setCompoundDrawables(checkImg, null, null, null);
        } else if (id == R.id.register_email_show_password) {
            // Held per view, separate from the phone view's flag. Flipped before use.
            passwordVisible = !passwordVisible;

            if (passwordVisible) {
                passwordInput
                        .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPasswordButton.setText(R.string.qihoo_accounts_hide_password);
            } else {
                passwordInput
                        .setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPasswordButton.setText(R.string.qihoo_accounts_show_password);
            }

            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text.
            passwordInput.setSelection(passwordInput.getText().toString().length());
        } else if (id == R.id.register_email_delete_password) {
            passwordInput.setText(null);
            DialogUtil.requestFocus(passwordInput);
            DialogUtil.showSoftInput(context, passwordInput);
        } else if (id == R.id.register_email_delete_captcha_btn) {
            // Only clears the text; unlike the password delete, focus and the keyboard are left
            // alone.
            captchaInput.setText(null);
        } else if (id == R.id.register_email_captcha_imageView) {
            // Tapping the image asks for a new captcha, which is ignored while a fetch is running.
            fetchCaptcha();
        } else if (id == R.id.register_email_license) {
            DialogUtil.showLicense(context);
        } else if (id == R.id.add_accounts_dialog_error_confirm_btn) {
            // The error dialog is created with this view passed to DialogUtil, and its confirm
            // button comes back here.
            dismissErrorDialog();
        }
    }
}
