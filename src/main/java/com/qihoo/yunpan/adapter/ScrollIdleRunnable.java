/*
 * Posted once scrolling stops; it asks the photo grid adapter to load its waiting images.
 */
package com.qihoo.yunpan.adapter;

final class ScrollIdleRunnable
implements Runnable
{
	final PhotoScrollListener owner;

	ScrollIdleRunnable(PhotoScrollListener photoScrollListener)
	{
		this.owner = photoScrollListener;
	}

	public final void run()
	{
		owner.adapter.loadPendingImages();
	}
}
