/*
 * Turns a root record's changed rows into an ordered list of per-item SQL operations and, while
 * doing so, registers binary attachments and version entries in the inherited cache. Operations
 * are appended in the order rows and attributes are visited, and getRecords returns that same
 * mutable list.
 */
package com.renvavex.core.d.sql;

import com.renvavex.core.attribute2.BinaryAttribute;
import com.renvavex.core.attribute2.FileListAttribute;
import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.dao.history.VersionInfo;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.dao.model.ConditionSource;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.persist.BaseRepository;
import com.renvavex.core.query.result.ColumnRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordOperations extends BaseRepository {
	private List<ConditionSource> records = new ArrayList<>();

	private static Logger logger = LoggerFactory.getLogger(RecordOperations.class);

	public RecordOperations(ColumnRecord rootRecord) {
		super(rootRecord);

		final String modelCode = rootRecord.getModelCode();
		final String recordCode = rootRecord.getRecordCode();

		final Set<String> recordCodes = new HashSet<>();
		MetadataFacade facade = MetadataFacade.newFacade();

		rootRecord.getChangedRowSetList().forEach(r -> {
			r.getAllAttributes().forEach(item -> {
				// A non-null tip for the item's record code makes the version entries carry that
				// record's model code as their key; otherwise the key is null.
				String groupCode = facade.getItemTip(item.getRecord().getRecordCode());

				final String itemKey;
				if (groupCode != null)
					itemKey = item.getRecord().getModelCode();
				else
					itemKey = null;

				recordCodes.add(item.getRecord().getRecordCode());
				// One operation is added for each attribute item, whether or not it has any child
				// items.
				records.add(new RecordOperation(item));
				Collection<Attribute2> items = item.getRecord().getItems();
				if (items != null) {
					items.forEach(attr -> {
						// An attribute that has an item option must be a BinaryAttribute, or the
						// cast throws ClassCastException. Its version entry holds the root's model
						// and record codes, the attribute code, and the binary's name, or null
						// when toInfo returns null.
						if (facade.hasItemOption(attr.getCode())) {

							BinaryData infoLong = toInfo((BinaryAttribute) attr);
							String attributeLabel = null;
							if (infoLong != null) {
								cache.addBinary(infoLong);
								attributeLabel = infoLong.getName();
							}
							VersionInfo info = new VersionInfo(modelCode, recordCode, itemKey, attr.getCode(),
									attributeLabel);
							cache.addVersion(info);

						}

						// Binaries are registered by type: a file list adds all of its values, a
						// single binary adds its info when toInfo returns one, and other attribute
						// types add nothing here.
						if (attr instanceof FileListAttribute) {
							cache.addAllBinaries(((FileListAttribute) attr).toLongValue());
						} else if (attr instanceof BinaryAttribute) {
							BinaryData infoLong = toInfo((BinaryAttribute) attr);
							if (infoLong != null) {
								cache.addBinary(infoLong);
							}
						}

					});

				}

			});
		});

	}

	public final List<ConditionSource> getRecords() {
		return this.records;
	}

}
