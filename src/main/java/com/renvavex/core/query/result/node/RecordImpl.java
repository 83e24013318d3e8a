/*
 * Holds one record as a node container: a SerializableLeaf root carrying model and record codes,
 * the record's attributes, child records and a new-record flag. Constructors and deserialize both
 * go through initRecord, which replaces the root and sets the flag, so items must be added after
 * it. serialize writes a small JSON tree with a version, codes, flag, item values and child
 * strings, and deserialize reads the same keys back. The typed getters look an item up by code and
 * return null, zero or false when it is missing. getFileBody and getString treat items with an
 * item option in context as file columns.
 */
package com.renvavex.core.query.result.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.query.adapter.DirectRecordAdapter;
import com.renvavex.core.convert.ErrorFactory;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.attribute.BinaryValue;
import com.renvavex.core.attribute.DelegatingAttribute;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.serial.ValueSerializer;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;

/**
 * 属性集合对象
 *描述，一组字段属性，包含关联关系
 */
public class RecordImpl extends AbstractNodeContainer<Attribute2> implements AttributeRecord {

	private final static Logger logger=LoggerFactory.getLogger(RecordImpl.class);
	
	/**
	 * May be true, false or null. The (modelCode, recordCode) constructor stores null, and a null
	 * FGRecord leaves the default false.
	 */
	private Boolean newFlag = false;

	/**
	 * 构造器，初始化
	 * @param modelCode
	 */
	public RecordImpl(String modelCode) {
		// A new record receives a freshly generated UID for its model and is flagged as new.
		initRecord(modelCode,UidManager.getUID(modelCode),true);
	}

	/**
	 * 构造器，初始化
	 * @param record
	 */
	public RecordImpl(FGRecord record) {
		// With a null record neither initRecord nor addAttributes runs, so no root node is set
		// here.
		if (record!=null){
			initRecord(record.getModelCode(),record.getRecordCode(), record.isNew());
			addAttributes(record.getAttributes());
		}
	}

	private void initRecord(String modelCode, String recordCode, Boolean newFlag) {
		// Each call replaces the root node, so any items or children held by an earlier root are
		// no longer reachable through it.
		this.rootNode=new SerializableLeaf(modelCode,recordCode);
		this.newFlag = newFlag;

	}

	/**
	 * 构造器
	 */
	public RecordImpl() {
		super();
	}

	/**
	 * 构造器，初始化
	 */
	public RecordImpl(String modelCode, String recordCode) {
		super();
		initRecord(modelCode,recordCode,null);
	}

	/**
	 * 构造器
	 * @param modelCode
	 * @param recordCode
	 * @param newFlag
     */
	public RecordImpl(String modelCode, String recordCode,Boolean newFlag) {
		super();
		initRecord(modelCode,recordCode,newFlag);
	}

	/**
	 * 构造器，初始化
	 * @param node
	 * @param attributes
     */
	public RecordImpl(ItemListRecord<Attribute2> node,
					  Collection attributes) {
		super(node,attributes,(byte) 0);
	}

	/**
	 * 创建节点记录
	 * @param modelCode
	 * @param recordCode
	 * @return
     */
	@Override
	final protected ItemListRecord<Attribute2> createContainer(String modelCode, String recordCode) {
		
		if (recordCode==null){
			// A null record code is replaced by a UID generated for the model code.
			return new SerializableLeaf(modelCode,UidManager.getUID(modelCode));
		}else{
			return new SerializableLeaf(modelCode,recordCode);
		}
	}

	private static Attribute2 createKeyAttribute(String modelCode, String itemValue) {
		// The item is named by the model's primary-key column name and holds the given value.
		return new SimpleValue(ColumnNames.primaryKeyName(modelCode),itemValue);
	}
	

	/**
	 * Makes the same shallow copy as getAttributeRecord: a new leaf with the node's codes and the
	 * same attribute objects added in order, or null for a null node.
	 */
	private static com.renvavex.core.source.AttributeRecord putNode(RecordBase<Attribute2> node) {
		
		if (node==null){
			return null;
		}
		
		SerializableLeaf newNode=new SerializableLeaf(node.getModelCode(), node.getRecordCode());
		node.getItems().forEach((attr) -> newNode.addItem(attr));
		return newNode;
	}
	
