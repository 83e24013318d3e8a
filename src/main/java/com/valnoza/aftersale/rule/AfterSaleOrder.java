/*
 * Data holder for an after-sale document keyed by programId, carrying nineteen separately typed
 * lists of model records with a getter and a setter for each. No method validates, copies or
 * derives anything. Getters return the stored list reference and setters keep the caller's list,
 * so this object and its callers share the same list instances. The no-argument constructor leaves
 * every field null, and the programId constructor sets only programId, so each list stays null
 * until its setter runs.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carboncore.model2.Binding;
import com.renvavex.carboncore.model2.ConfigEntry;
import com.renvavex.carboncore.model2.RelationType;
import com.renvavex.carboncore.model2.Definition;
import com.renvavex.carboncore.model2.Detail;
import com.renvavex.carboncore.model2.ExternalLink;
import com.renvavex.carboncore.model2.FileRecord;
import com.renvavex.carboncore.model2.Flags;
import com.renvavex.carboncore.model2.FormField;
import com.renvavex.carboncore.model2.Mapping;
import com.renvavex.carboncore.model2.Metric;
import com.renvavex.carboncore.model2.NodeInfo;
import com.renvavex.carboncore.model2.Option;
import com.renvavex.carboncore.model2.OptionValue;
import com.renvavex.carboncore.model2.Parameter;
import com.renvavex.carboncore.model2.Range;
import com.renvavex.carboncore.model2.CalculatedItem;
import com.renvavex.carboncore.model2.Tag;

import java.util.List;

/**
 * 售后单据.
 */
public class AfterSaleOrder {
    /**
     * Nullable; set only by the one-argument constructor or setProgramId.
     */
    private Long programId;

    private List<Flags> files;

    private List<CalculatedItem> calculated;

    private List<Parameter> cascades;

    private List<Binding> enAliases;

    private List<FileRecord> references;

    private List<FormField> modelItems;

    private List<Option> dbIndexes;

    private List<RelationType> relationTypes;

    private List<Definition> itemValues;

    private List<Tag> enumMappings;

    private List<ConfigEntry> enumItems;

    private List<NodeInfo> appEnums;

    private List<Detail> basicItems;

    private List<ExternalLink> sqlStats;

    private List<OptionValue> statModelItems;

    private List<Range> enumAppedItables;

    private List<Mapping> enums;

    private List<Metric> relationGroups;

    /**
     * Element type is the ValueRecord declared in this package.
     */
    private List<ValueRecord> enumItemsXGson;

    /**
     * 构造.
     */
    public AfterSaleOrder() {
    }

    /**
     * 构造.
     */
    public AfterSaleOrder(Long programId) {
        this.programId = programId;
    }

    /**
     * Returns null when setEnumItems has not been called, as do all the other list getters here.
     */
    public List<ConfigEntry> getEnumItems() {
        return enumItems;
    }

    public void setEnumItems(List<ConfigEntry> enumItems) {
        this.enumItems = enumItems;
    }

    public List<ValueRecord> getEnumItemsXGson() {
        return enumItemsXGson;
    }

    public void setEnumItemsXGson(List<ValueRecord> enumItemsXGson) {
        this.enumItemsXGson = enumItemsXGson;
    }

    public List<Range> getEnumAppedItables() {
        return enumAppedItables;
    }

    public void setEnumAppedItables(List<Range> enumAppedItables) {
        this.enumAppedItables = enumAppedItables;
    }

    public List<Detail> getBasicItems() {
        return basicItems;
    }

    public void setBasicItems(List<Detail> basicItems) {
        this.basicItems = basicItems;
    }

    public List<Definition> getItemValues() {
        return itemValues;
    }

    public void setItemValues(List<Definition> itemValues) {
        this.itemValues = itemValues;
    }

    public List<FormField> getModelItems() {
        return modelItems;
    }

    public void setModelItems(List<FormField> modelItems) {
        this.modelItems = modelItems;
    }

    public List<OptionValue> getStatModelItems() {
        return statModelItems;
    }

    public void setStatModelItems(List<OptionValue> statModelItems) {
        this.statModelItems = statModelItems;
    }

    public List<Parameter> getCascades() {
        return cascades;
    }

    public void setCascades(List<Parameter> cascades) {
        this.cascades = cascades;
    }

    public List<Mapping> getEnums() {
        return enums;
    }

    public void setEnums(List<Mapping> enums) {
        this.enums = enums;
    }

    public List<Flags> getFiles() {
        return files;
    }

    public void setFiles(List<Flags> files) {
        this.files = files;
    }

    public List<CalculatedItem> getCalculated() {
        return calculated;
    }

    public void setCalculated(List<CalculatedItem> calculated) {
        this.calculated = calculated;
    }

    public List<FileRecord> getReferences() {
        return references;
    }

    public void setReferences(List<FileRecord> references) {
        this.references = references;
    }

    public List<RelationType> getRelationTypes() {
        return relationTypes;
    }

    public void setRelationTypes(List<RelationType> relationTypes) {
        this.relationTypes = relationTypes;
    }

    public List<Metric> getRelationGroups() {
        return relationGroups;
    }

    public void setRelationGroups(List<Metric> relationGroups) {
        this.relationGroups = relationGroups;
    }

    public List<Tag> getEnumMappings() {
        return enumMappings;
    }

    public void setEnumMappings(List<Tag> enumMappings) {
        this.enumMappings = enumMappings;
    }

    public List<ExternalLink> getSqlStats() {
        return sqlStats;
    }

    public void setSqlStats(List<ExternalLink> sqlStats) {
        this.sqlStats = sqlStats;
    }

    public List<Binding> getEnAliases() {
        return enAliases;
    }

    public void setEnAliases(List<Binding> enAliases) {
        this.enAliases = enAliases;
    }

    public List<NodeInfo> getAppEnums() {
        return appEnums;
    }

    public void setAppEnums(List<NodeInfo> appEnums) {
        this.appEnums = appEnums;
    }

    public Long getProgramId() {
        return programId;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }

    public List<Option> getDbIndexes() {
        return dbIndexes;
    }

    public void setDbIndexes(List<Option> dbIndexes) {
        this.dbIndexes = dbIndexes;
    }
}
