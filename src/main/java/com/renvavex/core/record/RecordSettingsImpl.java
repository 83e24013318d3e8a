/*
 * Builds record settings from an entity context or a record context and holds the read options
 * that go with them. The entity path resolves the structure model by title, sets the show-all flag
 * and read depth, turns each function action parameter entity into a pro record through a nested
 * settings object and EntityRecordBuilder, and then runs the shared base step. The base step
 * copies the backup flag, function groups, struc title and function action parameter records into
 * the inherited container. The structure model is looked up on first use through the metadata
 * helper and then kept in struc.
 */
package com.renvavex.core.record;

import com.renvavex.carbon.common.BaseContext;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.FuncActionEntityParam;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.core.entity.fill.EntityRecordBuilder;
import com.renvavex.core.writer.StoreFactory;
import com.renvavex.core.storage.EnumLookup;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.metadata.dictionary.DictionaryMapperRegistry;
import com.renvavex.core.schema.node.MetaModel;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordSettingsImpl extends ProRecordContainerImpl implements RecordSettings {
    private static final long serialVersionUID2 = 1L;

    private static final Logger logger = LoggerFactory.getLogger(RecordSettingsImpl.class);

    public static final Integer DEFAULT_ONE = Integer.valueOf(1);
    private static Integer DEFAULT_TWO = Integer.valueOf(2);

    private Set<Long> correlationIds = null;

    /**
     * Starts at 2 and is replaced by the entity context's value in applyEntityContext or through
     * setReadDepth.
     */
    private int readDepth = 2;

    private String strucTitle;
    /**
     * Name of the dictionary mapper that getFieldConfig fetches; it starts at the registry
     * default, and setCustomCode replaces it only with a non-empty value.
     */
    private String mapperName = DictionaryMapperRegistry.DEFAULT_MAPPER_NAME;
    /**
     * Starts as DEFAULT_ONE and becomes DEFAULT_TWO only when an entity context has isShowAllField
     * set; getLimit returns it, and setSequence overwrites it with any value, null included.
     */
    private Integer showAllFlag = DEFAULT_ONE;

    private MetaModel struc;

    public RecordSettingsImpl() { }

    /**
     * Sets only the user code; the structure title and model stay unset.
     */
    public RecordSettingsImpl(String modelCode) { this.setUserCode(modelCode); }

    /**
     * Chooses a path by runtime type: null keeps the defaults, an EntityContext takes the entity
     * path, and any other context is cast to RecordContext, which throws ClassCastException for a
     * different BaseContext.
     */
    public RecordSettingsImpl(BaseContext context) {
        if (context == null){

        }else if (context instanceof EntityContext){
            applyEntityContext((EntityContext)context);
        }else {
            applyRecordContext((RecordContext) context);
        }
    }

    /**
     * Picked at compile time for an EntityContext argument; null keeps all defaults.
     */
    public RecordSettingsImpl(EntityContext entityContext) {
        if (entityContext != null){
            applyEntityContext(entityContext);

        }

    }


    private void applyEntityContext(EntityContext entityContext) {
        // Runs first because setStructureTitle also resolves the model and sets the user code.
        this.setStructureTitle(entityContext.getStrucTitle());
        if (entityContext.isShowAllField()) {
            showAllFlag = DEFAULT_TWO;
        }
        // Taken as given from the context, with no range check, replacing the default of 2.
        this.readDepth = entityContext.getReadDepth();
        Map<String, FuncActionEntityParam> paramMap = entityContext.getFuncActionEntityParamMap();
        if (paramMap != null && !paramMap.isEmpty()) {
            paramMap.forEach((key, value) -> {
                // Entries without a parameter entity are set to null in the context instead of
                // being built.
                if (value == null || value.getParamEntity() == null) {
                    entityContext.putFuncActionParam(key, null);
                    return;
                }
                // Each entry gets its own settings object, so its structure title resolves its own
                // model without changing this one.
                RecordSettingsImpl nestedSettings = new RecordSettingsImpl();
                nestedSettings.setStructureTitle(value.getStrucTitle());
                EntityRecordBuilder builder = new EntityRecordBuilder(nestedSettings,
                        value.getParamEntity(), StoreFactory.TYPE_DEFAULT);
                // Puts the pro record that the builder's source holds under its host code into the
                // context in place of the entity; applyBaseContext, called next, reads the
                // context's function action parameter map.
                entityContext.putFuncActionParam(key, builder.getSource().getSource().getProRecord(builder.getSource().getHostCode()));
            });
        }
        // Called after the entity-specific steps, so the backup flag, function groups, struc title
        // and parameter records are applied here for both context kinds.
        applyBaseContext(entityContext);
    }

    public RecordSettingsImpl(RecordContext recordContext) {
        if (recordContext != null) {
            applyRecordContext(recordContext);
        }
    }

    private void applyRecordContext(RecordContext targetContext) {
        // This path sets the user code directly and never calls setStructureTitle, so no model
        // lookup happens.
        this.setUserCode(targetContext.getModelCode());
        applyBaseContext(targetContext);
    }

    private void applyBaseContext(BaseContext targetContext) {
        if (targetContext != null) {
            // isBackup becomes the dirty flag, the reverse of newRecordContext, which writes
            // isDirty into setBackup.
            this.setDirty(targetContext.isBackup());
            if (targetContext.getFunctionGroupMap() != null) {
                targetContext.getFunctionGroupMap().forEach((key, value) -> {
                    // The groups go into the container that copySelf returns, which is this
                    // object's own field.
                    this.copySelf().putFunctionGroup(key, value);
                });
            }
            // Sets the RecordMeta struc title from the context's user code, separate from the
            // strucTitle field behind getStructureTitle.
            setStrucTitle(targetContext.getUserCode());
            Map<String,ProRecord> proRecordMap = targetContext.getFuncActionParamMap();
            // getFuncActionParamMap is used with no null check, so the context must return a map,
            // empty or not.
            if (!proRecordMap.isEmpty()){
                proRecordMap.forEach((key, value) -> {
                    this.putProRecord(key, value);
                });
            }
        }

    }


    @Override
    public final void setStructureTitle(String strucTitle) {
        // A null title is ignored and leaves the previous title, user code and model code as they
        // were.
        if (strucTitle != null) {
            this.strucTitle = strucTitle;
            // Compared ignoring case; for any other title whose model is found, the user code becomes
            // the resolved model's code, which is also the model code that fusions and entity queries read.
            if (!MetadataFacade.allPowerMarker.equalsIgnoreCase(this.strucTitle)) {
                MetaModel resolved = getStruc();
                if (resolved != null) {
                    super.setUserCode(resolved.getModelCode());
                    super.setModelCode(resolved.getModelCode());
                }
            }
        }
    }

    @Override
    public final String getStructureTitle() {
        return this.strucTitle;
    }

    @Override
    public final Integer getLimit() {
        return showAllFlag;
    }

    @Override
    public final void setSequence(Integer showAllFlag) {
        this.showAllFlag = showAllFlag;
    }

    @Override
    public final String getCustomCode() {
        return this.mapperName;
    }

    @Override
    public final void setCustomCode(String modelCode) {
        // Null or empty codes are ignored, so this setter never makes the mapper name empty.
        if (modelCode != null && !modelCode.isEmpty()) {
            this.mapperName = modelCode;
        }
    }

    @Override
    public final int getReadDepth() {
        return this.readDepth;
    }

    @Override
    public final void setReadDepth(int readDepth) {
        this.readDepth = readDepth;
    }

    @Override
    public final EnumLookup getFieldConfig() {
        // Looks the mapper up by name on every call; nothing is cached here.
        return DictionaryMapperRegistry.getMapper(mapperName);
    }

    @Override
    public final MetaModel getStruc() {
        // A model that is found is kept in struc and reused; a miss logs a warning, returns null
        // and is looked up again on the next call.
        if (struc == null) {
            MetadataFacade helper = this.getHelper();
            struc = helper.getStructureContainer(strucTitle);
            if (struc == null) {
                logger.warn("Struc with title {} not found.", strucTitle);
            }
        }
        return struc;
    }

    @Override
    public final Set<Long> getCorrelationIds() {
        return correlationIds;
    }

    @Override
    public final void setCorrelationIds(Set<Long> correlationIds) {
        this.correlationIds = correlationIds;
    }
}
