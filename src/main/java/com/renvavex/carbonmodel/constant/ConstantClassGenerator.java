/*
 * Builds the source text of a class of String constants. It starts with one fixed COLUMN_ABP0001
 * field holding Constants.getOnlyCode(), then adds one field per entity from the
 * MetadataRepository. Each entity field maps a sanitized name plus a PinYinUtil suffix to the
 * entity's code. The output has CRLF line endings and no imports. Both constructor arguments must
 * be supplied before generate, because it dereferences each of them.
 */
package com.renvavex.carbonmodel.constant;

import com.renvavex.core.entity.fill.RelationResolver;
import com.renvavex.ddl.util.Constants;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.util.PinYinUtil;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.util.Collection;

public class ConstantClassGenerator {


    private static long id339648676648230914 = 339648676648230914l;
    private static long id339648676648230915 = 339648676648230915l;
    private static long id339648833414537218 = 339648833414537218l;
    private static long id339648833414537219 = 339648833414537219l;
    private static long id339648975148457986 = 339648975148457986l;
    private static long id339648975148457987 = 339648975148457987l;
    private static long id339674620398182402 = 339674620398182402l;
    private static long id339674620398182403 = 339674620398182403l;
    private static long id339674693412626434 = 339674693412626434l;
    private static long id339674693412626435 = 339674693412626435l;
    private static long id339674817966678018 = 339674817966678018l;
    private static long id339674817966678019 = 339674817966678019l;
    private static long id339674966143049730 = 339674966143049730l;
    private static long id339674966143049731 = 339674966143049731l;
    private static long id340404026104127490 = 340404026104127490l;
    private static long id340404026104127491 = 340404026104127491l;
    private static long id342059330122326018 = 342059330122326018l;
    private static long id342059330122326019 = 342059330122326019l;
    private static long id343234031595069442 = 343234031595069442l;
    private static long id343234031595069443 = 343234031595069443l;
    private static long id343234330095296514 = 343234330095296514l;
    private static long id343234330095296515 = 343234330095296515l;
    private static long id343234720937320450 = 343234720937320450l;
    private static long id343234720937320451 = 343234720937320451l;
    private static long id343338684915687426 = 343338684915687426l;
    private static long id343338684915687427 = 343338684915687427l;
    private static long id343338936171274242 = 343338936171274242l;
    private static long id343338936171274243 = 343338936171274243l;
    private static long id343356466080292866 = 343356466080292866l;
    private static long id343356466080292867 = 343356466080292867l;
    private static long id343356532652285954 = 343356532652285954l;
    private static long id343356532652285955 = 343356532652285955l;
    private static long id343356818267611138 = 343356818267611138l;
    private static long id343356818267611139 = 343356818267611139l;
    private static long id343356934231728130 = 343356934231728130l;
    private static long id343356934231728131 = 343356934231728131l;
    private static long id343359476852367362 = 343359476852367362l;
    private static long id343359476852367363 = 343359476852367363l;
    private static long id343359609996353538 = 343359609996353538l;
    private static long id343359609996353539 = 343359609996353539l;
    private static long id343375243677310978 = 343375243677310978l;
    private static long id343375243677310979 = 343375243677310979l;
    private static long id345989246673002498 = 345989246673002498l;
    private static long id345989246673002499 = 345989246673002499l;

    /**
     * Shared start of every generated field line: indentation, modifiers and type; a name, "= "
     * and a quoted value follow it.
     */
    private static String fieldDeclPrefix = "    public static final String ";
    private MetadataRepository entityProvider;
    private SourceFileParam    sourceParam = null;

    public ConstantClassGenerator() {
        
    }

    /**
     * Stores both collaborators by reference. The repository provides the entities, and the
     * parameter object provides the package path and class name.
     */
    public ConstantClassGenerator(MetadataRepository entityProvider, SourceFileParam sourceFileParam) {
        this.entityProvider = entityProvider;
        this.sourceParam = sourceFileParam;
    }

    /**
     * Appends the package line, the class header, the fixed column field, the entity fields in the
     * repository's iteration order, and the closing brace.
     */
    public String generate() throws Exception {
        StringBuilder sb = new StringBuilder();

        String constanPackageName = sourceParam.getConstanPackagePath();
        String baseConstantClazzName = sourceParam.getBaseConstantClazzName();
        
        // A null package path is concatenated as text, giving the line "package null;".
        sb.append("package ").append(constanPackageName + ";").append("\r\n");
                
        sb.append("public class ").append(baseConstantClazzName).append(" {\r\n");

        // Emitted on every call, even when the repository returns no entities, so the generated
        // class always has at least this one field.
        String column = Constants.getOnlyCode();
        sb.append(fieldDeclPrefix + "COLUMN_ABP0001 = \"" + column + "\";").append("\r\n");

        // The entities are iterated exactly as returned; an empty collection leaves only the fixed
        // field.
        Collection<DDModelItem> modelItems = entityProvider.getEntityAll();
        for (DDModelItem modelItem : modelItems) {
            // Two entities with the same name sanitize to the same identifier and get the same
            // suffix. That yields duplicate fields, and the generated class does not compile.
            String fieldName = RelationResolver.sanitizeName(modelItem.getName());
            String fieldValue = modelItem.getCode();
            // The suffix is computed from the already sanitized name. If sanitizeName gives Order
            // and getAllFirstLetter returns "O", the field name is Order_O.
            fieldName = fieldName + "_" + PinYinUtil.getAllFirstLetter(fieldName);
            // The code is placed between quotes without escaping, so a code with a quote or
            // backslash would end the generated literal early.
            sb.append(fieldDeclPrefix+fieldName+"= \""+fieldValue+"\";").append("\r\n");
        }
      
        sb.append("}");

        return sb.toString();
    }


}
