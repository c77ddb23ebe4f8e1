package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.yunpan.R;

class EmailTextWatcher implements TextWatcher {
	final EMailEditText editText;
	final Context context;

	EmailTextWatcher(EMailEditText edit, Context ctx) {
		editText = edit;
		context = ctx;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String cur = editText.inputView.getText().toString();
		// Runs only when the text differs from inputText, so repeated callbacks with the same text
		// are ignored.
		if (!cur.equals(editText.inputText)) {
			if (cur.length() > 0) {
				String lastChar = cur.substring(cur.length() - 1);
				// A trailing space or ';' commits inputText, the text from before that key, so the
				// separator is left out.
				if (lastChar.equals(" ") || lastChar.equals(";")) {
					editText.submitEmail(editText.inputText);
					// If submitting changed the field, the nested callback has already handled the new text.
					if (!editText.inputView.getText().toString().equals(cur)) {
						return;
					}
				}
			}
			editText.inputText = cur;
			editText.updateSuggestions(cur);
			// A new adapter is built on every change from the freshly built suggestions.
			editText.suggestionAdapter = new SuggestionAdapter<String>(editText, context,
					R.layout.email_qaet_item, editText.suggestions);
			editText.inputView.setAdapter(editText.suggestionAdapter);
			if (!editText.dropDownWidthSet) {
				editText.dropDownWidthSet = true;
			}
			editText.deleteButton.setVisibility(cur.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
