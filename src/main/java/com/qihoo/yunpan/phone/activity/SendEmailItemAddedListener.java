/*
 * Adds a picked address to the email list, resizes and refreshes the list, then scrolls to the new
 * entry 200 ms later.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.widget.TextSelectionListener;

class SendEmailItemAddedListener implements TextSelectionListener {
	final SendEmailActivity activity;
	
	SendEmailItemAddedListener(SendEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextSelected(String text) {
		activity.emails.add(text);
		activity.updateListHeight();
		activity.emailAdapter.notifyDataSetChanged();
		activity.emailList.postDelayed(new ScrollToLastRunnable(this), 200);
	}
}
