package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * When a suggestion is picked, it passes the input view's current text to submitEmail, not the
 * clicked item's value.
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final EMailEditText editText;
	
	SuggestionItemClickListener(EMailEditText text) {
		editText = text;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String cur = editText.inputView.getText().toString();
		editText.submitEmail(cur);
	}

}
