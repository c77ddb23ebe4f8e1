/*
 * Makes threads named from the prefix plus a count that starts at 0, so the prefix worker gives
 * worker-0, then worker-1.
 */
package com.qihoo.yunpan.core.manager.task;

import java.util.concurrent.ThreadFactory;

/**
 * 线程工厂。
 */
public class NamedThreadFactory implements ThreadFactory {
	private final String namePrefix;
	private int counter;
	public NamedThreadFactory(String namePrefix) {
		this.namePrefix = namePrefix;
		counter = 0;
	}
	public Thread newThread(Runnable r) {
		return new Thread(r, namePrefix + "-" + counter++);
	}
}
