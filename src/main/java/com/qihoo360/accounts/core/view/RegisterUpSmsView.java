/*
 * Phone-number registration screen. It checks the entered number, starts an SMS registration
 * request with a wait dialog, and reports the outcome through the host's listener. onFinishInflate
 * fills context, the icons and every view field, and setHost must also run before clicks, since
 * submitting and the agreement span use host. The submitting flag is shared with the register and
 * timeout listeners, and a new request cannot start until one of them clears it. The agreement
 * check flips iconToggled, and submitting is refused while that flag is false.
 */
package com.qihoo360.accounts.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo360.accounts.DrawableIds;
import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.StringRes;
import com.qihoo360.accounts.core.action.SmsRegister;
import com.qihoo360.accounts.core.action.callback.ResultHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

public class RegisterUpSmsView extends RelativeLayout implements View.OnClickListener {
    
	/**
	 * Filled in initResources rather than in the constructor, so it stays null until
	 * onFinishInflate has run.
	 */
	Context context; 
	/**
	 * Set by setHost. The agreement span and the register listener read it to change step and
	 * report results.
	 */
	RegisterViewHost host;
	EditText phoneInput;
	/**
	 * UpSmsFieldTextWatcher shows this button only while phoneInput has text.
	 */
	Button clearButton;
	private TextView agreementText;
	private TextView agreeCheckView;
	/**
	 * A new dialog is made for each accepted submit, and cancelWait and release close it.
	 */
	private TimeoutDialog waitDialog;
	private Button passwordToggle;
	/**
	 * Holds the last error dialog, which is written here and by UpSmsRegisterListener. The dialog
	 * close button and release dismiss it.
	 */
	Dialog loadingDialog; 

	/**
	 * True from an accepted submit until the register listener's callbacks or the wait dialog's
	 * timeout reset it. While it is true, submitPhone starts nothing.
	 */
	boolean submitting;
	
	/**
	 * Held per instance, so each view tracks the state of its own field. It starts true, so
	 * the first toggle masks the input.
	 */
	private Boolean passwordVisible = true;
	
	private Drawable iconOn;
	private Drawable iconOff;
	/**
	 * The 16 dp square set in initResources. setCompoundDrawables draws a drawable at its own
	 * bounds, so each icon gets these before it is shown.
	 */
	private Rect iconBounds;
	/**
	 * State of the agreement check. It starts true, and while it is false submitPhone refuses to
	 * send.
	 */
	private boolean iconToggled = true; 
	
	/**
	 * Created once per view and given to every wait dialog. It clears submitting when a dialog
	 * times out.
	 */
	private final TimeoutListener timeoutCallback = new UpSmsTimeoutListener(this);
	
    /**
     * Clicking this span moves the host to step 3 instead of opening a link's URL.
     */
    private final ClickableSpan agreementSpan = new UpSmsLoginSpan(this);
    /**
     * Receives the SMS registration outcome, clears submitting and reports to the host.
     */
    private final ResultHandler registerListener = new UpSmsRegisterListener(this);
	
    /**
     * Only calls super. Child views do not exist yet, so binding waits for onFinishInflate.
     */
    public RegisterUpSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private final void showError(int errorNumber, int errorCode, String errorMessage) {
        loadingDialog = KeyboardUtil.showErrorDialog(context, this, 2, errorNumber, errorCode, errorMessage);
        host.getListener().onRegisterError(errorNumber, errorCode, errorMessage);
    }

    private final void showSuccess(AccountInfo result) {
        KeyboardUtil.handleAccountResult(host, context, result);
        host.getListener().onRegisterSuccess(result);
    }

    /**
     * The icon size is truncated to whole pixels. At density 2.0 it is (int)(16 × 2.0) = 32, and
     * at density 1.33 it is (int)21.28 = 21.
     */
    private void initResources() {
        context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int requiredSize = (int)(16.0F * density);
        iconBounds = new Rect(0, 0, requiredSize, requiredSize);
        iconOn = context.getResources().getDrawable(DrawableIds.ICON_15);
        iconOff = context.getResources().getDrawable(DrawableIds.ICON_16);
    }
	
