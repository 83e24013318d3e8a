/*
 * Reads structure metadata for one program code through BaseQuery. Each getter picks a
 * StructureType constant whose label is bound together with StructureType's metadata type code.
 * Every call queries the database again. A null executor passed to the public constructor is
 * replaced by BaseQuery with the default connection.
 */
package com.renvavex.core.metadata2;

import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.schema.StructureSchema;
import com.renvavex.core.meta.type.StructureType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModuleQuery extends BaseQuery implements StructureSchema {
    private static Logger logger = LoggerFactory.getLogger(ModuleQuery.class);
    private ModuleQuery(Long programCode) {
        // Private one-argument path, always on the default executor.
        super(programCode);
    }

    public ModuleQuery(Long programCode, SqlExecutor database) {
        super(programCode, database);
    }

    @Override
    public final List<String> getBaseItems() {
        return this.queryByType(StructureType.BASE);
    }

    @Override
    public final List<String> getStrucRelationTypes() {
        return this.queryByType(StructureType.RELATIONTYPE);
    }

    @Override
    public final List<String> getModules() {
        return this.queryByType(StructureType.MODULE);
    }

    @Override
    public final List<String> getStrucRefs() {
        return this.queryByType(StructureType.STRUCREFSTRUC);
    }

}
