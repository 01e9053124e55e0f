package com.lornera.elementlib.control.listener;

/**
 * Shows and dismisses the waiting dialog around a ServerDataManager request.
 */
public interface ProgressDialogListener {

	void show(String msg);

	void dismiss();
}
