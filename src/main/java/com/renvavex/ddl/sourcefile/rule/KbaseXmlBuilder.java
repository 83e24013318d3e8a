/*
 * Writes the Drools kmodule XML fragment for one model item. It holds a start comment, then one
 * kbase element with a single ksession for each DrlTemplateType in declaration order, then an end
 * comment. The kbase name, packages and session name all come from SourceFileParam.
 */
package com.renvavex.ddl.sourcefile.rule;

import com.renvavex.ddl.util.NameUtil;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

public final class KbaseXmlBuilder {
	private SourceFileParam params;

	public KbaseXmlBuilder(SourceFileParam params) {
		this.params = params;
	}

	private String buildKbase(String itemCode, DrlTemplateType type) {
		// 生成 kbase 节点及其中的 ksession 节点
		String kbaseName = params.getKmoduleBaseName(type);
		String kbasePackage = params.getKmodulePackageName(kbaseName,
				itemCode, type);
		String sessionName = params.getKmoduleSessionName(itemCode, type);
		StringBuffer sb = new StringBuffer();
		// Names are inserted without XML escaping, so they must not contain quotes, < or &.
		sb.append("<kbase name=\"" + kbaseName + "\" " + "packages=\""
				+ kbasePackage + "\">\r\n");
		sb.append(" <ksession name=\"" + sessionName + "\" />\r\n");
		sb.append(" </kbase>\r\n");
		return sb.toString();
	}

	public final String buildKmoduleItem(DDModelItem item) {
		String itemCode = item.getCode();
		String title = NameUtil.buildName(item.getEname(), item.getName(),
				itemCode);
		StringBuffer sb = new StringBuffer();
		sb.append("<!-- " + title + " start -->\r\n");
		for (DrlTemplateType type : DrlTemplateType.copyValues()) {
			String ename = item.getEname();
			String kbase = this.buildKbase(itemCode, type);
			sb.append(kbase);
		}
		// No line break follows the end comment, so the blocks of consecutive items join on one
		// line.
		sb.append("<!-- " + title + " end -->");
		return sb.toString();
	}
}
