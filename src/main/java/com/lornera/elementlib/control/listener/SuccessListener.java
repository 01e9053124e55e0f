/*
 * Declares one callback for success and one for failure.
 */
package com.lornera.elementlib.control.listener;

public interface SuccessListener {
	void Success();
	void fail();
}
