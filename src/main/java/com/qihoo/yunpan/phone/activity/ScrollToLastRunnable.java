/*
 * Scrolls the email list to its last entry; with three emails it selects index 2.
 */
package com.qihoo.yunpan.phone.activity;

class ScrollToLastRunnable implements Runnable {
	final SendEmailItemAddedListener listener;
	
	ScrollToLastRunnable(SendEmailItemAddedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.emailList.setSelection(listener.activity.emails.size() - 1);
	}
}
