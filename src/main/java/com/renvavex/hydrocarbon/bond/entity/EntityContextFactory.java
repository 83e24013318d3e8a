/*
 * Builds entity and record contexts, either straight from a structure title or by resolving a
 * module code through the shared MetaCache and taking that module's structure title or model code.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

/**
 * 实体上下文工厂类
 */
public final class EntityContextFactory {

    /**
     * Performs the same lookup as contextOfModule: the argument goes to getModule as a module key
     * and is not used as a title.
     */
    private static EntityContext contextOfModuleTitle(String strucTitle) {
        ModuleVO moduleVO = MetaCache.getDefaultInstance().getModule(strucTitle);
        return new EntityContext(moduleVO.getStrucTitle());
    }

    public static EntityContext contextOfStrucTitle(String strucTitle) {
        return new EntityContext(strucTitle);
    }

    /**
     * 使用模块code创建实体上下文
     * @param moduleCode 模块CODE
     */
    public static EntityContext contextOfModule(String moduleCode) {
        ModuleVO moduleVO = MetaCache.getDefaultInstance().getModule(moduleCode);
        return new EntityContext(moduleVO.getStrucTitle());
    }

    /**
     * 使用模块code创建记录上下文
     * @param moduleCode 模块CODE
     */
    public static RecordContext recordContextOfModule(String moduleCode) {
        // Record contexts are keyed by the module's model code, while entity contexts use its
        // structure title; if getModule returns null, the next call throws NullPointerException.
        ModuleVO moduleVO = MetaCache.getDefaultInstance().getModule(moduleCode);
        return new RecordContext(moduleVO.getModelCode());
    }
}
