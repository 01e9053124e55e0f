/*
 * Declares one callback that takes an int status and a result object.
 */
package com.lornera.elementlib.control.listener;

public interface DataCallbackListener {

	 void processData(int status, Object result);
}
