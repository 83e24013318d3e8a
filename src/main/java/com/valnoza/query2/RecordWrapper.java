package com.valnoza.query2;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.query.result.node.SerializableLeaf;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.complexus.ComplexusFactory;

/** 
 * 				属性记录包装类
 * @ClassName: RecordWrapper 
 */

public class RecordWrapper {
	
	private AttributeRecord record;
	
	private MetadataFacade facade;

	/**
	 *构造函数
	 */
	public RecordWrapper() {
		
	}
	/**
	 * 				
	 * @param  	record
	 * @return		
	 */
	private static RecordWrapper wrap(RecordNode record){
		return new RecordWrapper(record);
	}
	/**
	 * 				
	 * @param  	record
	 * @return		
	 */
	public static RecordWrapper fromRecord(FGRecord record){
		// ComplexusFactory's wrapper must be an AttributeRecord, or the cast in the constructor
		// throws ClassCastException.
		return new RecordWrapper(ComplexusFactory.wrap(record));
	}
	/**
	 * 				
	 * @param  	record
	 * @return		
	 */
	private RecordWrapper(RecordNode record){
		// Each wrapper gets its own MetadataFacade for label lookups.
		this.facade=MetadataFacade.newFacade();
		this.record=(AttributeRecord)record;
	}
	public RecordNode getRecord() {
		return record;
	}
	/**
	 * 				设置当前记录名称
	 * @param 
	 * @return		void
	 */
	public void setRecordName(String name){
		this.record.removeModelRecords(name);
	}
	
	/**
	 * 				插入一个虚拟记录近来 并设置其值
	 * @param 
	 * @return		String
	 */
	public String addNamedValue(String fieldCode,Object value){
		// Every call adds a new child leaf named by the field's label, so repeated calls with one
		// fieldCode add separate children. The new child's record code is returned.
		String fieldName=facade.getItemLabelOrDefault(fieldCode);
		CompositeHandle leaf=new SerializableLeaf(fieldName);
		leaf.addItem(new SimpleValue(fieldCode, value));
		record.addRecord((RecordBase<Attribute2>)leaf);
		return leaf.getRecordCode();
		
	}
	/**
	 * 				插入一个虚拟记录近来 并设置其值
	 * @param 
	 * @return		String
	 */
	public String putAttribute(String fieldCode,String recordCode,Object value){
		String fieldName=facade.getItemLabelOrDefault(fieldCode);
		// An existing child with recordCode is reused. Otherwise a new leaf is added. The returned
		// value is the code of the record that received the attribute.
		CompositeHandle handle=(CompositeHandle)this.record.getRelatedRecord(recordCode);
		if(handle==null){
			handle=new SerializableLeaf(fieldName);
			this.record.addRecord((RecordBase<Attribute2>)handle);
		}
		handle.addItem(new SimpleValue(fieldCode, value));
		
		return handle.getRecordCode();
	}
	/**
	 * 				为当前记录添加属性值
	 * @param 
	 * @return		void
	 */
	public void addValue(String fieldCode,Object value){
		// The attribute goes on the wrapped record itself, not on a child.
		record.addAttribute(new SimpleValue(fieldCode, value));
	}
	
	public void addFilter(Attribute2 filter){
		record.addAttribute(filter);
	}
	
	public void addAttribute(FGAttribute attribute){
		record.addAttribute(attribute);
	}

}
