package com.renvavex.hydrocarbon.bond.relation2;

import java.util.Set;

/**
 * Only version, depth, tags and keyword have public setters, and every getter is private.
 */
public final class SearchOptions {


	/**
	 * @return the version
	 */
	private Long getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public final void setVersion(Long version) {
		this.version = version;
	}

	/**
	 * @return the depth
	 */
	private Integer getDepth() {
		return depth;
	}

	/**
	 * @param depth the depth to set
	 */
	public final void setDepth(Integer depth) {
		this.depth = depth;
	}

	/**
	 * @return the tags
	 */
	private Set<String> getTags() {
		return tags;
	}

	/**
	 * @param tags the tags to set
	 */
	public final void setTags(Set<String> tags) {
		// Keeps the caller's set itself, not a copy.
		this.tags = tags;
	}

	/**
	 * @return the keyword
	 */
	private String getKeyword() {
		return keyword;
	}

	/**
	 * @param keyword the keyword to set
	 */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	private Long version;

	private Integer depth;

	private Set<String> tags;

	private String keyword;



}
