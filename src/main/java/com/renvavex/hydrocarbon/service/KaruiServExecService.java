package com.renvavex.hydrocarbon.service;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.KaruiServMatcher;

import java.util.Map;

/**
 * Runs the light services (KaruiServ) configured for request paths: finds the service for a
 * path, then queries or writes entities as the service describes.
 */
public interface KaruiServExecService {

	/**
	 * The service configured for the request path, with the path variables and the request
	 * parameters; null when no service fits.
	 *
	 * @param requestPath the path of the request within the service mapping
	 * @param parameters  the request parameters
	 * @param pathPrefix  put before the service's own path to form the pattern to match
	 */
	KaruiServMatcher match(String requestPath, Map<String, String> parameters, String pathPrefix, ApiUser apiUser);

	/**
	 * Starts a list query of a query service and keeps it in the user's pool; returns its key for
	 * {@link #queryPage}.
	 */
	String prepareMultiQuery(KaruiServMatcher matcher, Integer queryMode, ApiUser apiUser);

	/**
	 * Runs a query service at once and returns its single result.
	 */
	JSONObject querySingle(KaruiServMatcher matcher, Integer queryMode, ApiUser apiUser);

	/**
	 * Writes the entity of an update service from the "jsonEntity" parameter.
	 */
	JSONObject executeUpdate(KaruiServMatcher matcher, ApiUser apiUser);

	/**
	 * One page of a query started by {@link #prepareMultiQuery}.
	 */
	JSONObject queryPage(String queryKey, Integer pageNo, Integer pageSize, ApiUser apiUser);
}
