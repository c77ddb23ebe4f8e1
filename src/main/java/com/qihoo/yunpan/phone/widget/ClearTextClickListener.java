package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Clears the e-mail input and hides the clear button.
 */
class ClearTextClickListener implements View.OnClickListener {
	final EMailEditText editText;

	ClearTextClickListener(EMailEditText edit) {
		editText = edit;
	}

	@Override
	public void onClick(View v) {
		editText.inputView.setText("");
		// INVISIBLE keeps the button's space, so the input does not shift.
		editText.deleteButton.setVisibility(View.INVISIBLE);
	}
}
