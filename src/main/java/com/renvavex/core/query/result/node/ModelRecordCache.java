/*
 * Caches the change items of one model, split by whether each item's record code has a tip that
 * the metadata facade reports as a multi-enum type. Plain items are kept by record code.
 * Multi-enum items are kept by the record's model code as an alias, collected under their record
 * code in groups, and indexed by a (record code, type name) pair. merge folds in another cache for
 * the same model by sending unseen items back through addAttribute, and toSerialString encodes the
 * plain items, groups and aliases through TreeJsonCodec.
 */
package com.renvavex.core.query.result.node;

import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.codec.TreeJsonCodec;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.u.change.ChangeRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RecordSet的缓存
 */
public class ModelRecordCache {
	
	private static final Logger logger=LoggerFactory.getLogger(ModelRecordCache.class);
	
	/**
	 * Never null once constructed, because the constructor throws first; merge compares it to
	 * decide whether two caches may be combined.
	 */
	private String modelCode;
	
	/**
	 * Each cache gets its own facade, which supplies the item tips and the multi-enum check used
	 * to classify items.
	 */
	private MetadataFacade paramManager=MetadataFacade.newFacade();
	
	private Map<String, ChangeItem> attributesByCode;
	
	private Map<String, ChangeItem> attributesByName;
	
	private Map<CompositeKey, ChangeItem> attributesByKey;
	
	/**
	 * Maps a record code to the aliases of the multi-enum items filed under it; getGroupCodes and
	 * getGroupKeys read it directly.
	 */
	private Map<String,Collection<String>> groups;
	

	
	/**
	 * The maps are created before the null check, so the constructor throws a RuntimeException on
	 * a null model code and never returns a half-built cache.
	 */
	public ModelRecordCache(String modelCode){
		
		this.attributesByCode=new HashMap<>();
		this.attributesByName=new HashMap<>();
		this.attributesByKey=new HashMap<>();
		this.groups=new HashMap<>();
	
		if (modelCode==null) throw new RuntimeException(this.getClass().getName()+"初始化参数为NULL");
		this.modelCode=modelCode;
	}
	

	final public String getModelCode() {
		return modelCode;
	}
	
	/**
	 * Returns the live collection held in groups, or null for a key that was never grouped.
	 */
	final public Collection<String> getGroupCodes(String groupKey){
		return groups.get(groupKey);
	}
	
	@SuppressWarnings("unused")
	private Collection<ChangeItem> collectGroup(String groupKey){
		
		// Each code in the group is resolved through the alias map in iteration order, and an
		// alias with no stored item adds null to the result.
		Collection<String> itemCodes=getGroupCodes(groupKey);
		
		final List<ChangeItem> attributes=new ArrayList<>();
		
		itemCodes.forEach((code)->{
		
			ChangeItem attr=getAliasAttribute(code);
			attributes.add(attr);
		});
		
		return attributes;
	}
	
	final public ChangeItem getAliasAttribute(String alias){
		return attributesByName.get(alias);
	}

	final public ChangeItem getAttribute(String code){
		return attributesByCode.get(code);
	}

	final public ChangeItem getAttributeByPair(String code,String name){
		
		// Nulls are turned away here because the CompositeKey constructor throws on them. The
		// first part matches without regard to case, so ("COLOR","red") finds an item stored under
		// ("color","red").
		if (code==null||name==null) return null;
		return attributesByKey.get(this.new CompositeKey(code,name));
	}
	
	final public void addAttribute(ChangeItem item){
		
		if (item==null) return;

		ChangeRecord record=item.getRecord();

		String name=record.getRecordCode();

		String code=record.getRecordCode();

		String tip=paramManager.getItemTip(code);
		
		// A missing tip counts as not multi-enum, so the item goes to the plain map keyed by record
		// code.
		boolean aliasFlag=(tip==null)?false:paramManager.isMultiEnumType(tip);
		
		if (aliasFlag) {
			
			// Multi-enum items are keyed by the record's model code as alias, listed under the record
			// code in groups, and also indexed by (record code, multi-enum type name) when that
			// item exists. A later item with the same key replaces the earlier one.
			String alias=record.getModelCode();

			attributesByName.put(alias,item);
			
			Collection<String> codes=MapUtil.nullAddedHashSetGet(groups, name);

			codes.add(alias);
			
			String groupMultiEnumKey=resolveKey(record);
			
			if (groupMultiEnumKey!=null){
				
				CompositeKey key=this.new CompositeKey(name,groupMultiEnumKey);
				
				attributesByKey.put(key,item);
			}
			
		}else{
			
			attributesByCode.put(name, item);
		}
		
	}
	
