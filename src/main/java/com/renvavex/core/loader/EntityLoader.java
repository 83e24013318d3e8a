/*
 * Gives access to one built record entity of type E.
 */
package com.renvavex.core.loader;

import com.renvavex.carbon.entity.RecordEntity;

public interface EntityLoader<E extends RecordEntity> {
	
	E getEntity();
	
}
