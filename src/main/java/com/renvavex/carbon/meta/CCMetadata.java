/*
 * Holds one metadata row as a mutable serializable bean. It has a getter and setter per column and
 * no other logic, so every field stays null until set.
 */
package com.renvavex.carbon.meta;

import java.io.Serializable;
import java.util.Date;

/**
 * One stored block of a program's model metadata (a row of the metadata table): its type and
 * label say what it describes, the content holds it encoded, the order places it among the
 * blocks of the same kind.
 */
public class CCMetadata implements Serializable {

	/**
	 * A fixed serial version lets a serialized instance be read back by the class after compatible
	 * field changes, instead of failing on a recomputed id.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private Long programCode;
	private Long componentCode;
	private Date createTime;
	/**
	 * type and label are plain integer codes; nothing here checks their range or combination.
	 */
	private Integer type;
	private Integer label;
	/**
	 * The getter and setter hand out and keep the same array without copying, so changing the
	 * bytes from outside changes this bean's content.
	 */
	private byte[] content;
	private Integer order;
	private String description;
	private String version;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProgramCode() {
		return programCode;
	}

	public void setProgramCode(Long programCode) {
		this.programCode = programCode;
	}

	public Long getComponentCode() {
		return componentCode;
	}

	public void setComponentCode(Long componentCode) {
		this.componentCode = componentCode;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getLabel() {
		return label;
	}

	public void setLabel(Integer label) {
		this.label = label;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
