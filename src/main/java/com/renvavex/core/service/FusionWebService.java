/*
 * Web service contract: reports whether a user is enabled and updates a model's database
 * connection.
 */
package com.renvavex.core.service;

import com.renvavex.carbon.meta.DBConnectionInfo;

import javax.jws.WebService;

@WebService
public interface FusionWebService {

	public boolean isEnabled(Long userId);

	public boolean updateConnection(Long modelId, DBConnectionInfo connectionInfo);

}
