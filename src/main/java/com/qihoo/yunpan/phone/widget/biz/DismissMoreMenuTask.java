/*
 * Dismisses the dialog held by the listener's menu and clears the reference so that a second run
 * does nothing.
 */
package com.qihoo.yunpan.phone.widget.biz;

class DismissMoreMenuTask implements Runnable {
	final MoreMenuAnimationListener animationListener;

	DismissMoreMenuTask(MoreMenuAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public void run() {
		if (null != animationListener.menu.moreDialog) {
			animationListener.menu.moreDialog.dismiss();
			// Nulling the reference lets the menu tell that no dialog is showing any more.
			animationListener.menu.moreDialog = null;
		}
	}
}
