/*
 * Keeps the threads the executors' default factory builds and only renames them.
 */
package com.qihoo.yunpan.core.manager.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PoolThreadFactory implements ThreadFactory {
	private final String poolName;
	private int threadCount = 0;
	private final ThreadFactory defaultFactory = Executors
			.defaultThreadFactory();

	public PoolThreadFactory(String poolName) {
		this.poolName = poolName;
	}

	public Thread newThread(Runnable r) {
		Thread newThread = defaultFactory.newThread(r);
		// For a pool named upload this gives upload-pool-thread-0, then upload-pool-thread-1,
		// counting per factory instance.
		newThread.setName(poolName + "-pool-thread-" + threadCount++);
		return newThread;
	}
}
