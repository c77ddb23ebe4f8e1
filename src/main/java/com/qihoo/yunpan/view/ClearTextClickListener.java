/*
 * Click handler that empties the email input of the given EMailEditText and hides its clear
 * button, which keeps its layout space.
 */
package com.qihoo.yunpan.view;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final EMailEditText editText;

	ClearTextClickListener(EMailEditText aeditText) {
		editText = aeditText;
	}

	@Override
	public final void onClick(View anview) {
		editText.emailInput.setText("");
		editText.clearButton.setVisibility(View.INVISIBLE);
	}
}
