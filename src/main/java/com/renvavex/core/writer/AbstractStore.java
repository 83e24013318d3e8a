/*
 * Collects attribute writes in memory and later turns them into record groups for a subclass's
 * version tree. Each write first falls back to the attribute's source value if the value is empty.
 * It is then checked against the attribute's rule and passed to storeValue. storeValue keeps a
 * value only when its name has no recorded version yet or the incoming mode compares newer. Names
 * that have an item option are kept as converted file bytes. buildGroup and buildGroups then read
 * the batches, folding each stored file and its name, suffix and size elements into one
 * FileHandle.
 */
package com.renvavex.core.writer;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.attribute.CachedValue;
import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.attribute.RefTypedAttribute;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.holder.CodeNamePair;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.RelationRecord;
import com.renvavex.core.query.result.node.EntryLeaf;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.ChangeEvent;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.validation.ValueRuleValidator;
import com.renvavex.ddl.sourcefile.bean.SourceFileKind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plain writes go to pendingChanges. Keyed record writes go to one PendingChanges batch per entry
 * key, filed under a group name. Multi-enum items become linked nodes.
 */
public abstract class AbstractStore implements Store {

	private static Logger log = LoggerFactory.getLogger(AbstractStore.class);

	/**
	 * DefaultStore uses this as the name of the top-level group and to derive its key column.
	 */
	protected String name;
	
	/**
	 * Starts null and changes only in updateVersion, when the given mode is newer.
	 */
	protected AccessMode latestVersion;
	
	/**
	 * Mode for each entry name: register overwrites it, and updateEntry only raises it.
	 */
	protected Map<String, AccessMode> versions;
	
	/**
	 * Multi-enum values by item name, each a CachedValue created on the first write for that name.
	 */
	protected Map<String, RelationRecord> nodes;
	
	protected PendingChanges pendingChanges;
	
	/**
	 * Keyed by entry key alone, so the same key written under a second group name reuses the first
	 * batch and is not listed under the second group.
	 */
	private Map<String, PendingChanges> batches;
	
	/**
	 * Entry keys for each group name. register can create a group that holds no keys.
	 */
	protected Map<String, Collection<String>> groups;
	
	/**
	 * Metadata lookups that decide the multi-enum path, the file-content path, filtering and
	 * primary-key names.
	 */
	protected MetadataFacade rules;
	
	public AbstractStore(String name) {
		this.versions = new HashMap<String, AccessMode>();
		this.nodes = new HashMap<String, RelationRecord>();
		this.pendingChanges = new PendingChanges();
		this.batches = new HashMap<String, PendingChanges>();
		this.groups = new HashMap<String, Collection<String>>();
		this.rules = MetadataFacade.newFacade();
		this.name = name;
		
	}

	/**
	 * Takes the group's uid from the string value of the key element. If UidManager.isBad rejects
	 * it, including the null left when no key element exists, a uid is generated from the name.
	 */
	protected final ItemListRecord<HandleRecord> buildGroup(String name, String keyName, PendingChanges changes, Map<String, RelationRecord> biserials) {
		/*
		 *	The group collects the file contents, the plain elements
		 *  and the given relation records.
		 */
		BaseAttribute attribute = changes.getElement(keyName);
		String uid = null;
		if(null != attribute) {
			uid = (String) attribute.getTypedValue(AttributeValueType.STRING);
		}
		if(UidManager.isBad(uid)) {
			uid = UidManager.getUID(name);
		}
		ItemListRecord<HandleRecord> group = newGroup(name, uid);
		// toElements has to run before getElements. It removes each file's name, suffix and size
		// elements so that they appear only inside the FileHandle and not again as plain elements.
		// This also mutates the batch.
		Collection<HandleRecord> items = toElements(changes);
		group.addItems(items);
		group.addItems(changes.getElements());
		// buildGroups passes null here, so only the top-level group built by DefaultStore carries
		// the multi-enum relation records.
		if(biserials != null) {
			biserials.values().forEach(b->group.addItem(b));
		}
		return group;
	}

	private static ItemListRecord<HandleRecord> newGroup(String name, String uid) {
		return new EntryLeaf(name, uid);
	}
	
