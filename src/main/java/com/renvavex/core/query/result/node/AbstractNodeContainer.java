/*
 * Groups child records under a root record. The root holds the container's own attributes and
 * answers its model code, record code and item list, while children are indexed by record code
 * and, separately, by model code. Every child added through putNode gets this container as its
 * parent via addFromSource, so asTree on a leaf child leads back here. Subclasses supply the root
 * for the copying constructor, the key attribute and the "abp0001" attribute. Model-code lookups
 * lower-case their argument, matching the lower-cased codes AbstractLeaf stores.
 */
package com.renvavex.core.query.result.node;

import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.sql.record.loader.ItemCopier;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.RecordGroup;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.RecordTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <p>抽象的记录树的容器实现：</p>
 * <ul>
 *   <li>根节点rootNode保存本节点的属性集合；</li>
 *   <li>子节点按照唯一Code保存，同时按ModelCode索引子节点的Code；</li>
 *   <li>添加子节点时，会将本容器添加到子节点的关系记录中。</li>
 * </ul>
 *
 * @param <T> 属性的类型
 */
public abstract class AbstractNodeContainer<T extends BaseAttribute> implements ItemListRecord<T>, RecordGroup<T>{

	private static Logger LOG = LoggerFactory.getLogger(AbstractNodeContainer.class);
	protected MetadataFacade context = MetadataFacade.newFacade(); // TODO 初始化该对象是什么作用？

	/**
	 * 根节点，保存本节点的属性集合
	 */
	protected ItemListRecord<T> rootNode;

	/**
	 * key是节点唯一对应的Code，一个Code对应一个节点
	 */
	protected Map<String, RecordBase<T>> childrenByCode = new HashMap<>();
	/**
	 * key是ModelCode，value是该Model下子节点的Code集合
	 */
	private Map<String, Collection<String>> codesByModel = new HashMap<>();

	protected AbstractNodeContainer() {}

	/**
	 * Adopts the given object itself as the root, so later addItem calls on this container change
	 * that object.
	 */
	public AbstractNodeContainer(ItemListRecord<T> rootNode, Collection<? extends ItemListRecord<T>> items) {
		// 校验根节点不为null
		rootNode.getModelCode();
		this.rootNode = rootNode;
		// 添加当前内部的节点
		addChildren(items);
	}

	private void addChildren(Collection<? extends ItemListRecord<T>> items) {
		if (items != null) {
			items.forEach(it -> putNode(it));
		}
	}

	/**
	 * The byte parameter only selects this overload. The root is a new one from createContainer
	 * with the source's codes, filled item by item through its own addItem. Items are shared with
	 * the source, but later additions go only to the new root, and the new root's addItem rules
	 * (such as AbstractLeaf dropping keyed attributes) decide what is kept.
	 */
	public AbstractNodeContainer(ItemListRecord<T> source, Collection<? extends ItemListRecord<T>> items, byte dumb) {
		// 校验源节点不为null
		source.getModelCode();
		this.rootNode = createContainer(source.getModelCode(), source.getRecordCode());
		source.getItems().forEach(it -> rootNode.addItem(it));
		addChildren(items);
	}

	/**
	 * Null nodes are ignored, and a node whose code is already present replaces the earlier one in
	 * childrenByCode. Because this calls addFromSource on the child, adding a container as a child
	 * throws UnsupportedOperationException.
	 */
	private void putNode(RecordBase<T> node) {
		if (node == null) return;
		childrenByCode.put(node.getRecordCode(), node);
		if (node instanceof ItemListRecord) {
			((ItemListRecord<T>)node).addFromSource(this);
		}
		MapUtil.nullAddedHashSetGet(this.codesByModel, node.getModelCode()).add(node.getRecordCode());
	}

	@Override
	public void addRecord(RecordBase<T> record) {
		this.putNode(record);
	};

	@Override
	public final void addItem(T item) {
		if (item == null) return;
		rootNode.addItem(item);
	}

	protected abstract ItemListRecord<T> createContainer(String modelCode, String recordCode);

	protected abstract T createAttribute(String modelCode, String recordCode);

	/**
	 * When a child with the same record code exists, ItemCopier.copyAll runs with that child and
	 * the given record, and the existing child object is registered again; otherwise the given
	 * record is added as a new child.
	 */
	@Override
	public final void removeRecord(RecordBase<T> waste) {
		if (waste == null) return;
		ItemListRecord<T> origin;
		if ((origin = (ItemListRecord<T>) this.getRelatedRecord(waste.getRecordCode())) == null) {
			// FIXME 此处的存在意义?
			this.addRecord(waste);
		} else {
			ItemCopier.copyAll(origin, waste);
			this.addRecord(origin);
		}
	}

