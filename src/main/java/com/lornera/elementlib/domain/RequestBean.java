package com.lornera.elementlib.domain;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request: its parameters (callers pass a LinkedHashMap, so they keep insertion order) and
 * the class the JSON reply is parsed into.
 */
public class RequestBean {

	private Map<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
	private Class<?> parseClass;

	public Map<String, Object> getRequestDataMap() {
		return requestDataMap;
	}

	public void setRequestDataMap(Map<String, Object> requestDataMap) {
		this.requestDataMap = requestDataMap;
	}

	public Class<?> getParseClass() {
		return parseClass;
	}

	public void setParseClass(Class<?> parseClass) {
		this.parseClass = parseClass;
	}
}
