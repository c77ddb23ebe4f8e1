/*
 * Array adapter over the e-mail suggestion strings. Each time a row is requested it also sets the
 * drop-down parent's background, then lets ArrayAdapter build the row from the given layout.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.R;

import java.util.List;

/**
 * Adapter for e-mail suggestions that draws the drop-down background.
 *
 * @param <T> the generic type
 */
class SuggestionAdapter<T> extends ArrayAdapter<String> {
	final EMailEditText editText;
	/**
	 * Set true in the constructor and never changed here, so the background is applied on every
	 * getView call.
	 */
	boolean showBackground = false;

	public SuggestionAdapter(EMailEditText container, Context context, int resource, List objects) {
		super(context, resource, objects);
		editText = container;

		showBackground = true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (showBackground) {
			parent.setBackgroundResource(R.drawable.mail_bg);
		}
		return super.getView(position, convertView, parent);
	}
}
