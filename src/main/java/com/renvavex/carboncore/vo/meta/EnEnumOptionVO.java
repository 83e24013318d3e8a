/*
 * Plain value object for one enum option, built either empty and filled through setters or all at
 * once through the five-argument constructor.
 */
package com.renvavex.carboncore.vo.meta;

/**
 * One option of an enum (dictionary) option group: its id, the group it belongs to, its title,
 * style class and display order.
 */
public class EnEnumOptionVO {

	private Long id;

	private Long groupId;

	private String title;

	private String css;

	/**
	 * Boxed, so it may be null; sorting by it with Long.compareTo throws on a null order.
	 */
	private Long order;

	public EnEnumOptionVO() {
	}

	/**
	 * Argument order matches field order: id, groupId, title, css, order.
	 */
	public EnEnumOptionVO(Long id, Long groupId, String title, String css, Long order) {
		this.id = id;
		this.groupId = groupId;
		this.title = title;
		this.css = css;
		this.order = order;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public Long getOrder() {
		return order;
	}

	public void setOrder(Long order) {
		this.order = order;
	}
}
