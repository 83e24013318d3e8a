/*
 * Builds the source of a constant class in memory from model metadata: a package line, a class
 * header named by SourceFileParam, a fixed COLUMN_ABP0001 constant, one public static final String
 * per entity from getEntityAll, and a closing brace. Lines end with CRLF, and nothing is written
 * to disk here.
 */
package com.renvavex.ddl.sourcefile.project;

import com.renvavex.ddl.util.Constants;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.util.NameUtil;
import com.renvavex.ddl.util.PinYinUtil;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.util.Collection;

public final class BaseConstantWriter {
    private MetadataRepository metadataRepository;
    private static String constantPrefix = "    public static final String ";
    /**
     * 文件输出目标
     */
    private SourceFileParam sourceFileParam = null;

    public BaseConstantWriter(MetadataRepository metadataRepository, SourceFileParam sourceFileParam) {
        this.metadataRepository = metadataRepository;
        this.sourceFileParam = sourceFileParam;
    }

    /**
     * 生成BaseConstant类文件
     */
    public final String generate() throws Exception {
        StringBuilder sb = new StringBuilder();
        final String constanPackagePath = sourceFileParam.getConstanPackagePath();
        String baseConstantClazzName = sourceFileParam.getBaseConstantClazzName();
        sb.append("package ").append(constanPackagePath + ";").append("\r\n");
        sb.append("public class ").append(baseConstantClazzName).append(" {\r\n");

        sb.append(constantPrefix).append("COLUMN_ABP0001").append(" = \"").append(Constants.getOnlyCode()).append("\";").append("\r\n");
        Collection<DDModelItem> ddModelItemList;
        for (DDModelItem ddModelItem : ddModelItemList = metadataRepository.getEntityAll()) {
            String ename;
            String ename_ename = NameUtil.replaceSpecialChars(ename = (ddModelItem).getName());
            String en = ddModelItem.getCode();
            // The constant name is the entity name with special characters replaced by NameUtil,
            // an underscore, then PinYinUtil's first letters of that cleaned name; its value is
            // the entity code. Entities are emitted in the collection's iteration order.
            String value = ename_ename + "_" + PinYinUtil.getAllFirstLetter(ename_ename);
            sb.append(constantPrefix).append(value).append("= \"").append(en).append("\";").append("\r\n");
        }
        sb.append("}");
        return sb.toString();
    }
}
