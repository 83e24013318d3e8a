/*
 * Declares the caller-checked template lookups that TemplateQuery implements on the cache: groups,
 * stat views and their detail views, and rule action templates, plus two lookups with no auth
 * argument, the name of a template source and the current user's group.
 */
package com.renvavex.hydrocarbon.tmpl.service;

import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateRActionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatView;

/**
 * Looks up cached templates for a caller. Each lookup gives null when the template is missing or
 * the caller may not reach it.
 */
public interface TemplateQueryApi {

    /**
     * In TemplateQuery the id may be of any template source and is first mapped to its group
     * before the check.
     */
    TemplateGroup queryGroup(Long id, AuthsVO user);

    TemplateStatView queryStatView(Long id, AuthsVO user);

    /**
     * The stat view that the view found for the id names as its detail (level-2) view.
     */
    TemplateStatView queryStatViewDetail(Long id, AuthsVO user);

    TemplateRActionTemplate queryRActionTemplate(Long id, AuthsVO user);

    /**
     * The title recorded for the id's template source, without any access check.
     */
    String queryTmplName(Long id);

    /**
     * The template group of the current user, public to every caller.
     */
    TemplateGroup queryUserGroup();
}
