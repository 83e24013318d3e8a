/*
 * Assembles a complete kmodule.xml: the XML declaration, a kmodule root in the Drools namespace,
 * the KbaseXmlBuilder fragment for each item code in list order, and the closing tag.
 */
package com.renvavex.ddl.sourcefile.rule;

import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;
import java.util.List;

public final class KmoduleGenerator {
	private MetadataRepository service;
	private SourceFileParam params;

	public KmoduleGenerator(MetadataRepository service, SourceFileParam params) {
		this.service = service;
		this.params = params;
	}

	public final String generateKmodule(List<String> itemCodes)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		sb.append("<kmodule xmlns=\"http://www.drools.org/xsd/kmodule\">\r\n");

		KbaseXmlBuilder builder = new KbaseXmlBuilder(this.params);
		// An empty list gives a kmodule element with no kbase entries, and each code is resolved
		// through MetadataRepository.getModelItem.
		for (String itemcode : itemCodes) {
			String item2KmoduleXml = builder.buildKmoduleItem(service.getModelItem(itemcode));
			sb.append(item2KmoduleXml);
		}
		sb.append("\r\n</kmodule>");
		return sb.toString();
	}
}
