/*
 * ArrayAdapter for the e-mail suggestion dropdown that gives the list's parent a background
 * drawable each time a row is built. Rows come from email_qaet_item, which ArrayAdapter's
 * resource-only constructor requires to be a TextView.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.R;

import java.util.List;

final class EMailSuggestAdapter<T> extends ArrayAdapter {

    final EMailEditText editText;

    boolean backgroundEnabled = false;

    public EMailSuggestAdapter(final EMailEditText editText, Context context, List list) {
        super(context, R.layout.email_qaet_item, list);
        this.editText = editText;
        // Set in the constructor, so every getView call applies the background.
        backgroundEnabled = true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (backgroundEnabled) {
            // Applied to the parent list on each row, not once.
            parent.setBackgroundResource(R.drawable.mail_scroll_bg);
        }
        return super.getView(position, convertView, parent);
    }

}
