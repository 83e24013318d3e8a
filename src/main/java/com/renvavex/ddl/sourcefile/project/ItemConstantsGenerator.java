/*
 * Generates Java source text for a class of String constants, one for each child model item of a
 * given model item, each valued with the child's code. NameUtil derives the class name from the
 * item's ename and its upper-cased code, and the package comes from SourceFileParam.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.util.NameUtil;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.util.List;

/**
 * 生成模型项常量类
 */
public final class ItemConstantsGenerator {
	private static final String stringConstantPrefix = "    public static final String ";
	private MetadataRepository service;
	private SourceFileParam params;

	public ItemConstantsGenerator(MetadataRepository service, SourceFileParam params) {
		this.service = service;
		this.params = params;
	}

	public final String generateItemClass(String modelItemCode) {
		StringBuilder sb = new StringBuilder();
		String itemPackagePath = params.getItemPackagePath();
		sb.append("package ").append(itemPackagePath + ";").append("\r\n");
		DDModelItem item = service.getModelItem(modelItemCode);
		sb.append("public class ").append(NameUtil.getItemClassName(item.getEname(), item.getCode().toUpperCase())).append(" {\r\n");
		List<DDModelItem> list = service.getModelItems(modelItemCode);
		// A null or empty child list yields a class with an empty body, and null entries in the
		// list are skipped.
		if (list != null && !list.isEmpty()) {
			for (DDModelItem modelItem : list) {
				if (modelItem == null) {
					continue;
				}
				String code = modelItem.getCode();
				String chname = NameUtil.replaceSpecialChars(modelItem.getName());
				String parentCode = modelItem.getParent();
				
				// The prefix is the name (getName) of the item found through the child's parent
				// field, so parent P, child C and code c1 give P_C= "c1";.
				DDModelItem parent = service.getModelItemByName(parentCode);
				String parentEname = NameUtil.replaceSpecialChars(parent.getName());
				String codeStr = stringConstantPrefix +parentEname +"_"+ chname+ "= \"" + code + "\";";
				sb.append(codeStr).append("\r\n");
			}
		}
		sb.append("}");
		return sb.toString();
	}
}