	/**
	 * Builds one group per entry key listed in groups. Each group is named after its group name
	 * and reads its uid from that group's primary-key column. For example, {"order" -> {k1, k2}}
	 * yields two groups named "order". A group name with no keys yields none.
	 */
	protected final Collection<ItemListRecord<HandleRecord>> buildGroups() {
		List<ItemListRecord<HandleRecord>> groups = new ArrayList<ItemListRecord<HandleRecord>>();
		this.groups.forEach((groupName, entryKeys)->{
			String keyName = ColumnNames.primaryKeyName(groupName);
			entryKeys.forEach(entryKey->{
				groups.add(buildGroup(groupName, keyName, this.batches.get(entryKey), null));
			});
		});
		return groups;
	}

	/**
	 * getContent and getStoredVersion are looked up under the same field name. The three removed
	 * metadata elements may be null when they were never written.
	 */
	private static Collection<HandleRecord> toElements(PendingChanges changes) {
		Collection<HandleRecord> items = new ArrayList<HandleRecord>();
		for(String fieldName: changes.getContentNames()) {
			HandleRecord namel = changes.removeElement(ColumnNames.fileNameName(fieldName));;
			HandleRecord suffix = changes.removeElement(ColumnNames.fileSuffixName(fieldName));
			HandleRecord sizekb = changes.removeElement(ColumnNames.fileSizeKbName(fieldName));
			HandleRecord item = new FileHandle(fieldName, changes.getContent(fieldName), changes.getStoredVersion(fieldName), namel, suffix, sizekb);
			items.add(item);
		}
		return items;
	}
	
	@Override
	public void writeChange(AttributeDefinition entry, Object value) {
		String name = entry.getName();
		AccessMode mode = entry.getAccess();
		
		//Fall back to the entry's source value when the value is missing or blank.
		if(null == value || value instanceof String && StringUtils.isBlank((String)value)) {
			if(!StringUtils.isBlank(entry.getSource()))
				value = entry.getSource();
		}
		//Verification value legality
		ValueRuleValidator.checkValue(entry.getName(), value, entry.getRule());
		//Check whether the number of values is within the threshold range.
		ValueRuleValidator.checkRange(entry.getName(), value, entry.getRule());
		
		// Multi-enum items skip the version check; every write links the value to the parent id.
		if(rules.isMultiEnumType(name)) {
			/*Multi-enum entries are linked to their parent instead of being stored as elements. */
			RelationRecord hiding = null;
			// The first write for a multi-enum name creates its node. Later writes for that name
			// link more values onto the same node.
			if((hiding = this.nodes.get(name)) == null) {
				hiding = new CachedValue(name);
				this.nodes.put(name, hiding);
			}
			// A value that is still null after the fallback is passed as a null Collection<Long>,
			// which selects that link overload.
			if(null == value) {
				hiding.link(entry.getParentId(), (Collection<Long>)value, mode);
		
			} else if (value instanceof String) {
				String textValue = (String)value;
				hiding.link(entry.getParentId(), textValue, mode);
				
			} else if (value instanceof Collection<?>) {
				// A collection is joined with commas, so [3, 5] becomes "3,5".
				hiding.link(entry.getParentId(), StringUtils.join((Collection<?>) value, ","), mode);
			} else if (value instanceof Integer) {
				// An Integer is widened, so 7 is linked as the Long 7. Any other type, a Long
				// among them, reaches the exception below.
				hiding.link(entry.getParentId(), Long.valueOf(((Integer) value).longValue()), mode);
			} else {
				throw new CoreException(String.valueOf(value));
			}
		} else {
			// Non-multi-enum writes always go to the unkeyed batch, whatever their group.
			storeValue(this.pendingChanges, name, value, mode);
		}
	}
	
	private void storeValue(PendingChanges pending, String name, Object value, AccessMode mode) {
		/* 
		 *	Store only when no version is recorded yet or the given one is newer
		 */
		AccessMode version = null;
		// findVersion checks elements first and then file versions. An equal version
		// (compareVersion returns 0) drops the write, so the first write wins a tie.
		if((version = pending.findVersion(name)) == null || (mode.compareVersion(version)) > 0 ) {
			if(rules.hasItemOption(name)) {
				/*Save the content as a file*/
				byte[] content = (byte[])TypeConverter.convert(value, AttributeValueType.FILE);
				pending.putContent(name, content, mode);
			} else {
				RefTypedAttribute element = new RefTypedAttribute(name, value, mode);
				// addElement keys by name, so a newer write replaces the earlier element.
				pending.addElement(element);
			}
		}
	}
	
