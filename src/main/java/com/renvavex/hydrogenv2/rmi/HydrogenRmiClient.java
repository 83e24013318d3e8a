/*
 * Each public method is a typed entry point to one private post. That method builds a fresh
 * HttpClient with fixed timeouts, sends the parameters as a UTF-8 form body, checks the status,
 * and parses the body with fastjson into the class the caller picked. Calls share nothing beyond
 * the constants.
 */
package com.renvavex.hydrogenv2.rmi;

import com.alibaba.fastjson.JSON;
import com.renvavex.hydrogenv2.rmi.dto.MBaseResponse;
import com.renvavex.hydrogenv2.rmi.dto.ModelReponse;
import com.renvavex.hydrogenv2.rmi.dto.PlatForm4Reponse;
import com.renvavex.hydrogenv2.rmi.dto.TemplateReponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Posts form requests to the remote Hydrogen platforms (carbonthinking and carbonmodel) on behalf
 * of the logged-in user, whose session token goes in the {@value #TOKEN_HEADER} header, and reads
 * the JSON answer into the response class of the endpoint.
 *
 * <p>A post answers null when the server refuses the session (any status other than 200) or
 * sends no body; transport failures are thrown.
 */
public class HydrogenRmiClient {

	private static final Logger logger = LoggerFactory.getLogger(HydrogenRmiClient.class);

	public static final String TOKEN_HEADER = "hydrocarbon-token";

	/**
	 * Ten seconds to open the connection; a slower server makes executeMethod throw an
	 * IOException. The read limit below likewise ends a silent answer after sixty seconds.
	 */
	private static final int CONNECT_TIMEOUT_MS = 10_000;

	private static final int READ_TIMEOUT_MS = 60_000;

	public final PlatForm4Reponse postForPlatForm(NameValuePair[] params, String url, String token) throws IOException {
		return post(params, url, token, PlatForm4Reponse.class);
	}

	/**
	 * postForBaseResponse and postForResponse both parse into MBaseResponse in the same way.
	 */
	public final MBaseResponse postForBaseResponse(NameValuePair[] params, String url, String token) throws IOException {
		return post(params, url, token, MBaseResponse.class);
	}

	public final MBaseResponse postForResponse(NameValuePair[] params, String url, String token) throws IOException {
		return post(params, url, token, MBaseResponse.class);
	}

	public final ModelReponse postForModelResponse(NameValuePair[] params, String url, String token) throws IOException {
		return post(params, url, token, ModelReponse.class);
	}

	public final TemplateReponse postForTemplate(NameValuePair[] params, String url, String token) throws IOException {
		return post(params, url, token, TemplateReponse.class);
	}

	private <T> T post(NameValuePair[] params, String url, String token, Class<T> responseType) throws IOException {
		HttpClient client = new HttpClient();
		client.getHttpConnectionManager().getParams().setConnectionTimeout(CONNECT_TIMEOUT_MS);
		client.getHttpConnectionManager().getParams().setSoTimeout(READ_TIMEOUT_MS);
		PostMethod method = new PostMethod(url);
		try {
			// Sets the charset used to encode the form body, so non-ASCII parameter values are
			// sent as UTF-8.
			method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, StandardCharsets.UTF_8.name());
			// With a null token no header is sent, and the request carries no session.
			if (token != null) {
				method.setRequestHeader(TOKEN_HEADER, token);
			}
			if (params != null) {
				method.setRequestBody(params);
			}
			int status = client.executeMethod(method);
			// Any status other than 200, a 201 and a 404 alike, gives null after a warning, so
			// callers must check for null before they read the answer.
			if (status != HttpStatus.SC_OK) {
				logger.warn("POST {} answered HTTP {}", url, status);
				return null;
			}
			byte[] body = method.getResponseBody();
			if (body == null || body.length == 0) {
				return null;
			}
			// Fields missing from the JSON keep their defaults in the answer object, which is
			// false for the boolean flags.
			return JSON.parseObject(new String(body, StandardCharsets.UTF_8), responseType);
		} finally {
			// Runs on every path, whether the method returns or throws, so the connection is
			// always released.
			method.releaseConnection();
		}
	}
}
