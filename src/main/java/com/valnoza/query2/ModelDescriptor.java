package com.valnoza.query2;

import com.renvavex.carboncore.model.ModelType;

/**
 * Every code except linkType, instruction and ename is lowercased when it is set.
 */
public class ModelDescriptor {
	
	private String code;
	
	private String name;

	private ModelType modelType;
	
	private String parent;
	
	private String belongModel;
	
	private String linkType;

	private String instruction;

	private String ename;
	
	/**
	 *构造函数
	 */
	public ModelDescriptor() {
	
	}
	/**
	 * @param  code
	 * @param  name
	 * @param  modelType
	 * @param  parent
	 * @param  belongModel
	 * @param  linkType
	 * @param  instruction
	 * @param  ename
	 * @return		
	 */
	public ModelDescriptor(String code, String name, ModelType modelType, String parent, String belongModel,
			String linkType,String instruction,String ename) {
		super();
		setCode(code);
		setName(name);
		setModelType(modelType);
		setParent(parent);
		setBelongModel(belongModel);
		setLinkType(linkType);
		setInstruction(instruction);
		setEname(ename);
	}
	
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getEname() {
		return ename;
	}
	/**
	 *
	 * @param set by ename
	 * @return		void
	 */
	public void setEname(String ename) {
		this.ename = ename;
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getCode() {
		return code;
	}
	/**
	 *
	 * @param set by code
	 * @return		void
	 */
	public void setCode(String code) {
		// A null code stays null. Otherwise "Item_A" is stored as "item_a".
		if(code==null){
			this.code=null;
		}else{
			this.code = code.toLowerCase();
		}
		
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getName() {
		return name;
	}
	/**
	 *
	 * @param set by name
	 * @return		void
	 */
	public void setName(String name) {
		// No null check, so a null name throws NullPointerException.
		this.name = name.toLowerCase();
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
	public String getParent() {
		return parent;
	}
	/**
	 *
	 * @param set by parent
	 * @return		void
	 */
	public void setParent(String parent) {
		if(parent!=null){
			this.parent = parent.toLowerCase();
		}else {
			this.parent=null;
		}
		
	}
	
	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getBelongModel() {
		return belongModel;
	}
	/**
	 *
	 * @param set by belongModel
	 * @return		void
	 */
	public void setBelongModel(String belongModel) {
		// A blank or whitespace-only belongModel is stored as null. Other values are lowercased but
		// not trimmed, so " Name" becomes " name".
		if(belongModel==null||belongModel.trim().equals("")){
			this.belongModel=null;
		}else{
			this.belongModel = belongModel.toLowerCase();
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
	public String getInstruction() {
		return instruction;
	}
	/**
	 *
	 * @param set by instruction
	 * @return		void
	 */
	public void setInstruction(String instruction) {
		this.instruction = instruction;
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
