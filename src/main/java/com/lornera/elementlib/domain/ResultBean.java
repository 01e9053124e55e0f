package com.lornera.elementlib.domain;

/**
 * The answer to a request: HTTP status code, the reply parsed into the request's parse class
 * (null when it could not be parsed) and the reply text.
 */
public class ResultBean {

	private int statusCode;
	private Object object;
	private String json;

	public ResultBean(int statusCode, Object object, String json) {
		this.statusCode = statusCode;
		this.object = object;
		this.json = json;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Object getObject() {
		return object;
	}

	public String getJson() {
		return json;
	}
}
