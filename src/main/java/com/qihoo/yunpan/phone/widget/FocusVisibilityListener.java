package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Keeps the e-mail field's clear button in step with focus. On focus gain it is visible only if
 * the input holds text; on focus loss it is always hidden.
 */
class FocusVisibilityListener implements View.OnFocusChangeListener {
	final EMailEditText editText;

	FocusVisibilityListener(EMailEditText edit) {
		editText = edit;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			String content = editText.inputView.getText().toString();
			editText.deleteButton.setVisibility(content.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		else {
			editText.deleteButton.setVisibility(View.INVISIBLE);
		}
	}
}