	@Override
	public final Collection<String> getRelationCodes(String modelCode) {
		if (modelCode == null) return null;
		// ModelCode统一按小写查找
		return codesByModel.get(modelCode.toLowerCase());
	}

	@Override
	public final RecordBase<T> getRelatedRecord(String relationCode) {
		return this.childrenByCode.get(relationCode);
	}

	@Override
	public RecordBase<T> detachRecord(String recordCode) {
		if (recordCode == null) {
			return null;
		}
		// Removed from both indexes, so getRelationCodes and getRelatedRecords stop reporting this
		// code.
		RecordBase<T> target = childrenByCode.remove(recordCode);
		if (target == null) {
		    return null;
		}
		MapUtil.nullAddedHashSetGet(codesByModel, target.getModelCode()).remove(target.getRecordCode());
		return target;
	}

	private void indexNode(RecordBase<T> node) {
		this.childrenByCode.put(node.getRecordCode(), node);
		if (node instanceof ItemListRecord) {
			((ItemListRecord<T>)node).addFromSource(this);
		}
		MapUtil.nullAddedHashSetGet(this.codesByModel, node.getModelCode())
				.add(node.getRecordCode());
	}

	/**
	 * A container never reports a parent tree; only leaves keep one, set through addFromSource.
	 */
	@Override
	public final RecordTree<T> asTree() {
		return null;
	}

	@Override
	public String getModelCode() {
		return rootNode.getModelCode();
	}

	@Override
	public String getRecordCode() {
		return rootNode.getRecordCode();
	}
	/**
	 * Names are lower-cased before lookup, so root items are found here only when they are stored
	 * under lower-case names. "abp0001" is never read from the root; createDefaultAttribute builds
	 * it fresh from the current record code on every call.
	 */
	@Override
	public final T getItem(String name) {
		if (name == null) return null;
		name = name.toLowerCase();
		if ("abp0001".equals(name)) {
			return this.createDefaultAttribute();
		} else {
			return rootNode.getItem(name);
		}
	}

	protected abstract T createDefaultAttribute();

	@Override
	public String toJson() {
		// Each LEAFS element is whatever the child's own toJson returns, and children come out in
		// HashMap iteration order, not insertion order.
		JsonObjectBuilder jb = new JsonObjectBuilder();
		jb.putValue("ROOTNAME", this.getModelCode());
		jb.putValue("ROOTCODE", this.getRecordCode());
		this.getItems().forEach(attr ->
			jb.addObjectToArray("ATTRIBUTES", attr.getStringValue()));
		childrenByCode.values().forEach(node ->
			jb.addObjectToArray("LEAFS", node.toJson()));
		return jb.toJsonString();
	}

	/**
	 * Removes every child of the given model, lower-cased. The codes are copied first because
	 * detachRecord changes the set that would otherwise be iterated.
	 */
	@Override
	public final void removeModelRecords(String keyName) {
		if (keyName == null) return;
		keyName = keyName.toLowerCase();
		Collection<String> removeables = new HashSet<>();
		removeables.addAll(MapUtil.nullAddedHashSetGet(codesByModel, keyName));
		removeables.forEach(key ->
			this.detachRecord(key));
		if (!removeables.isEmpty()) {
			MapUtil.resetHashSetGet(codesByModel, keyName);
		}
	}

	/**
	 * Containers cannot be attached under another node; see putNode.
	 */
	@Override
	public final void addFromSource(RecordTree<T> jobInfo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<T> getItems() {
		return rootNode.getItems();
	}

	@Override
	public final Collection<RecordBase<T>> getChildren() {
		return Collections.unmodifiableCollection(this.childrenByCode.values());
	}

	/**
	 * Returns the model codes that have an index entry, not record codes; getKeys gives the record
	 * codes.
	 */
	@Override
	public final Collection<String> getAllRelationCodes() {
		return Collections.unmodifiableCollection(this.codesByModel.keySet());
	}

	@Override
	public final Collection<String> getKeys() {
		return Collections.unmodifiableCollection(this.childrenByCode.keySet());
	}

	/**
	 * Returns null when the model has no index entry; otherwise a new list with one child per
	 * indexed code, in the set's iteration order.
	 */
	@Override
	public final Collection<RecordBase<T>> getRelatedRecords(String refToWhat) {
		Collection<String> codes = getRelationCodes(refToWhat);
		if (codes == null) {
			return null;
		} else {
			Collection<RecordBase<T>> children = new ArrayList<>();
			for (String code : codes) {
				RecordBase<T> child = this.getRelatedRecord(code);
				children.add(child);
			}
			return children;
		}
	}

}
