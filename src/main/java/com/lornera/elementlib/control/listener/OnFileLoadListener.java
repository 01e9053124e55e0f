package com.lornera.elementlib.control.listener;

/**
 * Result of an image load: the bitmap (as result) for the request's index and tag, or onError.
 */
public interface OnFileLoadListener {

	void onFileLoad(int index, String tag, Object result);

	void onError(int index, String tag);
}
