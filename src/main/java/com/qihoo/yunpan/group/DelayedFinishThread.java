/*
 * Background thread that waits 2000 ms, then closes the create-folder activity's progress dialog,
 * if there is one, and finishes the activity.
 */
package com.qihoo.yunpan.group;

final class DelayedFinishThread extends Thread {
	final CreateFolderCallback handler;

	DelayedFinishThread(CreateFolderCallback handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void run() {
		// An interrupt during the sleep skips both the dismiss and the finish, so the activity
		// stays open.
		try {
			Thread.sleep(2000L);

			if (handler.activity.progressDialog != null) {
				handler.activity.progressDialog.dismiss();
			}
			handler.activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
