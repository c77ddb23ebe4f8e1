/*
 * A themed dialog with a title, a content area and up to two text buttons, plus static tracking of
 * which dialogs are showing. The constructor inflates custom_dialog and hides both buttons.
 * Callers then fill in the title, message or custom view and turn buttons on with the setPositive
 * and setNegative methods before show. showOnce, isDialogShown, dismissByKey and dismiss share the
 * static keys set and currentDialog across every instance, so a key stays in the set from showOnce
 * until that dialog is dismissed.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;

import java.util.HashSet;

public class CustomDialog extends Dialog {
	/**
	 * Shared by all instances: showOnce adds a key and dismiss removes it.
	 */
	private static HashSet<String> keys = new HashSet<String>();
	/**
	 * The dialog shown most recently; cleared when that same dialog is dismissed.
	 */
	private static CustomDialog currentDialog = null;
	/**
	 * Used when a button is set by resource id without a listener.
	 */
	private DialogInterface.OnClickListener defaultListener = new DismissClickListener(
			this);

	private TextView okButton, cancelButton;
	DialogInterface.OnClickListener okListener, cancelListener;
	private TextView titleView, messageView;
	private FrameLayout customContainer;
	private String key;
	private Context context;

	public CustomDialog(final Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private final void initViews() {
		getContext().setTheme(R.style.dialog);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.custom_dialog);

		final View root = findViewById(R.id.dialog_root);
		// Width is the shorter screen side minus 40 px, so on a 720x1280 screen the dialog root is
		// 680 px wide in either orientation.
		final int availableWidth = Math.min(AppConfig.screenWidth,
				AppConfig.screenHeight);
		root.getLayoutParams().width = availableWidth - 40;

		titleView = (TextView) findViewById(R.id.title);
		customContainer = (FrameLayout) findViewById(R.id.custom);

		okButton = (TextView) findViewById(R.id.btnOK);
		okButton.setOnClickListener(buttonClickListener);
		// Both buttons stay hidden until a setPositiveButton or setNegativeButton call makes them
		// visible.
		okButton.setVisibility(View.GONE);

		cancelButton = (TextView) findViewById(R.id.btnCancel);
		cancelButton.setBackgroundResource(R.drawable.bottom_dialog_item_selector);
		cancelButton.setOnClickListener(buttonClickListener);
		cancelButton.setVisibility(View.GONE);

		setCanceledOnTouchOutside(true);
	}

	/**
	 * Removing both buttons, then re-adding cancel at index 0 and ok at the end, puts cancel
	 * before ok whatever their starting order.
	 */
	public void swapButtons() {
		final ViewGroup swapRoot = (ViewGroup) findViewById(R.id.buttonPanel);
		swapRoot.removeView(okButton);
		swapRoot.removeView(cancelButton);
		swapRoot.addView(cancelButton, 0);
		swapRoot.addView(okButton);
	}

	public TextView getCancelButton() {
		return cancelButton;
	}

	@Override
	public void setTitle(final int id) {
		titleView.setText(id);
	}

	@Override
	public void setTitle(final CharSequence title) {
		titleView.setText(title);
	}

	public void hideTitle() {
		titleView.setVisibility(View.GONE);
		findViewById(R.id.title_line).setVisibility(View.GONE);
	}

	public void hideButtons() {
		findViewById(R.id.buttonPanel).setVisibility(View.GONE);
	}

	public void hideTitleAndButtons() {
		hideTitle();
		hideButtons();
	}

	public void setMessageFormat(final int id, final Object... args) {
		setMessage(getContext().getResources().getString(id, args));
	}

	public void setMessage(final int id) {
		setMessage(getContext().getResources().getString(id));
	}

	/**
	 * messageView exists only after the first setMessage call, so this must come after it.
	 */
	public void setMessageGravity(final int value) {
		messageView.setGravity(value);
	}

	public void onContentShown() {
	}

	public void setMessage(final CharSequence message) {
		// The message view is created on the first call only, wrapped in a ScrollView inside
		// customContainer; later calls just replace the text.
		if (messageView == null) {
			final ScrollView scrollView = new ScrollView(getContext());
			scrollView.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			messageView = new TextView(getContext());
			messageView.setTextColor(0xFF343434);
			messageView.setTextSize(16);
			messageView.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.CENTER_HORIZONTAL);
			// Vertical padding in pixels: at density 2.0 this is 60 px above and below the text.
			final int internal = (int) (30 * AppConfig.screenDensity);
			messageView.setPadding(0, internal, 0, internal);

			scrollView.addView(messageView);
			customContainer.addView(scrollView);
		}
		messageView.setText(message);
	}

	public void setPositiveButton(final int id,
			final DialogInterface.OnClickListener listener) {
		setPositiveButton(context.getResources().getString(id), listener);
	}

	public void setPositiveButton(final int id) {
		setPositiveButton(context.getResources().getString(id), defaultListener);
	}

	public void setNegativeButton(final int id,
			final DialogInterface.OnClickListener listener) {
		setNegativeButton(context.getResources().getString(id), listener);
	}

	public void setNegativeButton(final int id) {
		setNegativeButton(id, defaultListener);
	}

	public void setPositiveButton(final String text,
			final DialogInterface.OnClickListener listener) {
		okButton.setText(text);
		okButton.setVisibility(View.VISIBLE);
		okListener = listener;
	}

	/**
	 * Disabled shows gray text; enabling restores the dlg_blue color, overriding any color set by
	 * setPositiveTextColor.
	 */
	public void setPositiveEnabled(boolean enable) {
		okButton.setEnabled(enable);
		if (!enable) {
			okButton.setTextColor(Color.GRAY);
		} else {
			okButton.setTextColor(context.getResources().getColor(
					R.color.dlg_blue));
		}
	}

	public void setPositiveTextColor(int color) {
		okButton.setTextColor(color);
	}

	public void setNegativeVisibility(int visibility) {
		cancelButton.setVisibility(visibility);
	}

	public void setNegativeButton(final String text,
			final DialogInterface.OnClickListener listener) {
		cancelButton.setText(text);
		cancelButton.setVisibility(View.VISIBLE);
		cancelListener = listener;
	}

	public void setCustomLayout(final int layoutId) {
		getLayoutInflater().inflate(layoutId, customContainer);
	}

	public void setCustomView(final View view) {
		setCustomView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setCustomView(final View view,
			final FrameLayout.LayoutParams layoutParams) {
		customContainer.addView(view, layoutParams);
	}

	/**
	 * Pass -1 for either dimension to leave it unchanged.
	 */
	public final void setMinimumSize(final int minWidth, final int minHeight) {
		final View root = findViewById(R.id.dialog_root);

		if (minWidth != -1)
			root.setMinimumWidth(minWidth);
		if (minHeight != -1)
			root.setMinimumHeight(minHeight);
	}

	/**
	 * The key is added before show, so isDialogShown reports it at once, and removed again if show
	 * throws; a key already present means nothing is shown.
	 */
	public void showOnce(String key) {
		this.key = key;
		if (!keys.contains(this.key)) {
			try {
				keys.add(this.key);
				show();
			} catch (Exception e) {
				keys.remove(this.key);
				e.printStackTrace();
			}
		}
	}

	public static boolean isDialogShown(String key) {
		return keys.contains(key);
	}

	@Override
	public void show() {
		// context must be an Activity because it is cast here; nothing is shown while that
		// activity is finishing.
		if (!((Activity) context).isFinishing()) {
			currentDialog = this;
			super.show();
		}
	}

	public static void dismissByKey(String key) {
		// The key only gates the call: the dialog dismissed is currentDialog, the one shown last.
		if (keys.contains(key) && currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}
	}

	@Override
	public void dismiss() {
		// The key is released before the window closes, so showOnce with the same key works again
		// afterwards.
		if (!TextUtils.isEmpty(key) && keys.contains(key)) {
			keys.remove(key);
		}

		super.dismiss();
		if (currentDialog == this) {
			currentDialog = null;
		}
	}

	/**
	 * Instance initializers run before the constructor body, so this listener is already set when
	 * initViews attaches it to both buttons.
	 */
	private View.OnClickListener buttonClickListener = new ButtonClickListener(
			this);
}
