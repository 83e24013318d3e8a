package com.renvavex.core.dao.history;

import java.util.Date;

/**
 * VersionInfo
 */
public class VersionInfo {
	
	private Integer sequence;

	private String modelCode;
	
	private String typeName;

	private String kind;

	private String label;
	
	private Date time;
	
	private String owner;

	public VersionInfo() {
		super();
	}

	/**
	 * The parameter order is modelCode, typeName, owner, kind, label, which differs from the field
	 * order. Sequence and time stay unset, and time is set through setTime.
	 */
	public VersionInfo(String modelCode, String typeName, String owner, String kind, String label) {
		super();
		this.modelCode = modelCode;
		this.typeName = typeName;
		this.owner = owner;
		this.kind = kind;
		this.label = label;
	}

	/**
	 * @return the sequence
	 */
	private Integer getSequence() {
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	private void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * @return the typeName
	 */
	public final String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName the typeName to set
	 */
	private void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return the kind
	 */
	public final String getKind() {
		return kind;
	}

	/**
	 * @param kind the kind to set
	 */
	private void setKind(String kind) {
		this.kind = kind;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	private void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the time
	 */
	public final Date getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public final void setTime(Date time) {
		this.time = time;
	}

	/**
	 * @return the modelCode
	 */
	public final String getModelCode() {
		return modelCode;
	}

	/**
	 * @param modelCode the modelCode to set
	 */
	private void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}
	
	public String getTableName() {
		// The name is built from modelCode. For example, "order" gives "t_order_f2", and a null
		// modelCode gives "t_null_f2". IdentifiedVersion overrides this with the "_f3" suffix.
		return new StringBuilder().append("t_").append(modelCode)
				.append("_f2").toString();
	}

	/**
	 * @return the owner
	 */
	public final String getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	private void setOwner(String owner) {
		this.owner = owner;
	}
}
