/*
 * Generates Java source text for a class of long constants, one for each enum item whose parent
 * can be found, valued with the item id. The name is built from the item name plus the value
 * PinYinUtil returns for it, and is prefixed with the parent's name unless the parent id is 1. The
 * package and class name come from SourceFileParam, and the items come from MetadataRepository.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.util.NameUtil;
import com.renvavex.ddl.util.PinYinUtil;
import com.renvavex.ddl.vo.DDCasenumItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.util.Collection;

/**
 * 生成枚举键值常量类
 */
public final class EnumConstantsGenerator {
    private String longConstantPrefix = "    public static final long ";
    private MetadataRepository service;
    private SourceFileParam params = null;

    public EnumConstantsGenerator(MetadataRepository service, SourceFileParam params) {
        this.service = service;
        this.params = params;
    }

    public final String generate() throws Exception{
    	StringBuilder sb = new StringBuilder();
    	String packageName = params.getConstanPackagePath();
    	sb.append("package ").append(packageName+";").append("\r\n");
    	String enumItemKeyValuesClass = params.getEnumKeyValueClazzName();
    	sb.append("public class ").append(enumItemKeyValuesClass).append(" {\r\n");
    	Collection<DDCasenumItem> map = service.getCasenumItems();
    	for (DDCasenumItem item : map) {
    		Long id = item.getId();
    		String itemName = NameUtil.replaceSpecialChars(item.getName());
    		
			Long parentId = item.getParentId();
			// An item with no parent id, or whose parent is not in the repository, produces no
			// constant.
			if (parentId == null) {
				continue;
			}
			DDCasenumItem parentItemVo = service.getCasenumItem(parentId);
			if (parentItemVo == null) {
				continue;
			}
			String firstLetter = PinYinUtil.getAllFirstLetter(itemName);
			// A parent id of 1 marks a top-level item, so the name is item_letters; e.g. item id
			// 12 named A whose getAllFirstLetter value is X gives "public static final long
			// A_X=12L;".
			if (parentId ==1l) {//一级枚举项
				String longConstant = longConstantPrefix + itemName +"_"+firstLetter;
				longConstant += "="+id+"L;";
				if(firstLetter==null || firstLetter == "") {
					longConstant = longConstantPrefix + itemName + "="+id+"L;";
				}
				sb.append(longConstant).append("\r\n");
				continue;
			}
			String parentItemName = NameUtil.replaceSpecialChars(parentItemVo.getName());
			// Deeper items get the parent's name as a prefix: parent P, item A, letters X and id
			// 30 give P_A_X=30L;.
			String longConstant = longConstantPrefix +parentItemName+ "_" + itemName+"_"+firstLetter;
			longConstant += "="+id+"L;";
			if(firstLetter==null || firstLetter == "") {
				longConstant = longConstantPrefix + parentItemName+ "_" + itemName+"="+id+"L;";
			}
			sb.append(longConstant).append("\r\n");
			
		}
    	sb.append("}");
    	return sb.toString();
    }
}
