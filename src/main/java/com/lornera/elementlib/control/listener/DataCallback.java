package com.lornera.elementlib.control.listener;

/**
 * Receives the answer of a ServerDataManager request: the HTTP status code (-1 when no answer
 * was read), the reply parsed into the request's parse class, and the reply text.
 */
public interface DataCallback {

	void processData(int status, Object result, String json);
}
