/*
 * Turns servlet request parameters into a String map for services.
 */
package com.renvavex.hydrocarbon.web;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Request parameters in the plain form services take them.
 */
public final class RequestParamUtils {

	private RequestParamUtils() {
	}

	/**
	 * Each parameter by name, in request order; a parameter given several times has its values
	 * joined with commas.
	 */
	public static Map<String, String> toParamMap(HttpServletRequest request) {
		// LinkedHashMap keeps the order the parameter map iterates in; for example, a=1&a=2&b=3
		// becomes {a="1,2", b="3"}.
		Map<String, String> params = new LinkedHashMap<>();
		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
			String[] values = entry.getValue();
			// An empty value array joins to the empty string, not to null.
			params.put(entry.getKey(), values == null ? null : String.join(",", values));
		}
		return params;
	}
}
