/*
 * Builds the source text of a class of String constants for one model item type. The class is
 * named from that type's item, and it gets one field per child item returned for the type. Each
 * field name joins the child's parent name and the child's own name, both sanitized, and its value
 * is the child's code. All lookups go through the MetadataRepository passed to the constructor.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.core.entity.fill.RelationResolver;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.util.List;

public class ModelItemConstantGenerator {

    private static String codeHkua14287 = "hkua14287";
    private static String codeHkua14288 = "hkua14288";
    private static String codeHkua14289 = "hkua14289";
    
    private MetadataRepository itemProvider;
    private SourceFileParam    sourceParam;
    private static final String fieldDeclPrefix = "    public static final String ";

    public ModelItemConstantGenerator() {

    }

    public ModelItemConstantGenerator(final MetadataRepository itemProvider, final SourceFileParam sourceParam) {
        this.itemProvider = itemProvider;
        this.sourceParam = sourceParam;
    }

    /**
     * The item for type must exist, because its ename and code are dereferenced for the class
     * name. The code is upper-cased before being passed to itemClassName.
     */
    public String generateClass(final String type) {
        
        final StringBuilder sb = new StringBuilder();
        final String itemPackageName = sourceParam.getItemPackagePath();
        sb.append("package ").append(itemPackageName + ";").append("\r\n");
        final DDModelItem item = itemProvider.getModelItem(type);
        final String itemClassName = RelationResolver.itemClassName(item.getEname(), item.getCode().toUpperCase());
        sb.append("public class ").append(itemClassName).append(" {\r\n");

        // A null or empty list yields a class with no fields; null entries inside the list are
        // skipped.
        final List<DDModelItem> items = itemProvider.getModelItems(type);
        if (items != null && !items.isEmpty()) {
            for (final DDModelItem dsMetadataItem : items) {
                if (dsMetadataItem != null) {
                    final String itemId = dsMetadataItem.getCode();
                    final String fieldName = RelationResolver.sanitizeName(dsMetadataItem.getName());
                    final String parentType = dsMetadataItem.getParent();
                    // The parent is looked up by the child's parent string. Every non-null child
                    // needs a resolvable parent, or generation stops with a NullPointerException.
                    final DDModelItem parent = itemProvider.getModelItemByName(parentType);
                    final String parentFieldName = RelationResolver.sanitizeName(parent.getName());
                    // With parent Order, child Amount and code c01, the line reads "public static
                    // final String Order_Amount= "c01";".
                    sb.append(fieldDeclPrefix + parentFieldName + "_" + fieldName + "= \"" + itemId + "\";").append("\r\n");
                }
            }
        }
        sb.append("}");

        return sb.toString();
    }
}
