/*
 * Builds the source text of a class of long constants, one per model relation from the
 * MetadataRepository. Each field is named RR_ followed by left item name, relation name and right
 * item name, all sanitized, and holds the relation's type code. Both end items are looked up by
 * code for every relation, so each must resolve.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.core.entity.fill.RelationResolver;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.DDModelRelation;
import com.renvavex.ddl.vo.SourceFileParam;

import java.math.BigInteger;
import java.util.List;

public class RelationConstantGenerator {

    private static String codeHkua14293 = "hkua14293";
    private static String codeHkua14294 = "hkua14294";
    private static String codeHkua14294Scnt = "hkua14294_scnt";
    private static String codeHkua14295 = "hkua14295";
    
    /**
     * The RR_ marker is part of the prefix, so every generated field name starts with it.
     */
    private static final String relationPrefix = "    public static final long RR_";
    private MetadataRepository relationProvider;
    private SourceFileParam    sourceParam = null;

    public RelationConstantGenerator() {

    }

    public RelationConstantGenerator(MetadataRepository relationProvider,
                                     SourceFileParam sourceParam) {
        this.relationProvider = relationProvider;
        this.sourceParam = sourceParam;

    }

    public String generate() throws Exception {
        StringBuilder sb = new StringBuilder();

        String constanPackageName = sourceParam.getConstanPackagePath();
        String relationTypeClazzName = sourceParam.getRelationTypeClazzName();

        sb.append("package ").append(constanPackageName + ";").append("\r\n");
        sb.append("public class ").append(relationTypeClazzName).append(" {\r\n");

        // A null list gives a class with no fields, the same as an empty one.
        List<DDModelRelation> relations = relationProvider.getModelRelations();
        if (relations != null) {
            for (DDModelRelation relation : relations) {
                BigInteger code = relation.getTypeCode();
                // String.valueOf turns the BigInteger into decimal text, or "null" for a null
                // code. The code must fit in a signed 64-bit long for the generated L literal to
                // compile.
                String code_str = String.valueOf(code);
                String fieldName = RelationResolver.sanitizeName(relation.getName());
                // A missing left or right item makes getName throw a NullPointerException, which
                // ends generation.
                DDModelItem leftItem = relationProvider.getModelItem(relation.getLeftModelCode());
                String leftName = RelationResolver.sanitizeName(leftItem.getName());
                DDModelItem rightItem = relationProvider.getModelItem(relation.getRightModelCode());
                String rightName = RelationResolver.sanitizeName(rightItem.getName());
                StringBuilder sbb = new StringBuilder();
                // Left Order, relation has, right Item and code 5 give "    public static final
                // long RR_Order_has_Item=5L;".
                sbb.append(relationPrefix).append(leftName).append("_").append(fieldName).append("_").append(rightName).append("=").append(code_str).append("L;");
                String field = sbb.toString();
                sb.append(field).append("\r\n");
            }
        }
        sb.append("}");
        return sb.toString();
    }
}
