package com.valnoza.query2;

import com.renvavex.carboncore.model.ModelType;

/**
 * Every code except linkType and extraCode is lowercased when it is set.
 */
public class ModelDescriptor {
	
	private String hostCode;
	
	private String guestCode;

	private ModelType modelType;
	
	private String relationCode;
	
	private String sortField;
	
	private String linkType;

	private String extraCode;

	private String extraInfo;
	
	/**
	 *构造函数
	 */
	public ModelDescriptor() {
	
	}
	/**
	 * @param  hostCode
	 * @param  guestCode
	 * @param  modelType
	 * @param  relationCode
	 * @param  sortField
	 * @param  linkType
	 * @param  extraCode
	 * @param  extraInfo
	 * @return		
	 */
	public ModelDescriptor(String hostCode, String guestCode, ModelType modelType, String relationCode, String sortField,
			String linkType,String extraCode,String extraInfo) {
		super();
		setHostCode(hostCode);
		setGuestCode(guestCode);
		setModelType(modelType);
		setRelationCode(relationCode);
		setSortField(sortField);
		setLinkType(linkType);
		setExtraCode(extraCode);
		setExtraInfo(extraInfo);
	}
	
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getExtraInfo() {
		return extraInfo;
	}
	/**
	 *
	 * @param set by extraInfo
	 * @return		void
	 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getHostCode() {
		return hostCode;
	}
	/**
	 *
	 * @param set by hostCode
	 * @return		void
	 */
	public void setHostCode(String hostCode) {
		// A null hostCode stays null. Otherwise "Host_A" is stored as "host_a".
		if(hostCode==null){
			this.hostCode=null;
		}else{
			this.hostCode = hostCode.toLowerCase();
		}
		
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getGuestCode() {
		return guestCode;
	}
	/**
	 *
	 * @param set by guestCode
	 * @return		void
	 */
	public void setGuestCode(String guestCode) {
		// No null check, so a null guestCode throws NullPointerException.
		this.guestCode = guestCode.toLowerCase();
	}
	/**
	 *
	 * @param 
	 * @return		ModelType
	 */
	public ModelType getModelType() {
		return modelType;
	}
	/**
	 *
	 * @param set by modelType
	 * @return		void
	 */
	public void setModelType(ModelType modelType) {
		this.modelType = modelType;
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getRelationCode() {
		return relationCode;
	}
	/**
	 *
	 * @param set by relationCode
	 * @return		void
	 */
	public void setRelationCode(String relationCode) {
		if(relationCode!=null){
			this.relationCode = relationCode.toLowerCase();
		}else {
			this.relationCode=null;
		}
		
	}
	
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getSortField() {
		return sortField;
	}
	/**
	 *
	 * @param set by sortField
	 * @return		void
	 */
	public void setSortField(String sortField) {
		// A blank or whitespace-only sortField is stored as null. Other values are lowercased but
		// not trimmed, so " Name" becomes " name".
		if(sortField==null||sortField.trim().equals("")){
			this.sortField=null;
		}else{
			this.sortField = sortField.toLowerCase();
		}
		
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getLinkType() {
		return linkType;
	}
	/**
	 *
	 * @param set by linkType
	 * @return		void
	 */
	public void setLinkType(String linkType) {
		// Stored as given, case kept.
		this.linkType = linkType;
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getExtraCode() {
		return extraCode;
	}
	/**
	 *
	 * @param set by extraCode
	 * @return		void
	 */
	public void setExtraCode(String extraCode) {
		this.extraCode = extraCode;
	}
	
	/**
	 * True only for the six listed types. A null modelType gives false.
	 */
	public boolean isModelLike(){
		boolean isModel=true;
		if(this.modelType!=ModelType.MODEL
				&&this.modelType!=ModelType.STAT_MODEL
				&&this.modelType!=ModelType.SQL_MODEL
				&&this.modelType!=ModelType.QUERY_MODEL
				&&this.modelType!=ModelType.SERVICE_MODEL
				&&this.modelType!=ModelType.DOCUMENT_MODEL){
			isModel=false;
		}
		return isModel;
	}
}
