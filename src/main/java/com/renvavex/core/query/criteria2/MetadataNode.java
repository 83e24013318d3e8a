/*
 * Table metadata node holding a label, a name, a code and a copied column list, plus a static
 * loader that reads program metadata rows from t_cc_metadata. The loader binds the program code to
 * the single placeholder, runs the query through the given SqlExecutor and converts each row by
 * position into a CCMetadata, keeping the database order.
 */
package com.renvavex.core.query.criteria2;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.TableMeta;
import com.valnoza.aftersale.OperationRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class MetadataNode implements TableMeta {
    private String label;
    private String name;
    private String code;
    private List<ColumnMeta> children;

    /**
     * Children are copied into a new list, so later changes to the given collection do not reach
     * this node; a null collection throws NullPointerException from the ArrayList constructor.
     */
    public MetadataNode(String label, String name, String code, Collection<ColumnMeta> children) {
        this.code = null;
        this.children = new ArrayList<ColumnMeta>();
        this.label = label;
        this.name = name;
        this.code = code;
        this.children = new ArrayList<ColumnMeta>(children);
    }

    @Override
    public final String getComment() {
        return this.label;
    }

    @Override
    public final String getAlias() {
        return this.name;
    }

    @Override
    public final List<ColumnMeta> getColumns() {
        return this.children;
    }

    /**
     * Returns the code argument, while getComment gives the label and getAlias the name.
     */
    @Override
    public final String getName() {
        return this.code;
    }

    public MetadataNode() {
    }

    public static List<CCMetadata> findMetadataByProgram(Long programCode, SqlExecutor sqlExecutor) {
        // Rows come back sorted by c_order ascending, the default direction of ORDER BY.
        String sql = "SELECT id,program_code,create_time,type,label,content,c_order,description,component_code FROM t_cc_metadata where program_code=?  order by c_order";
        List<Object> values = new ArrayList<Object>();
        values.add(programCode);
        OperationRequest operationRequest = new OperationRequest(sql, values);
        // Each row holds the values in SELECT order, so index 0 is id and index 8 is
        // component_code.
        List<List<Object>> rows = (List) sqlExecutor.queryRows(operationRequest, 9);
        // A null result is passed on as null, while no matching rows give an empty list.
        if (rows == null) {
            return null;
        } else {
            List<CCMetadata> metadatas = new ArrayList<CCMetadata>();
            for (List<Object> objs : rows) {
                CCMetadata metadata = new CCMetadata();
                metadata.setId((Long) TypeConverter.convert(objs.get(0), AttributeValueType.LONG));
                metadata.setProgramCode((Long) TypeConverter.convert(objs.get(1), AttributeValueType.LONG));
                metadata.setCreateTime((Date) TypeConverter.convert(objs.get(2), AttributeValueType.DATE));
                metadata.setType((Integer) TypeConverter.convert(objs.get(3), AttributeValueType.INT));
                // The label column is converted to an Integer, while description is converted to a
                // String.
                metadata.setLabel((Integer) TypeConverter.convert(objs.get(4), AttributeValueType.INT));
                metadata.setContent((byte[]) TypeConverter.convert(objs.get(5), AttributeValueType.FILE));
                metadata.setOrder((Integer) TypeConverter.convert(objs.get(6), AttributeValueType.INT));
                metadata.setDescription((String) TypeConverter.convert(objs.get(7), AttributeValueType.STRING));
                metadata.setComponentCode((Long) TypeConverter.convert(objs.get(8), AttributeValueType.LONG));
                metadatas.add(metadata);
            }

            return metadatas;
        }
    }
}