	/**
	 * Finds each child by id and makes this view the click listener for submit, mask toggle,
	 * clear, link and agreement check, so the layout must contain all of these ids.
	 */
	private void bindViews() {
		phoneInput = (EditText) findViewById(IdRes.up_sms_phone_input);
		findViewById(IdRes.up_sms_submit).setOnClickListener(this);
		passwordToggle = (Button) findViewById(IdRes.up_sms_show_password);
		passwordToggle.setOnClickListener(this);
		clearButton = (Button) findViewById(IdRes.up_sms_clear);
		clearButton.setOnClickListener(this);
		findViewById(IdRes.up_sms_link).setOnClickListener(this);

		agreementText = (TextView) findViewById(IdRes.up_sms_agreement_text);
		String htmlText = getResources().getText(StringRes.register_agreement).toString();
		// The agreement string is HTML, and fromHtml turns its links into URLSpans, which the
		// steps below replace.
		CharSequence htmlTextSpan = Html.fromHtml(htmlText);

		agreementText.setText(htmlTextSpan);
		// LinkMovementMethod is what lets spans in a TextView receive clicks.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence currentText = agreementText.getText();
		// Only a Spannable result has link spans to replace, and other text is left as set.
		if (currentText instanceof Spannable) {
			int end = currentText.length();
			Spannable spannable = (Spannable) agreementText.getText();
			URLSpan urlSpans[] = spannable.getSpans(0, end, URLSpan.class);

			SpannableStringBuilder ssb = new SpannableStringBuilder(currentText);
			// The copy keeps the characters but drops every span, so the URLSpans can no longer
			// open their URLs.
			ssb.clearSpans();
			for (URLSpan span : urlSpans) {
				// Positions are read from the original spannable, because the copy has no spans
				// left.
				int start = spannable.getSpanStart(span);
				end = spannable.getSpanEnd(span);
				ssb.setSpan(agreementSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			agreementText.setText(ssb);
		}

		agreeCheckView = (TextView) findViewById(IdRes.up_sms_agree_check);
		agreeCheckView.setOnClickListener(this);
		
		RelativeLayout contentLayout = (RelativeLayout) findViewById(IdRes.content_layout);
		// Touching anywhere in the content area focuses the phone input and shows the keyboard.
		contentLayout.setOnTouchListener(new UpSmsFieldTouchListener(this));
}
	
	private void setupAgreementText() {
		String htmlText = getResources().getText(StringRes.register_agreement).toString();
		CharSequence htmlTextSpan = Html.fromHtml(htmlText);

		agreementText.setText(htmlTextSpan);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence currentText = agreementText.getText();
		if (currentText instanceof Spannable) {
			int end = currentText.length();
			Spannable spannable = (Spannable) agreementText.getText();
			URLSpan urlSpans[] = spannable.getSpans(0, end, URLSpan.class);

			SpannableStringBuilder ssb = new SpannableStringBuilder(currentText);
			ssb.clearSpans();
			for (URLSpan span : urlSpans) {
				int start = spannable.getSpanStart(span);
				end = spannable.getSpanEnd(span);
				ssb.setSpan(agreementSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			agreementText.setText(ssb);
		}
	}

	private void addInputWatcher() {
        // Add TextWatcher of phone input EditText to show/hide the clear button
        phoneInput.addTextChangedListener(new UpSmsFieldTextWatcher(this));
	}
	
	/**
     * Validates the entered phone number and starts the SMS registration.
     */
    private final void submitPhone() {
	    // The keyboard is hidden on every submit tap, even when the request is refused.
	    KeyboardUtil.hideSoftInput(context, phoneInput);
	    // Refuses while a request is in flight or while the agreement check is off.
	    if (!submitting && iconToggled) {
            final String phone = phoneInput.getText().toString();
            // An invalid number starts no request and leaves submitting false.
            if (KeyboardUtil.isValidPhone(context, phone)) {
        		// Set before the request starts, so further taps are ignored until a listener or
        		// the timeout clears the flag.
        		submitting = true;
				waitDialog = KeyboardUtil.showWaitDialog(context, 2);
				// If no outcome arrives before the dialog's timer fires, timeoutCallback resets
				// submitting.
				waitDialog.setCallback(timeoutCallback);
				{
					Context appContext = context
							.getApplicationContext();
					// Built with the application context and the host's account core, and its
					// outcome arrives through registerListener.
					SmsRegister register = new SmsRegister(
							appContext, host.getAccountCore(),
							registerListener);
					register.register(phone);
				}
            }
	    }
	}
	
    private final void dismissLoading() {
        KeyboardUtil.dismissDialog(context, loadingDialog);
    }

    /**
     * Closes both the wait dialog and the error dialog, so call it when the view is discarded.
     */
    public final void release() {
        KeyboardUtil.closeDialog(waitDialog);
        KeyboardUtil.closeDialog(loadingDialog);
    }
    
    public final void setHost(RegisterViewHost host) {
        this.host = host;
    }
    
    /**
     * The register listener calls this on ready and on error, so the wait dialog closes when the
     * request ends.
     */
    public final void cancelWait() {
		KeyboardUtil.dismissDialog(context, waitDialog);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id. Ids not matched here, including top_button, do
		// nothing.
		int viewId = view.getId();
		if (viewId == IdRes.up_sms_submit) {
			submitPhone();
		} else if (viewId == IdRes.up_sms_clear) {
			// Clearing the text also hides the clear button through the text watcher, and focus
			// and the keyboard go back to the field.
			phoneInput.setText(null);
    			KeyboardUtil.requestFocus(phoneInput);
    			KeyboardUtil.showSoftInput(context, phoneInput);
		} else if (viewId == IdRes.up_sms_show_password) {
			// Flips the masking state of this view only.
			passwordVisible = !passwordVisible;
			// HideReturnsTransformationMethod shows the characters as typed, and the button label
			// then offers to hide them again.
			if (passwordVisible) {
				phoneInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passwordToggle.setText(StringRes.hide_password);
			} else {
				phoneInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordToggle.setText(StringRes.show_password);
			}
			Editable text = phoneInput.getText();
			// Puts the cursor after the last character. For an 11-digit number that is index 11.
			phoneInput.setSelection(text.toString().length());
		} else if (viewId == IdRes.top_button) {
			// nothing to do for this view here
		} else if (viewId == IdRes.up_sms_link) {
		    KeyboardUtil.openPage(context);
		} else if (viewId == IdRes.up_sms_agree_check) {
			Drawable drawable;
			// Flips the check and its icon. It starts true, so the first tap shows iconOff and
			// blocks submitting.
			if (iconToggled) {
				drawable = iconOff;
				iconToggled = false;
			} else {
				drawable = iconOn;
				iconToggled = true;
			}
			// The bounds must be set before setCompoundDrawables, which does not size the drawable
			// itself.
			drawable.setBounds(iconBounds);
			agreeCheckView.setCompoundDrawables(drawable, null, null, null);
		} else if (viewId == IdRes.dialog_close_button) {
			// Dismisses the last error dialog.
			KeyboardUtil.dismissDialog(context, loadingDialog);
		}
	}

    @Override
    protected void onFinishInflate() {
        // Order matters here. initResources sets context before bindViews, and bindViews finds
        // phoneInput before addInputWatcher attaches to it.
        super.onFinishInflate();
        initResources();
        bindViews();
        addInputWatcher();
    }
}
