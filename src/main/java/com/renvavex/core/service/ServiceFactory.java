/*
 * Provides a private method that returns a new RelationServiceImpl as a ConstantProvider.
 */
package com.renvavex.core.service;

import com.renvavex.core.service.relation.RelationServiceImpl;

public final class ServiceFactory {

	private static ConstantProvider createConstantSource() {
		return new RelationServiceImpl();
	}

}
