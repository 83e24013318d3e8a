/*
 * Builds the source text of a class of long constants, one per enum item whose parent the
 * MetadataRepository can resolve. Items with a null parent id, or a parent id the repository
 * returns null for, produce no field. Items directly under parent id 1 are named name_suffix, and
 * deeper items parentName_name_suffix. Each value is the item's id as a long literal.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.core.entity.fill.RelationResolver;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.util.PinYinUtil;
import com.renvavex.ddl.vo.DDCasenumItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.util.Collection;

public class CasenumConstantGenerator {

    private static String codeHkua14216 = "hkua14216";
    private static String codeHkua14217 = "hkua14217";
    private static String codeHkua14218 = "hkua14218";
    private static String codeHkua14219 = "hkua14219";
    private static String codeHkua14220 = "hkua14220";
    private static String codeHkua14221 = "hkua14221";
    
    private MetadataRepository casenumProvider;
    private SourceFileParam    sourceParam = null;
    /**
     * Every field line starts with this prefix; the value follows as the id with an L suffix.
     */
    private String             fieldPrefix = "    public static final long ";

    public CasenumConstantGenerator() {

    }

    public CasenumConstantGenerator(MetadataRepository casenumProvider, SourceFileParam sourceFileParam) {
        this.casenumProvider = casenumProvider;
        this.sourceParam = sourceFileParam;
    }

    public String generate() throws Exception {
        StringBuilder sb = new StringBuilder();

        String constanPackageName = sourceParam.getConstanPackagePath();
        sb.append("package ").append(constanPackageName + ";").append("\r\n");

        String enumKeyValueClazzName = sourceParam.getEnumKeyValueClazzName();
        sb.append("public class ").append(enumKeyValueClazzName).append(" {\r\n");

        // Items are written in the collection's iteration order, and an empty collection gives a
        // class with no fields.
        Collection<DDCasenumItem> casenumItems = casenumProvider.getCasenumItems();
        for (DDCasenumItem casenumItem : casenumItems) {
            Long id = casenumItem.getId();
            String fieldName = RelationResolver.sanitizeName(casenumItem.getName());
            Long pid = casenumItem.getParentId();
            // Both checks must pass; an item with no parent id, or one whose parent is not found,
            // is skipped silently.
            if (pid != null) {
                DDCasenumItem parent = casenumProvider.getCasenumItem(pid);
                if (parent != null) {
                    // The suffix comes from the sanitized item name, not from the parent's name.
                    String suffix = PinYinUtil.getAllFirstLetter(fieldName);
                    // pid is unboxed here, so this is a value comparison with 1. Only top-level
                    // items take the short name form.
                    if (pid == 1l) {
                        String javaField = fieldPrefix + fieldName + "_" + suffix;
                        String field = javaField + "=" + id + "L;";
                        // Compared with ==, so only null or the same "" instance drops the suffix;
                        // otherwise the name keeps its trailing underscore and suffix.
                        if ((suffix == null || suffix == "")) {
                            field = fieldPrefix + fieldName + "=" + id + "L;";
                        }
                        sb.append(field).append("\r\n");
                    }
                    else {
                        String pname = RelationResolver.sanitizeName(parent.getName());
                        StringBuilder fieldBuilder = new StringBuilder();
                        // If the parent sanitizes to User, the item to ID, the suffix is "I" and
                        // the id is 42, the line reads "public static final long User_ID_I=42L;".
                        fieldBuilder.append(fieldPrefix).append(pname).append("_").append(fieldName).append("_").append(suffix).append("=").append(id).append("L;");
                        String field = fieldBuilder.toString();// {User}_{ID}_{userID1-1}=userID
                        if (suffix == null || suffix == "") {
                            StringBuilder fieldBuilder1 = new StringBuilder();
                            fieldBuilder1.append(fieldPrefix).append(pname).append("_").append(fieldName).append("=").append(id).append("L;");
                            field = fieldBuilder1.toString();// {User}_{ID}=userID
                        }
                        sb.append(field).append("\r\n");
                    }
                }
            }

        }
        sb.append("}");

        return sb.toString();
    }
}
