/*
 * Adds a settable default structure id to the code and name held by ModelItemVO.
 */
package com.renvavex.carboncore.vo.meta;

public class ModelVO extends ModelItemVO {
	
	private Long defaultStrucId;
	
	public ModelVO(String code, String name,Long defaultStrucId) {
		super(code, name);
		this.defaultStrucId=defaultStrucId;
	}

	public Long getDefaultStrucId() {
		return defaultStrucId;
	}

	public void setDefaultStrucId(Long defaultStrucId) {
		this.defaultStrucId = defaultStrucId;
	}
}
