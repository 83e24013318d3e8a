/*
 * Serializes record trees to JSON and back. A view is written as the header keys VS, ROOTNAME and
 * ROOTCODE, plus a BASE object from the first row set and a LEAFS array from the rest. Each row
 * inside is a TABLENAME, ROWKEY, DMTYPE and CELLS object of the shape encodeRowChange writes.
 * decodeTree loads everything into one ModelBuilder, while decodeLeafTrees rebuilds the separate
 * ModelRecordCache list with the base first. Both share decodeRow to turn a row object back into a
 * ChangeItem.
 */
package com.renvavex.core.codec;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.metadata.action.ChangeAction;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.sql.record.loader.ModelBuilder;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.attribute2.BaseChangeRecord;
import com.renvavex.core.attribute2.BinaryAttribute;
import com.renvavex.core.attribute2.ChangeRecord;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.node.ModelRecordCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreeJsonCodec {

    private static Logger log = LoggerFactory.getLogger(TreeJsonCodec.class);

    /**
     * The first tree is the base and the rest become leaf connectors. remove(0) changes the list
     * getRowSetList returns, and unlike encodeOptionalView, an empty list is not checked here.
     */
    public static String encodeView(ColumnRecord view) {
        List<ModelRecordCache> trees = view.getRowSetList();
        ModelRecordCache base = trees.remove(0);
        List<ModelRecordCache> vconnector = trees;
        return encodeTree(view.getModelCode(), view.getRecordCode(), base, vconnector);
    }

    /**
     * Returns null when the view has no changed row sets. Otherwise it uses the same layout as
     * encodeView and also takes the base out of the returned list.
     */
    public static String encodeOptionalView(ColumnRecord view) {
        List<ModelRecordCache> trees = view.getChangedRowSetList();
        if (trees.isEmpty())
            return null;
        ModelRecordCache base = trees.remove(0);
        List<ModelRecordCache> vconnector = trees;
        return encodeTree(view.getModelCode(), view.getRecordCode(), base, vconnector);
    }

    /**
     * VS is fixed to "2". LEAFS is filled with one addObjectToArray call per leaf, and both
     * decoders treat a missing LEAFS as no leaves.
     */
    public static String encodeTree(String modelCode, String recordCode, ModelRecordCache base, Collection<ModelRecordCache> leafConnectors) {
        JsonObjectBuilder treeJson = new JsonObjectBuilder();
        treeJson.putValue("VS", "2");
        treeJson.putValue("ROOTNAME", modelCode);
        treeJson.putValue("ROOTCODE", recordCode);
        treeJson.putJsonObject("BASE", base.toSerialString());
        leafConnectors.forEach((leaf) -> {
            treeJson.addObjectToArray("LEAFS", leaf.toSerialString());
        });
        return treeJson.toJsonString();
    }

    /**
     * Writes the row set key, the codes of its rows under ROWS, and, for each named row set, an
     * array under that set's own key holding the codes of its member rows. Every row key listed in
     * rowSets must be present in rowCodeCacheSetMap, because a missing one gives a null cache and
     * getCode then throws NullPointerException.
     */
    public static String encodeLeafRowSets(String rowSetKey, Collection<? extends ChangeItem> rows, Map<String, Collection<String>> rowSets, Map<String, ? extends ChangeItem> rowCodeCacheSetMap) {
        JsonObjectBuilder mborigin = new JsonObjectBuilder();
        mborigin.putValue("LEAFROWSETKEY", rowSetKey);
        rows.forEach((r) -> {
            mborigin.addObjectToArray("ROWS", r.getCode());
        });
        rowSets.forEach((key, value) -> {
            for (String rowKey : value) {
                ChangeItem cache = rowCodeCacheSetMap.get(rowKey);
                mborigin.addObjectToArray(key, cache.getCode());
            }
        });
        return mborigin.toJsonString();
    }


    @Deprecated
    private static String encodeDeletableRow(String rowKey, String tableName, boolean delete, Collection<? extends Attribute2> cells) {
        JsonObjectBuilder cm = new JsonObjectBuilder();
        cm.putValue("ROWKEY", rowKey);
        cm.putValue("TABLENAME", tableName);
        cm.putValue("ISDELETE", delete);
        JsonObjectBuilder cell = new JsonObjectBuilder();
        for (Attribute2 cc : cells) {
            if (cc instanceof BinaryAttribute) {
                BinaryAttribute binary = (BinaryAttribute) cc;
                if (binary.getMd5() == null)
                    continue;
                cell.putValue(cc.getCode(), cc.getDefaultValue());
            } else {
                if (cc.getValue() == null)
                    continue;
                cell.putValue(cc.getCode(), cc.getDefaultValue());
            }
        }
        cm.putJsonObject("CELLS", cell.toJsonString());
        return cm.toJsonString();
    }

    /**
     * Only persistent attributes are written, and binary ones only when they carry an MD5. Each
     * written cell stores the attribute's default value under its code. DMTYPE holds
     * action.getType(), which decodeRow maps back with ChangeAction.fromType.
     */
    public static String encodeRowChange(String rowKey, String tableName, Collection<? extends Attribute2> attributes, ChangeAction action) {
        JsonObjectBuilder cm = new JsonObjectBuilder();
        cm.putValue("TABLENAME", tableName);
        cm.putValue("ROWKEY", rowKey);
        cm.putValue("DMTYPE", action.getType());
        JsonObjectBuilder cell = new JsonObjectBuilder();
        for (Attribute2 attribute : attributes) {
            if (!attribute.isPersistent())
                continue;
            if (attribute instanceof BinaryAttribute) {
                BinaryAttribute binary = (BinaryAttribute) attribute;
                if (binary.getMd5() == null)
                    continue;
            }
            cell.putValue(attribute.getCode(), attribute.getDefaultValue());
        }
        cm.putJsonObject("CELLS", cell.toJsonString());
        return cm.toJsonString();
    }

    /**
     * Turns one encoded row into a ChangeRecord that carries its action, or returns null for a row
     * that needs no change.
     */
    private static ChangeItem decodeRow(JSONObject rowJson) {
        String rowKey = rowJson.getString("ROWKEY");
        String table = rowJson.getString("TABLENAME");
        ChangeAction action = ChangeAction.fromType(rowJson.getInteger("DMTYPE"));
        // An inserted row is replayed as an update, and a DONOTHING row yields null.
        if (action == ChangeAction.INSERT) {
            action = ChangeAction.UPDATE;
        } else if (action == ChangeAction.DONOTHING) {
            return null;
        }
        BaseChangeRecord cr = new BaseChangeRecord(table, rowKey);
        JSONObject cells = rowJson.getJSONObject("CELLS");
        MetadataFacade metadata = MetadataFacade.newFacade();
        for (String key : cells.keySet()) {
            // Cells keyed abp0001 are never turned into attributes.
            if ("abp0001".equals(key))
                continue;
            // For keys the metadata reports an item option for, the value becomes a
            // BinaryAttribute read from the ColumnNames.fileKeyName cell of the lowercased key,
            // not from the key itself. All attribute codes are lowercased.
            if (metadata.hasItemOption(key)) {
                BinaryAttribute binaryCell = new BinaryAttribute(key.toLowerCase(), cells.getString(ColumnNames.fileKeyName(key.toLowerCase())));
                cr.addItem(binaryCell);
            } else {
                AttributeCell cc = new AttributeCell(key.toLowerCase(), cells.getString(key));
                cr.addItem(cc);
            }
        }
        return new ChangeRecord(cr, action);
    }

    public static ModelBuilder decodeTree(String context) {
        JSONObject rootObj = JSONObject.parseObject(context);
        String modelCode = rootObj.getString("ROOTNAME");
        String recordCode = rootObj.getString("ROOTCODE");
        // An invalid root code returns null. Otherwise BASE must be present, because its keys are
        // read without a null check.
        ModelBuilder mmb = new ModelBuilder(modelCode, recordCode);
        if (!UidManager.isGood(recordCode)) {
            return null;
        }
        JSONObject metaNodes = rootObj.getJSONObject("BASE");
        // In BASE, ROWS holds cells that are added directly and LEAFROWSETKEY holds no rows. Every
        // other key names a row set, whose decoded rows are added together through addRows with
        // null rows skipped.
        metaNodes.keySet().forEach((vkey) -> {
            if (vkey.equals("ROWS")) {
                JSONArray cellList = metaNodes.getJSONArray("ROWS");
                for (int i = 0; i < cellList.size(); i++) {
                    JSONObject rowJson = cellList.getJSONObject(i);
                    ChangeItem c = decodeRow(rowJson);
                    if (c != null) {
                        mmb.addCell(c);
                    }
                }
            } else if (vkey.equals("LEAFROWSETKEY")) {
                // the row set key holds no rows
            } else {
                Collection<ChangeItem> flow = new ArrayList<>();
                JSONArray rowArray = metaNodes.getJSONArray(vkey);
                for (int ai = 0; ai < rowArray.size(); ai++) {
                    JSONObject rowJson = rowArray.getJSONObject(ai);
                    ChangeItem c = decodeRow(rowJson);
                    if (c != null) {
                        flow.add(c);
                    }
                }
                mmb.addRows(vkey, flow);
            }
        });
        // Leaf rows are merged into the same builder as plain cells. Only each leaf's ROWS array
        // is read, so leaf row set keys and named sets are not decoded here.
        JSONArray leafArray = rootObj.getJSONArray("LEAFS");
        if (leafArray == null)
            return mmb;
        for (int j = 0; j < leafArray.size(); j++) {
            JSONArray leafCellList = leafArray.getJSONObject(j).getJSONArray("ROWS");
            for (int i = 0; i < leafCellList.size(); i++) {
                JSONObject rowJson = leafCellList.getJSONObject(i);
                ChangeItem c = decodeRow(rowJson);
                if (c != null) {
                    mmb.addCell(c);
                }
            }
        }
        return mmb;
    }


    /**
     * Reads only ROOTNAME, without checking the version or the root code.
     */
    public static String decodeRootName(String context) {
        JSONObject rootObj = JSONObject.parseObject(context);
        return rootObj.getString("ROOTNAME");
    }

    /**
     * Rebuilds the row set list in the order encodeView consumed it: the base, keyed by its
     * LEAFROWSETKEY, at index 0, then one ModelRecordCache for each LEAFS entry. Returns null for
     * an invalid root code.
     */
    public static List<ModelRecordCache> decodeLeafTrees(String context) {
        JSONObject rootObj = JSONObject.parseObject(context);
        String rootCode = rootObj.getString("ROOTCODE");
        if (!UidManager.isGood(rootCode)) {
            return null;
        }
        List<ModelRecordCache> modelTrees = new ArrayList<>();
        JSONObject metaNodes = rootObj.getJSONObject("BASE");
        String rowSetKey = metaNodes.getString("LEAFROWSETKEY");
        ModelRecordCache modelTree = new ModelRecordCache(rowSetKey);
        modelTrees.add(0, modelTree);
        // Rows from ROWS and from every named row set of BASE all go into the same base tree
        // through addAttribute.
        metaNodes.keySet().forEach((vkey) -> {
            if (vkey.equals("ROWS")) {
                JSONArray cellList = metaNodes.getJSONArray("ROWS");
                for (int i = 0; i < cellList.size(); i++) {
                    JSONObject rowJson = cellList.getJSONObject(i);
                    ChangeItem c = decodeRow(rowJson);
                    if (c != null) {
                        modelTree.addAttribute(c);
                    }
                }
            } else if (vkey.equals("LEAFROWSETKEY")) {
                // the row set key holds no rows
            } else {
                JSONArray rowArray = metaNodes.getJSONArray(vkey);
                for (int ai = 0; ai < rowArray.size(); ai++) {
                    JSONObject rowJson = rowArray.getJSONObject(ai);
                    modelTree.addAttribute(decodeRow(rowJson));
                }
            }
        });
        JSONArray leafArray = rootObj.getJSONArray("LEAFS");
        if (leafArray == null)
            return modelTrees;
        for (int j = 0; j < leafArray.size(); j++) {
            // Each leaf keeps its own LEAFROWSETKEY, but only its ROWS array is decoded.
            ModelRecordCache leafTree = new ModelRecordCache(leafArray.getJSONObject(j).getString("LEAFROWSETKEY"));
            JSONArray leafCellList = leafArray.getJSONObject(j).getJSONArray("ROWS");
            for (int i = 0; i < leafCellList.size(); i++) {
                JSONObject rowJson = leafCellList.getJSONObject(i);
                ChangeItem c = decodeRow(rowJson);
                if (c != null) {
                    leafTree.addAttribute(c);
                }
            }
            modelTrees.add(leafTree);
        }
        return modelTrees;
    }


}
