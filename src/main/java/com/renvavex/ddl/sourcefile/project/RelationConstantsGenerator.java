/*
 * Generates Java source text for a class of long constants, one for each model relation. Each
 * constant is named RR_ plus the left item's name, the relation name and the right item's name,
 * and is valued with the relation's type code. Both end items are looked up in MetadataRepository
 * by the relation's left and right model codes.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.util.NameUtil;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.DDModelRelation;
import com.renvavex.ddl.vo.SourceFileParam;

import java.math.BigInteger;
import java.util.List;

/**
 * 生成关系类型常量类
 */
public final class RelationConstantsGenerator {
    private static final String relationConstantPrefix = "    public static final long RR_";
    private MetadataRepository service;
    private SourceFileParam params = null;

    public RelationConstantsGenerator(MetadataRepository service, SourceFileParam params) {
        this.service = service;
        this.params = params;
    }

    public final String generate() throws Exception{
    	StringBuilder sb = new StringBuilder();
    	String packageName = params.getConstanPackagePath();
    	String relationTypeClassName = params.getRelationTypeClazzName();
    	sb.append("package ").append(packageName+";").append("\r\n");
    	sb.append("public class ").append(relationTypeClassName).append(" {\r\n");
    	List<DDModelRelation> list = service.getModelRelations();
    	// A null relation list produces a class with an empty body.
    	if(list != null) {
			for (DDModelRelation modelRelation : list) {
				BigInteger relationTypeCode = modelRelation.getTypeCode();
				
				String name = NameUtil.replaceSpecialChars(modelRelation.getName());
				DDModelItem modelItemLeft =service.getModelItem(modelRelation.getLeftModelCode());
				String leftName = NameUtil.replaceSpecialChars(modelItemLeft.getName());
				DDModelItem modelItemright=service.getModelItem(modelRelation.getRightModelCode());
				String rightName = NameUtil.replaceSpecialChars(modelItemright.getName());
				// The BigInteger is printed in decimal with an L suffix, so it must fit in a long
				// for the output to compile; e.g. left A, name owns, right B and code 42 give
				// RR_A_owns_B=42L;.
				String codeStr = relationConstantPrefix+leftName+"_"+name+"_"+rightName +"="+relationTypeCode + "L;";
				sb.append(codeStr).append("\r\n");
			}
    	}
    	sb.append("}");
    	return sb.toString();
    }
}
