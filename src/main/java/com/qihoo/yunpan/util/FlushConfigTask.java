/*
 * Runnable that calls flushUserConfig so login can refresh config on a separate thread.
 */
package com.qihoo.yunpan.util;

final class FlushConfigTask implements Runnable { 

	@Override
	public final void run() {
		FlushConfigUtil.flushUserConfig();
	}
	
}
