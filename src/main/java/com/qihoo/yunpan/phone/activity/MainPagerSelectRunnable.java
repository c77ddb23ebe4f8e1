/*
 * Calls onTabLeave on the fragment at a stored index, looked up in the adapter's list at the
 * moment it runs.
 */
package com.qihoo.yunpan.phone.activity;

class MainPagerSelectRunnable implements Runnable {
	final MainPagerAdapter adapter;
	final int position;
	
	MainPagerSelectRunnable(MainPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void run() {
		this.adapter.fragments.get(this.position).onTabLeave();
	}
}
