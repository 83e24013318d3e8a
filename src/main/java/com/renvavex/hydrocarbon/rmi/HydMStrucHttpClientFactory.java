/*
 * Hands out one HydMStrucHttpClient per ServerConfig from a single process-wide instance, caching
 * clients in a map keyed by the config's equals and hashCode. A cached client is first given the
 * caller's password through resetPassword. A new client is built and stored on first use.
 */
package com.renvavex.hydrocarbon.rmi;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Hyd请求连接客户端的工厂类
 * 
 * @See HydMStrucHttpClient
 * 
 */
public class HydMStrucHttpClientFactory {

	private static Logger logger = LoggerFactory
			.getLogger(HydMStrucHttpClientFactory.class);

	/**
	 * 单例实现
	 */
	public static HydMStrucHttpClientFactory instance = new HydMStrucHttpClientFactory();

	/**
	 * hyd请求客户端缓存池
	 */
	private Map<ServerConfig, HydMStrucHttpClient> clients = new HashMap();

	private HydMStrucHttpClientFactory() {
	}

	/**
	 * 获取连接客户端
	 * 
	 * @param serverConfig
	 * @return
	 */
	public HydMStrucHttpClient getHydHttpClient(ServerConfig serverConfig) {

		// Any exception from resetPassword, including a failed re-login, makes this return null
		// instead of the cached client.
		if (clients.containsKey(serverConfig)) {
			HydMStrucHttpClient client = clients.get(serverConfig);
			try {
				client.resetPassword(serverConfig.getPassword());
			} catch (Exception e) {
				logger.error("ServerConfig error.Server path is {}.",
						serverConfig.getPath());
				return null;
			}
			return client;
		} else {
			try {
				// If construction fails, the error is logged, null is returned and nothing is
				// cached.
				HydMStrucHttpClient client = new HydMStrucHttpClient(
						serverConfig);
				clients.put(serverConfig, client);
				return client;
			} catch (MalformedURLException e) {
				logger.error("ServerConfig error.Server path is {}.",
						serverConfig.getPath());
			}
		}
		return null;

	}
}
