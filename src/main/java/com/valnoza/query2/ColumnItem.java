package com.valnoza.query2;

import com.renvavex.carboncore.metadata.IndexType;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: ColumnItem 
*/

public class ColumnItem{
	
	private Long targetId;
	
	private String label;
	
	private IndexType settings;
	
	private List<String> values;

	/**
	 *构造函数
	 */
	public ColumnItem() {
		
	}

	/**
	 * @param targetId
	 * @param label
	 * @param settings
	 */
	public ColumnItem(Long targetId, String label, IndexType settings) {
		super();
		// Only this constructor creates the list. After the no-arg constructor, addValue throws.
		this.values=new ArrayList<String>();
		this.targetId = targetId;
		this.label = label;
		this.settings = settings;
	}

	/**添加实际值
	 * 				
	 * @param value
	 * @return		void
	 */
	public void addValue(String value){
		// Null values are skipped, so values can hold fewer entries than there were calls.
		if(value!=null){
			this.values.add(value);
		}
	}
	/**
	 *
	 * @param 
	 * @return		Long
	 */
	public Long getTargetId() {
		return targetId;
	}

	/**
	 *
	 * @param 
	 * @return		IndexType
	 */
	public IndexType getSettings() {
		return settings;
	}

	/**
*
* @param 
* @return		String
*/
	public String getLabel() {
		return label;
	}

	/**
*
* @param set by label
* @return		void
*/
	public void setLabel(String label) {
		this.label = label;
	}

	/**
*
* @param set by settings
* @return		void
*/
	public void setSettings(IndexType settings) {
		this.settings = settings;
	}

	/**
*
* @param 
* @return		List<String>
*/
	public List<String> getValues() {
		// Returns the live list, so changes made by the caller show up in this item.
		return values;
	}
	
}