	/*
	 * 得到关联记录的副本
	 */
	@Override
	final public  com.renvavex.core.source.AttributeRecord getAttributeRecord(String name) {
		
		// Builds a new SerializableLeaf with the related record's model and record codes and adds each
		// of its attributes; returns null when no related record has that name.
		RecordBase<Attribute2> node=getRelatedRecord(name);
		if (node==null){
			return null;
		}
		SerializableLeaf newNode=new SerializableLeaf(node.getModelCode(), node.getRecordCode());
		node.getItems().forEach((attr) -> newNode.addItem(attr));
		return newNode;
	}
	

	
	@Override
	public String serialize() {

	   JsonObjectBuilder builder=new JsonObjectBuilder();
	   
	   //version
	   builder.putValue("VS", Integer.valueOf(1));
	  
	   
	   //node info
	   builder.putValue("n",this.getModelCode());
	   builder.putValue("c",this.getRecordCode());
	   builder.putValue("new",this.newFlag);
	   
	   // item attribute
	   Collection<Attribute2> atts=this.getItems();
	   for(Attribute2 att:atts){
		   builder.addObjectToArray("v",ValueSerializer.valueToJson(att));
	   }
	   
	   //node
	   Collection<RecordBase<Attribute2>> subRecords=this.getChildren();
	   for(RecordBase subRecord:subRecords){
		   // Each child adds its own serialized string under l, so nesting follows the child tree.
		   builder.addObjectToArray("l",subRecord.serialize());
	   }

		String post=builder.toJsonString();
		if (logger.isDebugEnabled()) logger.debug("the json of {} is {}",this.getRecordCode(),post);
		return post;
	}
	
	@Override
	public void deserialize(JSONObject serialJson) {
		// The root is reset from n and c before any item is added; items already held before this
		// call do not carry over.
		this.initRecord(serialJson.getString("n"), serialJson.getString("c"), serialJson.getBoolean("new"));

		JSONObject item;
		//item
		JSONArray itemArray = serialJson.getJSONArray("v");
		// A missing v or l array means no items or no children, not an error.
		if (itemArray != null) {
			for (int i = 0; i < itemArray.size(); i++) {
				item = itemArray.getJSONObject(i);
				Attribute2 attribute=ValueSerializer.fromValueJson(item);
				this.addItem(attribute);
			}
		}

		//child
		JSONObject subItem;
		JSONArray subArray = serialJson.getJSONArray("l");
		if (subArray != null) {
			for (int i = 0; i < subArray.size(); i++) {
				subItem = subArray.getJSONObject(i);
				// Every child is restored as a SerializableLeaf, whatever type it had when serialized.
				SerializableLeaf record = new SerializableLeaf();
				record.deserialize(subItem);
				this.addRecord(record);
			}
		}

	}


	/**
	 * 得到对象
	 * @param className
	 * @param <T>
	 * @return
	 * @throws BeansException
	 *
	 */
	@Override
	public <T> T getBean(Class<T> className) throws BeansException{
		// The bean is built by a DirectRecordAdapter that wraps this record.
		DirectRecordAdapter adapter= new DirectRecordAdapter(this);

		T bean;

		bean= adapter.getAdapter(className);

		return bean;
	}

	private Attribute2 createDefaultItem(){
		// Builds the same error attribute as createDefaultAttribute, using the fixed code and this
		// record's code.
		return ErrorFactory.createError("abp0001",this.getRecordCode());
	}
	

	@Override
	final public Object getValue(String code, AttributeValueType dataType) {
		Attribute2 attribute= getItem(code);
		// A missing item yields null before any type conversion is tried.
		if (attribute==null) return null;
		return attribute.getTypedValue(dataType);
	}


	@Override
	public Collection<FGAttribute> getAttributes() {
		return Collections.unmodifiableCollection(this.getItems());
	}

