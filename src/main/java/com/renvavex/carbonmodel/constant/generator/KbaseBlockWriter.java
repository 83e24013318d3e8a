package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.core.entity.fill.RelationResolver;
import com.renvavex.ddl.sourcefile.rule.DrlTemplateType;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

/**
 * Builds one model item's part of kmodule.xml: one kbase per DrlTemplateType, wrapped in start and
 * end XML comments titled after the item.
 */
public class KbaseBlockWriter {

    private SourceFileParam sourceParam;

    public KbaseBlockWriter() {

    }

    public KbaseBlockWriter(SourceFileParam sourceParam) {
        this.sourceParam = sourceParam;
    }

    /**
     * Emits one kbase with a single ksession. The base name, package list and session name all
     * come from sourceParam, so the writer must be built with a SourceFileParam.
     */
    private String kbaseFragment(String ename, String code, DrlTemplateType type) {
        // A kbase name stands once in a kmodule.xml, so each model's kbase of a type is named after the model too.
        String base = sourceParam.getKmoduleBaseName(type) + "-" + code;
        // The package list is the package of the model's drl of this type.
        String packageIds = sourceParam.getKmodulePackageName(ename, code, type);
        String ksessionName = sourceParam.getKmoduleSessionName(code, type);
        StringBuffer sb = new StringBuffer();
        sb.append("<kbase name=\"" + base + "\" packages=\"" + packageIds + "\">\r\n");
        sb.append(" <ksession name=\"" + ksessionName + "\" />\r\n");
        sb.append(" </kbase>\r\n");
        return sb.toString();
    }

    public String buildBlock(DDModelItem item) {
        String code = item.getCode();
        String blockTitle = RelationResolver.wrapName(item.getEname(), item.getName(), code);
        StringBuffer sb = new StringBuffer();
        sb.append("<!-- " + blockTitle + " start -->\r\n");
        // One fragment per template type, in the order copyValues returns them.
        for (DrlTemplateType type : DrlTemplateType.copyValues()) {
            sb.append(kbaseFragment(item.getEname(), code, type));
        }
        // No line break after the end marker, so consecutive blocks join on one line.
        sb.append("<!-- " + blockTitle + " end -->");
        return sb.toString();
    }
}