	/**
	 * Looks up the record code's tip again, turns it into a column name with multiEnumName, and
	 * returns the type name of the record's item with that name, or null when the record has no
	 * such item.
	 */
	private String resolveKey(ChangeRecord record){
		
		String multiKey=ColumnNames.multiEnumName(paramManager.getItemTip(record.getRecordCode()));
		
		Attribute2 attribute=record.getItem(multiKey);
		
		if (attribute!=null){
			
			return attribute.getTypeName();
		}
		return null;
	}
	
	
	@SuppressWarnings("unused")
	private boolean isValidCode(String code){

		String tip=paramManager.getItemTip(code);

		if (tip==null) return false;
		
		return paramManager.isMultiEnumType(tip);
	}
	

	
	final public Collection<String> getPlainCodes(){
		// A HashMap key set is a view, so later additions appear in it and removals through it
		// change the cache.
		return attributesByCode.keySet();
	}
	
	final public Collection<String> getGroupKeys(){
		return groups.keySet();
	}
	
	final public Collection<ChangeItem> getAllAttributes(){
		
		// Multi-enum items come first, then plain ones; the list is new on each call.
		Collection<ChangeItem>  attributes=new ArrayList<>();
		attributes.addAll(attributesByName.values());
		attributes.addAll(attributesByCode.values());
		return attributes;
	}
	
	final public String toSerialString(){
		// The composite-key index is not passed to the encoder.
		return TreeJsonCodec.encodeLeafRowSets(modelCode, attributesByCode.values(), groups, attributesByName);
	}
	
	/**
	 * 合并同一个例表中的对象（要求list表名相同）
	 * @param other
	 * @return
	 */
	final public ModelRecordCache merge(ModelRecordCache other){
		
		
		// A null cache or one for another model leaves this cache unchanged, and this is returned
		// either way. Aliases are merged first, then plain codes.
		if (other==null||!(this.modelCode.equals(other.modelCode))) return this;
		
		mergeMaps(this.attributesByName,other.attributesByName);
		
		mergeMaps(this.attributesByCode,other.attributesByCode);
		
		return this;
	}
	
	/**
	 * Keys are matched by string only. A key missing here goes through addAttribute, which
	 * classifies the item again by its tip and also updates groups and the composite index. A key
	 * already present keeps its own item and makes the other item its parent.
	 */
	private void mergeMaps(Map<String,ChangeItem> ownItems,Map<String,ChangeItem> otherItems){
		
		otherItems.forEach((key,item)->{
			
			ChangeItem ownItem=ownItems.get(key);
			
			if (ownItem==null){
				
				addAttribute(item);
			}else{
				
				ownItem.setParent(item);
			}
		});
		
	}
	
	/**
	 * 联合键
	 * @ClassName: CompositeKey
	 * @Description: 联合键
	 */
	public class CompositeKey{
		
		private String first;
		
		private String second;
		
		private int hashCache;
		
		public CompositeKey(String first, String second) {
			if (first==null||second==null) throw new RuntimeException(CompositeKey.class.getName()+"初始化参数为NULL");
			this.first = first;
			this.second = second;
		}


		@Override
		public int hashCode() {

			// The hash of "first_second" is cached in hashCache, with 0 meaning not yet computed; a pair
			// whose hash really is 0 is recomputed on every call.
			if (hashCache!=0) return hashCache;

			if (first==null) return 0;

			StringBuilder builder=new StringBuilder();
			
			// The first part is lower-cased with the root locale so that keys differing only in
			// case hash alike. For example, ("Color","Red") and ("COLOR","Red") both hash the
			// string "color_Red".
			builder.append(first.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT));
			
			builder.append("_");
			
			builder.append(second);

			hashCache=builder.toString().hashCode();
			
			// The string is built again only when debug logging is enabled.
			if (logger.isDebugEnabled()) logger.debug(builder.toString()+":"+hashCache);
			
			return hashCache;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			
			if (first==null) return false;
			
			if (obj==null) return false;
			
			if (this==obj) return true;
			
			if(!(obj instanceof CompositeKey)) return false;
			
			CompositeKey tmp=(CompositeKey)obj;

            return first.equalsIgnoreCase(tmp.first)&&second.equals(tmp.second);
        }
		
		
		
		
	}

}
