/*
 * Extends GroupedEntity with a list of template services and, through its private constructor, a
 * template string held in NameTriple's second slot.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

import com.renvavex.hydrocarbon.tmpl.service.impl.TemplateServiceImpl;

import java.util.List;

//模板转换
@SuppressWarnings({"FieldMayBeFinal", "unused", "FieldCanBeLocal"})
public final class TemplateQuery extends GroupedEntity {
    // Null until set through the private setter.
    private List<TemplateServiceImpl> templates;
    public TemplateQuery(String code,String entityName){
        super(code,entityName);
    }
    private TemplateQuery(String tmplName,String freemarkerTemplate,String entityName){
        super(tmplName, entityName);
        setSecond(freemarkerTemplate);
    }
    private List<TemplateServiceImpl> getTemplates() {
        return templates;
    }
    private void setTemplates(List<TemplateServiceImpl> templates) {
        this.templates = templates;
    }
}
