/*
 * Adds nothing to HttpClient but this constructor, so pooling and connection limits come wholly
 * from the manager passed in.
 */
package com.renvavex.hydrocarbon.rmi;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;

/**
 * HttpClient over a given connection manager, for {@link HttpClientExer}.
 */
public class SimpleHttpClient extends HttpClient {

	public SimpleHttpClient(HttpConnectionManager connectionManager) {
		super(connectionManager);
	}
}
