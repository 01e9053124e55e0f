/*
 * Lazily creates one shared holder whose fixed pool of five threads runs the submitted tasks; any
 * task beyond five waits in the pool's queue.
 */
package com.lornera.elementlib.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool that runs the requests of every ServerDataManager.
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(5);

	private ThreadPoolManager() {
	}

	/**
	 * Synchronized so that first calls from several threads still create only one instance.
	 */
	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
