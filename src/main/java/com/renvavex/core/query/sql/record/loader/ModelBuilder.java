/*
 * Collects change items for one model code and record code and turns them into a read-only
 * ContainerNode, an editable EditRecord, or encoded tree text from TreeJsonCodec. Cells of
 * ordinary subjects go into the main SimpleLeaf and the main ModelRecordCache. Cells of enum-item
 * subjects each become a separate keyed record set with its own holder, and the rows of a
 * multi-enum subject become one MultiValueAttribute on the main leaf. addCell and addRows fill the
 * builder; the build methods hand its collections to the result types.
 */
package com.renvavex.core.query.sql.record.loader;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.codec.TreeJsonCodec;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.attribute2.BaseChangeRecord;
import com.renvavex.core.attribute2.ChangeRecord;
import com.renvavex.core.attribute2.ChangeSet;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.attribute.MultiValueAttribute;
import com.renvavex.core.query.result.node.ContainerNode;
import com.renvavex.core.query.result.node.EditRecord;
import com.renvavex.core.query.result.node.LeafProRecord;
import com.renvavex.core.query.result.node.ModelRecordCache;
import com.renvavex.core.query.result.node.SimpleLeaf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelBuilder {

    private MetadataFacade config = MetadataFacade.newFacade();

    private String modelCode;

    private String recordCode;

    private static final Logger LOG = LoggerFactory.getLogger(ModelBuilder.class);

    /**
     * Main leaf for the model's own cells and multi-value attributes, created with the model and
     * record codes.
     */
    private ItemListRecord<ValueRecord> keyedRecords;

    /**
     * Holds every main-leaf change item in the wrapped ChangeSet form; it backs the editable root
     * and the encoded tree.
     */
    private ModelRecordCache recordCollector;

    private Collection<ItemListRecord<ValueRecord>> recordSets
            = new ArrayList<>();

    /**
     * Codes of dirty key rows that buildKeyedRecord skipped.
     */
    private Collection<String> missingCodes = new ArrayList<>();

    /**
     * Holders of the keyed record sets, stored under each set's record code; buildReadWriteModel
     * finds them by that same code.
     */
    private Map<String, ModelRecordCache> recordHolders = new HashMap<>();

    public ModelBuilder(String modelCode, String recordCode) {
        this.modelCode = modelCode;
        this.recordCode = recordCode;
        this.keyedRecords = new SimpleLeaf(modelCode, recordCode);
        this.recordCollector = new ModelRecordCache(recordCode);
    }

    public final void addCell(ChangeItem cell) {
        ChangeItem item = cell;
        // A record that is not already a ChangeSet is wrapped as ChangeRecord(ChangeSet(record,
        // false), same delete action), so every holder receives the same shape.
        if(!(item.getRecord() instanceof ChangeSet)){
            item = new ChangeRecord(new ChangeSet(
                    (BaseChangeRecord) item.getRecord(),
                    false), item.getDeleteAction());
        }
        String subject = item.getRecord().getRecordCode();
        // Each subject with an enum item becomes its own keyed record set; other subjects add
        // cells to the main leaf.
        if (config.hasEnumItem(subject)) {
            String keyCell = config.getItemTip(subject);
            // buildKeyedRecord receives the unwrapped cell, while the holder below receives the
            // wrapped item.
            ItemListRecord<ValueRecord> keys = buildKeyedRecord(keyCell,cell);
            if (keys != null) {
                recordSets.add(keys);
                ModelRecordCache keyHolder = new ModelRecordCache(keys.getRecordCode());
                keyHolder.addAttribute(item);
                // A second key cell with the same record code adds another record set but replaces
                // the earlier holder here.
                recordHolders.put(keyHolder.getModelCode(), keyHolder);
            }
        } else {
            CellListBuilder builder = new CellListBuilder(item.getRecord());
            this.keyedRecords.addItems(builder.getCells());
            recordCollector.addAttribute(item);
        }
    }

    /**
     * Rows are only taken when the subject is multi-valued.
     */
    public final void addRows(String subject, Collection<ChangeItem> rows) {
        if (config.isMultiEnumType(subject)){
            // Each row goes to the main collector, wrapped as in addCell when it is not a
            // ChangeSet.
            rows.forEach(row->{
                if(!(row.getRecord() instanceof ChangeSet)){
                    recordCollector.addAttribute(new ChangeRecord(new ChangeSet((BaseChangeRecord) row.getRecord(),false), row.getDeleteAction()));
                } else {
                    recordCollector.addAttribute(row);
                }
            });
            String keyName = config.getItemTip(subject);
            List<Attribute2> attributes = new ArrayList<>();
            String columnName = ColumnNames.primaryKeyName(keyName);
            if (rows != null && !rows.isEmpty()) {
                for (ChangeItem row : rows) {
                    Attribute2 attribute;
                    // Every row must carry the key column named by primaryKeyName of the subject's
                    // item tip. A row without it throws a RuntimeException after all rows have
                    // already reached the collector, and no attribute is added.
                    if ((attribute = row.getRecord().getItem(columnName)) == null) {
                        throw new RuntimeException("MEDBAttribute\u6784\u5efa\u5931\u8d25\uff0cname\u4e0erow\u4e0d\u5339\u914d");
                    }
                    // A dirty row adds nothing and removes the first attribute, equal by equals,
                    // that an earlier row added; with no earlier match the list is unchanged.
                    if (row.isDirty()) {
                        attributes.remove(attribute);
                        continue;
                    }
                    attributes.add(attribute);
                }
            }
            // With an empty rows collection the attribute is still added, holding an empty list.
            keyedRecords.addItem(new MultiValueAttribute(keyName, attributes));
        }
    }

    public final CompositeHandle buildModel() {
        return new ContainerNode(this.keyedRecords, recordSets);
    }

    public final ColumnRecord buildReadWriteModel(){
        // Pairs the main leaf with the main collector and each record set with the holder stored
        // under its record code; a set with no stored holder is paired with null.
        LeafProRecord recordSource = new LeafProRecord(keyedRecords,recordCollector);
        ArrayList<LeafProRecord> children = new ArrayList<>();
        recordSets.forEach(recordSet->children.add(
                new LeafProRecord(recordSet,recordHolders.get(recordSet.getRecordCode()))
        ));
        return new EditRecord(recordSource,children);
    }

    /**
     * This text is what RecordModelLoader saves to the record cache for cached models.
     */
    public final String buildKey() {
        return TreeJsonCodec.encodeTree(modelCode,recordCode,recordCollector,recordHolders.values());
    }

    private ItemListRecord<ValueRecord> buildKeyedRecord(String keyCell,ChangeItem row) {
        ItemListRecord<ValueRecord> keys = null;
        Attribute2 primary;
        if ((primary = row.getRecord().getItem(ColumnNames.primaryKeyName(keyCell)))==null) {
            LOG.warn("{} not found keycell", keyCell);
            return null;
        }
        // The set's record code comes from the key attribute's type name.
        String recordCode = primary.getTypeName();
        keys = new SimpleLeaf(keyCell, recordCode);
        // A dirty key row yields no record set: its code is only noted in missingCodes, and
        // addCell then skips it.
        if (row.isDirty()) {
            missingCodes.add(recordCode);
            return null;
        }
        CellListBuilder builder = new CellListBuilder(row.getRecord());
        keys.addItems(builder.getCells());
        return keys;
    }

    private Collection<String> getMissingCodes() {
        return missingCodes;
    }
}
