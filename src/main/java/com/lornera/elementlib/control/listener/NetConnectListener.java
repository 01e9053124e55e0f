/*
 * Holds a Context and offers empty onSuccess and onFailure hooks; ServerDataManager calls
 * onFailure when there is no network.
 */
package com.lornera.elementlib.control.listener;

import android.content.Context;

public class NetConnectListener {

	protected Context context;

	public NetConnectListener(Context context) {
		super();
		this.context = context;
	}

	public void onFailure() {

	}

	public void onSuccess() {

	}
}
