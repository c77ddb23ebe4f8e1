/*
 * Runs perform with the constructor's arguments, prints anything it throws, then still calls
 * onComplete with the same arguments.
 */
package com.qihoo.yunpan.core.manager.task;

public abstract class ArgsRunnable implements Runnable {
	protected Object[] args;

	public ArgsRunnable() {
	}

	public ArgsRunnable(Object... args) {
		this.args = args;
	}

	@Override
	public void run() {
		try {
			perform(args);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		onComplete(args);
	}

	public void onComplete(Object[] args) {
		
	}

	public abstract void perform(Object[] args);
	
}
