/*
 * Formats Date values as text with a pattern fixed at construction, using the shared
 * DefaultDateUtils instance. Static helpers also build EntityContext and RecordContext objects
 * from module metadata held in the default MetaCache.
 */
package com.renvavex.hydrocarbon.bond.field.format;

import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.date.DateUtils;
import com.renvavex.hydrocarbon.bond.date.DefaultDateUtils;

import java.util.Date;

public class DateFormatter implements ValueFormatter {
    private DateUtils formatter;
    private String             pattern;

    public DateFormatter(String pattern) {
        this.formatter = DefaultDateUtils.getInstance();
        this.pattern = pattern;
    }

    @Override
    public final String format(Object value) {
        // Any non-Date input, including null, yields null.
        if ((value instanceof Date)) {
            return this.formatter.formatWithPattern((Date) value, this.pattern);
        }

        return null;
    }

    public DateFormatter() {
    }

    private static EntityContext resolveEntityContext(String moduleCode) {
        ModuleVO module = MetaCache.getDefaultInstance().getModule(moduleCode);
        return new EntityContext(module.getStrucTitle());
    }

    public static EntityContext newEntityContext(String strucTitle) {
        return new EntityContext(strucTitle);
    }

    /**
     * Builds the context from the module's structure title, so the module code must resolve to a
     * module in the cache.
     */
    public static EntityContext moduleEntityContext(String moduleCode) {
        ModuleVO module = MetaCache.getDefaultInstance().getModule(moduleCode);
        return new EntityContext(module.getStrucTitle());
    }

    /**
     * Record contexts use the module's model code, whereas the entity contexts above use its
     * structure title.
     */
    public static RecordContext moduleRecordContext(String moduleCode) {
        ModuleVO module = MetaCache.getDefaultInstance().getModule(moduleCode);
        return new RecordContext(module.getModelCode());
    }

}
