/*
 * Declares lookups that take an id from any template source and return the cached group, stat view
 * or rule action template it leads to, plus the current user's group and a correlated module name.
 * Unlike TemplateQueryApi, none of these take the caller's auths, and findStatView and
 * findRefStatView both return stat views.
 */
package com.renvavex.hydrocarbon.tmpl.service;

import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateRActionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatView;

/**
 * Resolves the cached (v1) templates that an id of any template source (menu, action, field,
 * column, criterion, ...) leads to.
 */
public interface TemplateService {

    /**
     * The detail (level-2) stat view of what the id leads to, or null.
     */
    TemplateStatView findRefStatView(Long relationId);

    TemplateGroup currentUserGroup();

    TemplateRActionTemplate getRActionTemplate(Long relationId);

    /**
     * The template group that the id, of whatever source type, belongs to or opens; null when none.
     */
    TemplateGroup findGroupById(Long relationId);

    /**
     * The correlated module name recorded for the id.
     */
    String getTemplateCode(Long corId);

    TemplateStatView findStatView(Long relationId);
}
