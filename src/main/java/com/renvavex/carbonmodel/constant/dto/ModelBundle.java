/*
 * Carries one id together with ten collections of model and structure records so they travel as a
 * single object. The class and all its accessors are final, and each getter returns exactly what
 * its setter last stored, with no copying, no validation and no check that the collections agree
 * with each other.
 */
package com.renvavex.carbonmodel.constant.dto;

import java.util.Collection;

public final class ModelBundle {

    /**
     * Boxed so it stays null until setId is called; nothing in this class assigns it.
     */
    private Long id;
    /**
     * Every collection starts as null rather than empty, so code reading a bundle must null-check
     * any part that may not have been filled in.
     */
    private Collection<MiModel> miModels;
    private Collection<ModelAttrGroup> modelAttrGroups;
    private Collection<ModelAttribute> modelAttributes;
    private Collection<CasenumItem> casenumItems;
    private Collection<ConfigModule> configModules;
    private Collection<ModelRelation> modelRelations;
    private Collection<Struc> strucs;
    private Collection<StrucField> strucFields;
    /**
     * The bundle does not tie a StrucRelation or StrucFieldGroup to an entry in strucs; that link
     * lives only in their own belongStrucId.
     */
    private Collection<StrucRelation> strucRelations;
    private Collection<StrucFieldGroup> strucFieldGroups;

    /**
     * Hands back the very collection passed to the setter, so changes made through either
     * reference are seen by every holder of this bundle.
     */
    public final Collection<MiModel> getMiModels() {
        return miModels;
    }

    public final void setMiModels(Collection<MiModel> miModels) {
        this.miModels = miModels;
    }

    public final Collection<ModelAttrGroup> getModelAttrGroups() {
        return modelAttrGroups;
    }

    public final void setModelAttrGroups(Collection<ModelAttrGroup> modelAttrGroups) {
        this.modelAttrGroups = modelAttrGroups;
    }

    public final Collection<ModelAttribute> getModelAttributes() {
        return modelAttributes;
    }

    public final void setModelAttributes(
            Collection<ModelAttribute> modelAttributes) {
        this.modelAttributes = modelAttributes;
    }

    public final Collection<CasenumItem> getCasenumItems() {
        return casenumItems;
    }

    public final void setCasenumItems(Collection<CasenumItem> casenumItems) {
        this.casenumItems = casenumItems;
    }

    public final Collection<ConfigModule> getConfigModules() {
        return configModules;
    }

    public final void setConfigModules(Collection<ConfigModule> configModules) {
        this.configModules = configModules;
    }

    public final Collection<ModelRelation> getModelRelations() {
        return modelRelations;
    }

    public final void setModelRelations(Collection<ModelRelation> modelRelations) {
        this.modelRelations = modelRelations;
    }

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final Collection<Struc> getStrucs() {
        return strucs;
    }

    public final void setStrucs(Collection<Struc> strucs) {
        this.strucs = strucs;
    }

    public final Collection<StrucField> getStrucFields() {
        return strucFields;
    }

    public final void setStrucFields(Collection<StrucField> strucFields) {
        this.strucFields = strucFields;
    }

    public final Collection<StrucRelation> getStrucRelations() {
        return strucRelations;
    }

    public final void setStrucRelations(Collection<StrucRelation> strucRelations) {
        this.strucRelations = strucRelations;
    }

    public final Collection<StrucFieldGroup> getStrucFieldGroups() {
        return strucFieldGroups;
    }

    public final void setStrucFieldGroups(
            Collection<StrucFieldGroup> strucFieldGroups) {
        this.strucFieldGroups = strucFieldGroups;
    }
}
