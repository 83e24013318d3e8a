/*
 * A binary criterion whose left and right sides can also be set as AND composite groups.
 */
package com.renvavex.core.criteria4;

public interface MutableBinaryCriteria<T> extends BinaryCriteria<T> {
	
	public void setLeftGroup(AndCompositeGroup left);

	public void setRightGroup(AndCompositeGroup right);

}
