/*
 * Pairs a copied VersionInfo with a numeric id and points it at the "_f3" table for the model
 * instead of the parent's "_f2" one.
 */
package com.renvavex.core.dao.history;

/**
 * IdentifiedVersion
 */
public final class IdentifiedVersion extends VersionInfo {

	private Long id;

	public IdentifiedVersion(Long id, VersionInfo versionInfo) {
		super(versionInfo.getModelCode(), versionInfo.getTypeName(), versionInfo.getOwner(),
				versionInfo.getKind(), versionInfo.getLabel());
		
		this.id = id;
		// The parent constructor takes no time, so it is copied here as a separate step.
		this.setTime(versionInfo.getTime());
	}

	/**
	 * @return the id
	 */
	public final Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	private void setId(Long id) {
		this.id = id;
	}
	
	@Override
	public final String getTableName() {
		// For model code "abc" this yields "t_abc_f3".
		return new StringBuilder().append("t_").append(getModelCode())
				.append("_f3").toString();
	}
}
