/*
 * Carries one image download between caller and loader: the URL to fetch, the wanted width and
 * height, a Context and Handler, and the listener that gets the bitmap or the error. Identity
 * rests on imgUrl alone, so equals and hashCode must keep using the same field.
 */
package com.lornera.elementlib.domain;

import android.content.Context;
import android.os.Handler;

import com.lornera.elementlib.control.listener.OnFileLoadListener;

/**
 * An image download request for LoadFileHelper. Two requests are equal when they name the same
 * URL, so a second request for a URL already queued waits for the first one's download.
 */
public class RequestFileBean {

	/**
	 * This is the only field that equals and hashCode read; changing it while the bean is inside a
	 * hash-based collection hides the bean there.
	 */
	private String imgUrl;
	private String paramPath;
	/**
	 * Index and tag take no part in equality, so two requests for one URL with different index or
	 * tag still count as equal.
	 */
	private int index;
	private String tag;
	private Context context;
	private int imageWidth;
	private int imageHeight;
	private Handler hanlder;
	private OnFileLoadListener listener;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getParamPath() {
		return paramPath;
	}

	public void setParamPath(String paramPath) {
		this.paramPath = paramPath;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public Handler getHanlder() {
		return hanlder;
	}

	public void setHanlder(Handler hanlder) {
		this.hanlder = hanlder;
	}

	public OnFileLoadListener getListener() {
		return listener;
	}

	public void setListener(OnFileLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof RequestFileBean)) {
			return false;
		}
		String other = ((RequestFileBean) o).imgUrl;
		// Two beans with null URLs are equal, and hashCode gives both 0, which keeps the two
		// methods consistent.
		return imgUrl == null ? other == null : imgUrl.equals(other);
	}

	@Override
	public int hashCode() {
		return imgUrl == null ? 0 : imgUrl.hashCode();
	}
}
