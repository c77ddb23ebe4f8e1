package com.qihoo.yunpan.phone.widget;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorSubmitListener implements TextView.OnEditorActionListener {
	final EMailEditText editText;
	
	EditorSubmitListener(EMailEditText edit) {
		editText = edit;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Commits inputText on any editor action and returns true to consume it.
		editText.submitEmail(editText.inputText);
		return true;
	}
}
