/*
 * Each executeThreadPool call runs the task on a newly created cached thread pool, not AsyncTask's
 * default executor.
 */
package com.hm.ztiancloud.utils;

import android.os.AsyncTask;

import java.util.concurrent.Executors;

public abstract class ThreadPoolAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> executeThreadPool(
			Params... params) {
		return executeOnExecutor(Executors.newCachedThreadPool(), params);

	}
}
