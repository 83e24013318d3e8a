/*
 * The read side of a sort: a direction and the field name to sort on.
 */
package com.renvavex.hydrocarbon.bond.relation2;

import com.renvavex.carbon.enun.SortDirection;

public interface SortSpec extends Cloneable{

	public SortDirection getDirection();

	public String getFieldName();


}
