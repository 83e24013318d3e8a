/*
 * Builds the text of a kmodule.xml document: an XML header, a kmodule root in the Drools
 * namespace, and one comment-delimited block of kbase entries for each model key, produced by
 * KbaseBlockWriter.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;
import java.util.List;

public class KmoduleXmlWriter {

    private MetadataRepository resolver;
    private SourceFileParam sourceParam;

    public KmoduleXmlWriter() {
    }

    public KmoduleXmlWriter(MetadataRepository resolver, SourceFileParam sourceParam) {
        this.resolver = resolver;
        this.sourceParam = sourceParam;
    }

    public String buildXml(List<String> itemList) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        sb.append("<kmodule xmlns=\"http://www.drools.org/xsd/kmodule\">\r\n");
        KbaseBlockWriter kbaseBlockWriter = new KbaseBlockWriter(sourceParam);
        // Blocks follow list order; each block ends without a line break, so the CRLF before the
        // closing tag is what ends the last one.
        for (String key : itemList) {
            DDModelItem item = resolver.getModelItem(key);
            sb.append(kbaseBlockWriter.buildBlock(item));
        }
        sb.append("\r\n</kmodule>");
        return sb.toString();
    }
}