	@Override
	public final void writeValue(String name, String value) {
		String oriName = rules.getItemPkName(name);
		storeValue(pendingChanges, oriName, value, AccessMode.WRITE);
	}
	
	@Override
	public final Collection<CodeNamePair> getChangeLogs() {
		return null;
	}
	
	@Override
	public final void register(ChangeEvent event) {
		//Record the entry's version and make sure its group exists
		this.versions.put(event.getName(), event.getAccess());
		MapUtil.nullAddedHashSetGet(this.groups, event.getName());
	}

	@Override
	public final void updateVersion(AccessMode mode) {
		// latestVersion keeps only the newest mode passed in.
		if(mode.isNewerThan(this.latestVersion))
			this.latestVersion = mode;
	}

	@Override
	public final void updateEntry(ChangeEvent entry) {
		// Unlike register, this only raises a recorded mode and never lowers it.
		AccessMode version = this.versions.get(entry.getName());
		if(entry.getAccess().isNewerThan(version)) {
			this.versions.put(entry.getName(), entry.getAccess());
		}
	}

	@Override
	public String writeRecord(AttributeDefinition attribute, String groupName, String entryKey, Object value) {		
		
		String itemName = attribute.getName();
	
		AccessMode storedMode = attribute.getAccess();
		
		//Fall back to the attribute's source value when the value is missing or blank.
		if(null == value || value instanceof String && StringUtils.isBlank((String)value)) {
			if(!StringUtils.isBlank(attribute.getSource()))
				value = attribute.getSource();
		}
		//Verification value legality
		ValueRuleValidator.checkValue(itemName, value, attribute.getRule());
		ValueRuleValidator.checkRange(itemName, value, attribute.getRule());
		
		PendingChanges pending = null;
		// The first write for an entry key creates its batch and files the key under groupName.
		// Later writes for that key reuse the batch whatever groupName is passed.
		if((pending = this.batches.get(entryKey)) == null) {
			pending = new PendingChanges();
			this.batches.put(entryKey, pending);
			Collection<String> batches = MapUtil.nullAddedHashSetGet(this.groups, groupName);
			batches.add(entryKey);
		}
		storeValue(pending, itemName, value, storedMode);
		return entryKey;
	}
	
	/**
	 * A non-static inner class, so the no-argument constructor can pass the enclosing store.
	 */
	public class PendingChanges {
		//Plain elements by name
		private Map<String, HandleRecord> elements;
		//File contents by field name
		private Map<String, byte[]> contents;
		
		//Versions of the stored file contents
		private Map<String, AccessMode> versions;
		
		private AbstractStore owner;
		
		public PendingChanges(AbstractStore owner) {
			this.owner = owner;
			this.elements = new HashMap<String, HandleRecord>();
			this.contents = new HashMap<String, byte[]>();
			this.versions = new HashMap<String, AccessMode>();
		}
		
		public PendingChanges() {
			this(AbstractStore.this);
		}

		/**
		 * Returns a live view of the map's values, reflecting later removals.
		 */
		public final Collection<HandleRecord> getElements() {
			return this.elements.values();
		}
		
		public final void addElement(HandleRecord node) {
			this.elements.put(node.getName(), node);
		}

		public final void putContent(String name, byte[] content, AccessMode mode) {
			this.contents.put(name, content);
			this.versions.put(name, mode);
		}

		private static void checkSourceFileType(SourceFileKind type) {
			if(SourceFileKind.MODEL.equals(type)) {
			}
		}

		public final HandleRecord removeElement(String name) {
			return this.elements.remove(name);
		}

		public final HandleRecord getElement(String name) {
			return this.elements.get(name);
		}
		
		/**
		 * For a name held both as an element and as file content, the element's handle is the
		 * version that counts.
		 */
		public final AccessMode findVersion(String name) {
			HandleRecord e = null;
			if((e = this.elements.get(name)) == null) {
				return this.versions.get(name);
			} else {
				return e.getHandle();
			}
		}
		
		public final byte[] getContent(String name) {
			return this.contents.get(name);
		}

		public final AccessMode getStoredVersion(String name) {
			return this.versions.get(name);
		}

		/**
		 * Returns the live key set. toElements iterates it while removing only from elements, so
		 * the iteration itself is not disturbed.
		 */
		public final Collection<String> getContentNames() {
			return this.contents.keySet();
		}
	}

}
