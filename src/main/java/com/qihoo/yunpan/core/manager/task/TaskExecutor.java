package com.qihoo.yunpan.core.manager.task;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

/**
 * The app's named thread pools. A manager registers its pools under names of its own, runs its
 * work on them by name and shuts them down by name.
 */
public class TaskExecutor {
	private static final TaskExecutor instance = new TaskExecutor();

	private final HashMap<String, ExecutorService> pools = new HashMap<String, ExecutorService>();

	public static TaskExecutor getInstance() {
		return instance;
	}

	public synchronized void addPool(String name, ExecutorService pool) {
		ExecutorService old = pools.put(name, pool);
		if (old != null && old != pool) {
			old.shutdown();
		}
	}

	public void register(String name, ExecutorService pool) {
		addPool(name, pool);
	}

	public void registerExecutor(String name, ExecutorService pool) {
		addPool(name, pool);
	}

	/**
	 * Runs task on the named pool; a name with no open pool drops the task.
	 */
	public void execute(String name, Runnable task) {
		ExecutorService pool;
		synchronized (this) {
			pool = pools.get(name);
		}
		if (pool != null && !pool.isShutdown()) {
			try {
				pool.execute(task);
			} catch (RejectedExecutionException e) {
				if (!pool.isShutdown()) {
					throw e;
				}
			}
		}
	}

	public void submit(String name, Runnable task) {
		execute(name, task);
	}

	public synchronized void shutdown(String name) {
		ExecutorService pool = pools.remove(name);
		if (pool != null) {
			pool.shutdown();
		}
	}

	public void shutdownExecutor(String name) {
		shutdown(name);
	}
}