	@Override
	public String getString(String itemCode_) {
		FGAttribute attr=null;
		// For a code with an item option, the value under its file-key column name is tried first.
		// The plain item is the fallback when that column is absent or the code has no option.
		if (context.hasItemOption(itemCode_)) {
			String fileKey = ColumnNames.fileKeyName(itemCode_);
			attr = (FGAttribute) this.getItem(fileKey);
		}
		if (attr==null) {
			attr=(FGAttribute) this.getItem(itemCode_);
		}
		if (attr==null) return null;
		return attr.getString();
	}

	@Override
	 public Integer getInteger(final String itemCode) {

		FGAttribute attr=(FGAttribute)this.getItem(itemCode);

		if (attr==null){
			return null;
		}
		return attr.getInteger();
	}

	@Override
	 public Long getLong(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return null;
		}
		return attr.getLong();
	}

	@Override
	 public Float getFloat(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return null;
		}
		return attr.getFloat();
	}

	@Override
	 public Double getDouble(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return null;
		}
		return attr.getDouble();
	}

	@Override
	public Boolean getBoolean(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return null;
		}
		return attr.getBoolean();
	}

	@Override
	 public BigInteger getBigInteger(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return null;
		}
		return attr.getBigInteger();
	}

	@Override
	 public BigDecimal getBigDecimal(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return null;
		}
		return attr.getBigDecimal();
	}

	@Override
	public int getIntValue(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			// The primitive getters return 0, 0l, 0f, 0d or false for a missing item, so a missing
			// item cannot be told apart from a stored zero or false.
			return 0;
		}
		return attr.getIntValue();
	}

	@Override
	public long getLongValue(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return 0l;
		}
		return attr.getLongValue();
	}

	@Override
	public float getFloatValue(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return 0f;
		}
		return attr.getFloatValue();
	}

	@Override
	public double getDoubleValue(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return 0d;
		}
		return attr.getDoubleValue();
	}

	@Override
	public boolean getBooleanValue(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return false;
		}
		return attr.getBooleanValue();
	}

	@Override
	public Date getDate(final String itemCode) {

		FGAttribute attr=(FGAttribute) this.getItem(itemCode);

		if (attr==null){
			return null;
		}
		return attr.getDate();
	}

	@Override
	public Boolean isNew() {
		// May return null when the flag was never set to true or false, so unboxing it without a
		// check can throw.
		return getNewFlag();
	}

	private Boolean getNewFlag() {
		return newFlag;
	}

	/**
	 * 设置新增状态
	 * @param flag
     */
	@Override
	final public void setFlag(Boolean flag) {
		this.newFlag = flag;
	}

	@Override
	public byte[] getFileBody(String key) {

		// Only codes with an item option in context have file bodies; every other code returns
		// null at once.
		if (!context.hasItemOption(key)) return null;
		FGAttribute attr=(FGAttribute) this.getItem(key);
		if (attr==null) return null;
		byte[] item=null;
		// A delegating attribute gives its BOLBS typed value, and a binary value gives its bytes.
		// Any other attribute's string is used as a file code for a query on the RecordBytesDSImpl
		// bean, keyed by this record's model code.
		if (attr instanceof  DelegatingAttribute){
			item=(byte[]) ((DelegatingAttribute)attr).getTypedValue(AttributeValueType.BOLBS);
		}else if(attr instanceof BinaryValue){
			item=((BinaryValue) attr).getBytes();
		}else{
			String fileCode=this.getString(key);
			if (fileCode==null) return null;
			ConfigStore ds=(ConfigStore) SpringContextUtil.getBean("RecordBytesDSImpl");
			BinaryData data=ds.query(getModelCode(),fileCode);
			if (data!=null){
				item=data.getData();
			}
		}
		return item;
	}

	@Override
	final protected Attribute2 createAttribute(String code, String value) {
		// The code argument is passed where primaryKeyName takes a model code, so the item is
		// named by that code's primary-key column.
		return new SimpleValue(ColumnNames.primaryKeyName(code), value);
	}

	@Override
	final protected Attribute2 createDefaultAttribute() {
		return ErrorFactory.createError("abp0001",this.getRecordCode());
	}

	@Override
	public FGAttribute getAttribute(String code) {
		return (FGAttribute) getItem(code);
	}
}
